package ru.brinetia.intercom.controllers.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class AppContentProvider extends ContentProvider {

    private static final String DB_NAME = "brinetia.db";

    private static final int DB_VERSION = 39;

    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(Contract.AUTHORITY, Contract.Doors.CONTENT_PATH, Contract.Doors.CODE);
        uriMatcher.addURI(Contract.AUTHORITY, Contract.Logs.CONTENT_PATH, Contract.Logs.CODE);
        uriMatcher.addURI(Contract.AUTHORITY, Contract.Schedule.CONTENT_PATH, Contract.Schedule.CODE);
        uriMatcher.addURI(Contract.AUTHORITY, Contract.Devices.CONTENT_PATH, Contract.Devices.CODE);
        uriMatcher.addURI(Contract.AUTHORITY, Contract.Contacts.CONTENT_PATH, Contract.Contacts.CODE);
    }

    private DBHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db != null && getContext() != null) {
            cursor = db.query(getTable(uriMatcher.match(uri), uri), projection, selection, selectionArgs, null, null, sortOrder);

            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null && getContext() != null) {
            int match = uriMatcher.match(uri);
            uri = ContentUris.withAppendedId(uri, db.insert(getTable(match, uri), null, values));

            getContext().getContentResolver().notifyChange(uri, null);

            // Keep only the newest 1000 log entries
            if (match == Contract.Logs.CODE) {
                   db.delete(Contract.Logs.TABLE, "_id NOT IN (SELECT _id from " + Contract.Logs.TABLE + " ORDER BY " + Contract.Logs.DATE + " DESC LIMIT 1000)", null);
            }
        }

        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null && getContext() != null) {
            count = db.delete(getTable(uriMatcher.match(uri), uri), selection, selectionArgs);

            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db != null && getContext() != null) {
            int match = uriMatcher.match(uri);
            count = db.update(getTable(match, uri), values, selection, selectionArgs);

            // Position-only updates of devices do not notify observers
            if (match == Contract.Devices.CODE) {
                if (values.size() > 1 || !values.containsKey(Contract.Devices.POSITION)) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            } else {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return count;
    }

    private String getTable(int code, Uri uri) {

        switch (code) {
            case Contract.Doors.CODE:

                return Contract.Doors.TABLE;
            case Contract.Logs.CODE:

                return Contract.Logs.TABLE;
            case Contract.Schedule.CODE:

                return Contract.Schedule.TABLE;
            case Contract.Devices.CODE:

                return Contract.Devices.TABLE;
            case Contract.Contacts.CODE:

                return Contract.Contacts.TABLE;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case Contract.Doors.CODE:

                return Contract.Doors.CONTENT_TYPE;
            case Contract.Logs.CODE:

                return Contract.Logs.CONTENT_TYPE;
            case Contract.Schedule.CODE:

                return Contract.Schedule.CONTENT_TYPE;
            case Contract.Devices.CODE:

                return Contract.Devices.CONTENT_TYPE;
            case Contract.Contacts.CODE:

                return Contract.Contacts.CONTENT_TYPE;
            default:

                return null;
        }
    }

    private class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + Contract.Doors.TABLE + "("
                    + Contract.Doors._ID + " integer primary key autoincrement, "
                    + Contract.Doors.NAME + " text, "
                    + Contract.Doors.ICON + " integer, "
                    + Contract.Doors.POSITION + " integer, "
                    + Contract.Doors.CAMERA_ID + " integer, "
                    + Contract.Doors.ENABLE + " integer" + ");");

            db.execSQL("create table " + Contract.Logs.TABLE + "("
                    + Contract.Logs._ID + " integer primary key autoincrement, "
                    + Contract.Logs.TYPE + " text, "
                    + Contract.Logs.COMMENT + " text, "
                    + Contract.Logs.DATE + " integer,"
                    + Contract.Logs.COLOR + " integer" + ");");

            db.execSQL("create table " + Contract.Schedule.TABLE + "("
                    + Contract.Schedule._ID + " integer primary key autoincrement, "
                    + Contract.Schedule.ACTIVE + " text, "
                    + Contract.Schedule.TIME_START + " text, "
                    + Contract.Schedule.TIME_FINISH + " text, "
                    + Contract.Schedule.MONDAY + " text, "
                    + Contract.Schedule.TUESDAY + " text, "
                    + Contract.Schedule.WEDNESDAY + " text, "
                    + Contract.Schedule.THURSDAY + " text, "
                    + Contract.Schedule.FRIDAY + " text, "
                    + Contract.Schedule.SATURDAY + " text, "
                    + Contract.Schedule.SUNDAY + " text" + ");");

            db.execSQL("create table " + Contract.Devices.TABLE + "("
                    + Contract.Devices._ID + " integer primary key autoincrement, "
                    + Contract.Devices.IP + " text, "
                    + Contract.Devices.MAC + " text, "
                    + Contract.Devices.DATA_PORT + " text, "
                    + Contract.Devices.WEB_PORT + " text, "
                    + Contract.Devices.RTSP_PORT + " text, "
                    + Contract.Devices.STREAM + " integer, "
                    + Contract.Devices.TYPE + " integer, "
                    + Contract.Devices.USER + " text, "
                    + Contract.Devices.PASS + " text, "
                    + Contract.Devices.MODEL + " text, "
                    + Contract.Devices.FACE_RECOGNITION + " integer, "
                    + Contract.Devices.CAM_DRIVE_VALUE + " integer, "
                    + Contract.Devices.CAM_DRIVE_ENABLED + " integer, "
                    + Contract.Devices.SD_CARD + " integer, "
                    + Contract.Devices.SOFTWARE_VERSION + " text, "
                    + Contract.Devices.PUSH_ON + " integer, "
                    + Contract.Devices.IS_CLOUD_ON + " integer, "
                    + Contract.Devices.PUSH_SUPPORT + " integer, "
                    + Contract.Devices.PUSH_SERVER + " text, "
                    + Contract.Devices.CLOUD_PROXY + " text, "
                    + Contract.Devices.NAME + " text, "
                    + Contract.Devices.URL + " text, "
                    + Contract.Devices.DEVICE_TYPE + " integer, "
                    + Contract.Devices.POSITION + " integer, "
                    + Contract.Devices.MUTE + " integer, "
                    + Contract.Devices.STATUS + " integer" + ");");

            db.execSQL("create table " + Contract.Contacts.TABLE + "("
                    + Contract.Contacts._ID + " integer primary key autoincrement, "
                    + Contract.Contacts.NUMBER + " integer, "
                    + Contract.Contacts.DELAY + " integer, "
                    + Contract.Contacts.STATUS + " integer, "
                    + Contract.Contacts.DEVICE_ID + " integer" + ");");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each step falls through to apply all later migrations
            switch (oldVersion) {
                case 26:
                case 27:

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.MODEL + " TEXT DEFAULT 0");
                    } catch (SQLException ignore) {
                    }

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.URL + " TEXT");
                    } catch (SQLException ignore) {
                    }

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.DEVICE_TYPE + " INTEGER DEFAULT 0");
                    } catch (SQLException ignore) {
                    }

                case 28:
                case 29:

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.POSITION + " INTEGER");
                    } catch (SQLException ignore) {
                    }

                    try {
                        db.execSQL("create table " + Contract.Contacts.TABLE + "("
                                + Contract.Contacts._ID + " integer primary key autoincrement, "
                                + Contract.Contacts.NUMBER + " integer, "
                                + Contract.Contacts.DELAY + " integer, "
                                + Contract.Contacts.STATUS + " integer, "
                                + Contract.Contacts.DEVICE_ID + " integer" + ");");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                case 30:

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.MUTE + " INTEGER DEFAULT 1");
                    } catch (SQLException ignore) {
                    }

                case 31:

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.STATUS + " INTEGER DEFAULT 0");
                    } catch (SQLException ignore) {
                    }

                case 32:

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.FACE_RECOGNITION + " INTEGER DEFAULT 0");
                    } catch (SQLException ignore) {
                    }

                case 33:

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Logs.TABLE + " ADD COLUMN " + Contract.Logs.COLOR + " INTEGER DEFAULT 0");
                    } catch (SQLException ignore) {
                    }

                case 34:

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.SOFTWARE_VERSION + " TEXT");
                    } catch (SQLException ignore) {
                    }

                case 35:

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.PUSH_ON + " INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.PUSH_SERVER + " TEXT");
                    } catch (SQLException ignore) {
                    }

                case 36:

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.PUSH_SUPPORT + " INTEGER DEFAULT 0");
                    } catch (SQLException ignore) {
                    }

                case 37:

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.SD_CARD + " INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.IS_CLOUD_ON + " INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.CAM_DRIVE_VALUE + " INTEGER DEFAULT -1");
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.CLOUD_PROXY + " TEXT");
                    } catch (SQLException ignore) {
                    }

                case 38:

                    try {
                        db.execSQL("ALTER TABLE " + Contract.Devices.TABLE + " ADD COLUMN " + Contract.Devices.CAM_DRIVE_ENABLED + " INTEGER DEFAULT 0");
                    } catch (SQLException ignore) {
                    }

                default:
                    break;
            }
        }
    }
}
