/*
 * Robolectric tests that drive the app's content provider only through the ContentResolver. They
 * check that the manifest registers the provider and that its database exists at version 39 with
 * the expected tables. Each table URI must support insert, update, query and delete, and must send
 * change notifications. Logs are capped at 1000 rows by date, a device update that changes only
 * its position stays silent, MIME types are checked, and unknown paths are refused. Several tests
 * count rows or ids from an empty database, so they rely on each test starting with fresh app
 * state.
 */
package ru.brinetia.intercom.controllers.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContentProviderTest {

    /**
     * Built from the authority and the schedule path in the same form the other content URIs take,
     * and used wherever a schedule URI is needed below.
     */
    static final Uri SCHEDULE_URI = Uri.parse("content://" + Contract.AUTHORITY + "/" + Contract.Schedule.CONTENT_PATH);

    private final Context context = RuntimeEnvironment.getApplication();

    private final ContentResolver resolver = context.getContentResolver();

    /** Counts the changes that observers of a URI are told of. */
    static class Counter extends ContentObserver {
        final List<Uri> changes = new ArrayList<>();

        Counter() {
            // A null handler makes onChange run on the notifying thread, so the counts can be
            // asserted straight after each resolver call without waiting.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Keeps the order of notifications, so index 0 is always the first change seen after
            // registering.
            changes.add(uri);
        }
    }

    private static ContentValues values(String key, Object value) {
        ContentValues values = new ContentValues();
        // Every value is stored as its text form, so 1000 + i goes in as "1000".
        values.put(key, String.valueOf(value));
        return values;
    }

    /**
     * A null selection counts every row. The try block closes the cursor.
     */
    private int count(Uri uri, String selection) {
        try (Cursor cursor = resolver.query(uri, null, selection, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void hostCreatesProviderAndDatabaseFromManifest() {
        assertEquals("en.noname.intercom", context.getPackageName());
        assertEquals(AppContentProvider.class.getName(),
                context.getPackageManager().resolveContentProvider(Contract.AUTHORITY, 0).name);

        // The query runs before the file is opened directly, because a read-only open does not
        // create a missing database.
        assertEquals(0, count(Contract.Doors.CONTENT_URI, null));

        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("brinetia.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            assertEquals(39, db.getVersion());
            List<String> names = new ArrayList<>();
            while (tables.moveToNext()) {
                names.add(tables.getString(0));
            }
            // List.contains is case sensitive, so these names must match sqlite_master exactly.
            for (String table : new String[]{"doors", "LOGS", "SCHEDULE_SETTINGS", "CAMERA_DIRECTORY", "contacts"}) {
                assertTrue(table + " in " + names, names.contains(table));
            }
        }
    }

    @Test
    public void eachTableIsWrittenReadAndObserved() {
        // Each pair is a table URI and one column that the loop writes, changes and reads back.
        Object[][] tables = {
                {Contract.Doors.CONTENT_URI, Contract.Doors.NAME},
                {Contract.Logs.CONTENT_URI, Contract.Logs.COMMENT},
                {SCHEDULE_URI, Contract.Schedule.TIME_START},
                {Contract.Devices.CONTENT_URI, Contract.Devices.IP},
                {Contract.Contacts.CONTENT_URI, Contract.Contacts.NUMBER},
        };
        for (Object[] table : tables) {
            Uri uri = (Uri) table[0];
            String column = (String) table[1];
            Counter observer = new Counter();
            // notifyForDescendants is true, so notifications sent for row URIs such as uri/5 are
            // counted too.
            resolver.registerContentObserver(uri, true, observer);

            Uri row = resolver.insert(uri, values(column, "12"));
            long id = ContentUris.parseId(row);
            // The insert must return the table URI with the new id appended.
            assertEquals(ContentUris.withAppendedId(uri, id), row);
            // This selection limits the update and delete to the inserted row.
            String byId = "_id = " + id;

            assertEquals(1, resolver.update(uri, values(column, "34"), byId, null));
            try (Cursor cursor = resolver.query(uri, new String[]{column}, byId, null, null)) {
                assertTrue(cursor.moveToFirst());
                assertEquals("34", cursor.getString(0));
            }

            assertEquals(1, resolver.delete(uri, byId, null));
            assertEquals(0, count(uri, byId));
            // There are three changes, one each for the insert, update and delete. Only the first
            // URI is checked, and it must equal the row URI.
            assertEquals(uri + " observed", 3, observer.changes.size());
            assertEquals(row, observer.changes.get(0));
        }
    }

    @Test
    public void logsKeepTheNewestThousandByDate() {
        // Exactly fills the cap, with DATE values 1000 through 1999.
        ContentValues[] rows = new ContentValues[1000];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = values(Contract.Logs.DATE, 1000 + i);
        }
        resolver.bulkInsert(Contract.Logs.CONTENT_URI, rows);
        assertEquals(1000, count(Contract.Logs.CONTENT_URI, null));

        // the last inserted but oldest entry is the one dropped
        resolver.insert(Contract.Logs.CONTENT_URI, values(Contract.Logs.DATE, 5));
        assertEquals(1000, count(Contract.Logs.CONTENT_URI, null));
        assertEquals(0, count(Contract.Logs.CONTENT_URI, Contract.Logs.DATE + " = 5"));

        // 5000 is the newest date, so the oldest row (1000) is removed and 1001 through 1999 plus
        // 5000 remain.
        resolver.insert(Contract.Logs.CONTENT_URI, values(Contract.Logs.DATE, 5000));
        assertEquals(1000, count(Contract.Logs.CONTENT_URI, null));
        assertEquals(0, count(Contract.Logs.CONTENT_URI, Contract.Logs.DATE + " = 1000"));
        assertEquals(1, count(Contract.Logs.CONTENT_URI, Contract.Logs.DATE + " = 5000"));
    }

    @Test
    public void devicePositionOnlyUpdateNotifiesNoObserver() {
        Uri uri = Contract.Devices.CONTENT_URI;
        // With a single device, a null selection updates exactly that row, so each update returns
        // 1.
        resolver.insert(uri, values(Contract.Devices.NAME, "gate"));
        Counter observer = new Counter();
        resolver.registerContentObserver(uri, true, observer);

        assertEquals(1, resolver.update(uri, values(Contract.Devices.POSITION, 2), null, null));
        // A change to POSITION alone must send no notification.
        assertTrue(observer.changes.isEmpty());

        assertEquals(1, resolver.update(uri, values(Contract.Devices.MUTE, 0), null, null));
        assertEquals(1, observer.changes.size());

        ContentValues both = values(Contract.Devices.POSITION, 3);
        both.put(Contract.Devices.NAME, "door");
        // Adding NAME to a position change makes it notify again, so only updates touching nothing
        // but POSITION stay silent.
        assertEquals(1, resolver.update(uri, both, null, null));
        assertEquals(2, observer.changes.size());
    }

    @Test
    public void getTypeNamesEachTableAndNoneForUnknownUri() {
        // Every table URI gets a directory MIME type with this prefix plus its own name.
        String prefix = "vnd.android.cursor.dir/vnd.en.noname.intercom.provider.";
        assertEquals(prefix + "doors", resolver.getType(Contract.Doors.CONTENT_URI));
        assertEquals(prefix + "logs", resolver.getType(Contract.Logs.CONTENT_URI));
        assertEquals(prefix + "schedule_setting", resolver.getType(SCHEDULE_URI));
        assertEquals(prefix + "camera_directory", resolver.getType(Contract.Devices.CONTENT_URI));
        assertEquals(prefix + "contacts", resolver.getType(Contract.Contacts.CONTENT_URI));
        // A row URI with an id appended has no type, so getType matches only whole-table paths.
        assertNull(resolver.getType(Uri.withAppendedPath(Contract.Doors.CONTENT_URI, "7")));
    }

    @Test
    public void unknownPathIsRefused() {
        // "cameras" matches none of the provider's paths.
        Uri unknown = Uri.parse("content://" + Contract.AUTHORITY + "/cameras");
        Runnable[] calls = {
                () -> resolver.query(unknown, null, null, null, null),
                () -> resolver.insert(unknown, values(Contract.Doors.NAME, "x")),
                () -> resolver.update(unknown, values(Contract.Doors.NAME, "x"), null, null),
                () -> resolver.delete(unknown, null, null),
        };
        for (Runnable call : calls) {
            try {
                call.run();
                // fail throws an AssertionError, which the catch below does not take, so any call
                // that is accepted ends the test.
                fail("accepted " + unknown);
            } catch (IllegalArgumentException e) {
                // All four operations must refuse with the same message.
                assertEquals("Wrong URI: " + unknown, e.getMessage());
            }
        }
    }
}
