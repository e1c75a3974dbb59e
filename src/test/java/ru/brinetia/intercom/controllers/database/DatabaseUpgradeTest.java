/*
 * Tests the database upgrade path. Each test first writes brinetia.db by hand in the schema of an
 * older version, with one device row, and only then touches the resolver. The upgrade is judged
 * through the provider: a new contact can be stored, logs accept a color, the old device row has
 * gained defaulted columns, a new device keeps all of its later columns, and the file ends at
 * version 39. Starting files at versions 26 and 28 cover both whole chains of migrations.
 */
package ru.brinetia.intercom.controllers.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Leaves brinetia.db as an app of that version left it, with one device in it. */
    private void oldDatabase(int version) {
        File file = context.getDatabasePath("brinetia.db");
        // A fresh app may have no databases directory, and openOrCreateDatabase needs the parent
        // to exist.
        file.getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            db.execSQL("create table doors(_id integer primary key autoincrement, name text, icon integer,"
                    + " position integer, camera_id integer, enable integer)");
            db.execSQL("create table LOGS(_id integer primary key autoincrement, log_type text, log_comment text,"
                    + " log_date integer)");
            db.execSQL("create table SCHEDULE_SETTINGS(_id integer primary key autoincrement, is_activ text,"
                    + " time_start text, time_finish text, monday text, tuesday text, wednesday text,"
                    + " thursday text, friday text, saturday text, sunday text)");
            db.execSQL("create table CAMERA_DIRECTORY(_id integer primary key autoincrement, ip text, mac text,"
                    + " dataPort text, webPort text, rtspPort text, stream integer, type integer, user text,"
                    + " pass text, name text" + (version >= 28 ? ", model text, url text, device_type integer" : "") + ")");
            // In an empty table this row gets _id 1. The contact below refers to that id, and the
            // default checks read this row back.
            db.execSQL("insert into CAMERA_DIRECTORY(ip, name) values ('127.0.0.1', 'old')");
            // Marks the file with the old version, so a later open at a higher version upgrades
            // from it.
            db.setVersion(version);
        }
    }

    private void assertMigrated() {
        ContentResolver resolver = context.getContentResolver();

        ContentValues contact = new ContentValues();
        contact.put(Contract.Contacts.NUMBER, 101);
        contact.put(Contract.Contacts.DEVICE_ID, 1);
        resolver.insert(Contract.Contacts.CONTENT_URI, contact);
        // Reading the contact back proves the upgrade created the contacts table.
        try (Cursor cursor = resolver.query(Contract.Contacts.CONTENT_URI, new String[]{Contract.Contacts.NUMBER}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(101, cursor.getInt(0));
        }

        ContentValues log = new ContentValues();
        log.put(Contract.Logs.DATE, 1);
        log.put(Contract.Logs.COLOR, 7);
        // Reading COLOR back proves the column was added to LOGS.
        resolver.insert(Contract.Logs.CONTENT_URI, log);
        try (Cursor cursor = resolver.query(Contract.Logs.CONTENT_URI, new String[]{Contract.Logs.COLOR}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(7, cursor.getInt(0));
        }

        // Device columns missing from the hand-made schema; model, url and device_type are missing
        // only at version 26.
        String[] later = {Contract.Devices.MODEL, Contract.Devices.URL, Contract.Devices.DEVICE_TYPE,
                Contract.Devices.POSITION, Contract.Devices.MUTE, Contract.Devices.STATUS,
                Contract.Devices.FACE_RECOGNITION, Contract.Devices.SOFTWARE_VERSION, Contract.Devices.PUSH_ON,
                Contract.Devices.PUSH_SERVER, Contract.Devices.PUSH_SUPPORT, Contract.Devices.SD_CARD,
                Contract.Devices.IS_CLOUD_ON, Contract.Devices.CAM_DRIVE_VALUE, Contract.Devices.CLOUD_PROXY,
                Contract.Devices.CAM_DRIVE_ENABLED};
        ContentValues device = new ContentValues();
        for (int i = 0; i < later.length; i++) {
            // Distinct values (MODEL 2, URL 3, and so on) make any swapped or dropped column show
            // up.
            device.put(later[i], i + 2);
        }
        resolver.insert(Contract.Devices.CONTENT_URI, device);

        // Ordering by _id puts the pre-existing row first and the new one second.
        try (Cursor cursor = resolver.query(Contract.Devices.CONTENT_URI, later, null, null, "_id")) {
            assertTrue(cursor.moveToFirst());
            // The upgraded old row must carry the migration defaults, MUTE 1 and CAM_DRIVE_VALUE
            // -1.
            assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow(Contract.Devices.MUTE)));
            assertEquals(-1, cursor.getInt(cursor.getColumnIndexOrThrow(Contract.Devices.CAM_DRIVE_VALUE)));
            assertTrue(cursor.moveToNext());
            for (int i = 0; i < later.length; i++) {
                // The projection is later, so column i is later[i] and must hold i + 2.
                assertEquals(later[i], i + 2, cursor.getInt(i));
            }
        }

        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("brinetia.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            // After the upgrade the file itself must report version 39.
            assertEquals(39, db.getVersion());
        }
    }

    @Test
    public void version28GetsTheLaterMigrations() {
        oldDatabase(28);
        assertMigrated();
    }

    @Test
    public void version26GetsEveryMigration() {
        oldDatabase(26);
        assertMigrated();
    }
}
