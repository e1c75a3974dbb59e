package ru.brinetia.intercom.controllers.database;

import android.net.Uri;
import android.provider.BaseColumns;

import ru.brinetia.intercom.BuildConfig;

public class Contract {

    public static final String AUTHORITY = BuildConfig.AUTHORITY;

    private static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    ///////////////////////////////////////////////////////////////////////////
    // Doors
    ///////////////////////////////////////////////////////////////////////////

    private interface DoorsColumns {
        String NAME = "name";

        String ICON = "icon";

        String POSITION = "position";

        String CAMERA_ID = "camera_id";

        String ENABLE = "enable";
    }

    public static final class Doors implements BaseColumns, DoorsColumns {
        public static final int CODE = 0;

        public static final String TABLE = "doors";

        public static final String CONTENT_PATH = "doors";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + CONTENT_PATH;

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Logs
    ///////////////////////////////////////////////////////////////////////////

    private interface LogColumns {
        String TYPE = "log_type";

        String COMMENT = "log_comment";

        String DATE = "log_date";

        String COLOR = "log_color";
    }

    public static final class Logs implements BaseColumns, LogColumns {
        public static final int CODE = 1;

        public static final String TABLE = "LOGS";

        public static final String CONTENT_PATH = "logs";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + CONTENT_PATH;

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Schedule
    ///////////////////////////////////////////////////////////////////////////

    private interface ScheduleColumns {
        String ACTIVE = "is_activ";

        String TIME_START = "time_start";

        String TIME_FINISH = "time_finish";

        String MONDAY = "monday";

        String TUESDAY = "tuesday";

        String WEDNESDAY = "wednesday";

        String THURSDAY = "thursday";

        String FRIDAY = "friday";

        String SATURDAY = "saturday";

        String SUNDAY = "sunday";
    }

    public static final class Schedule implements BaseColumns, ScheduleColumns {
        public static final int CODE = 2;

        public static final String TABLE = "SCHEDULE_SETTINGS";

        public static final String CONTENT_PATH = "schedule_setting";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + CONTENT_PATH;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Devices
    ///////////////////////////////////////////////////////////////////////////

    private interface DevicesColumns {
        String IP = "ip";

        String MAC = "mac";

        String DATA_PORT = "dataPort";

        String WEB_PORT = "webPort";

        String RTSP_PORT = "rtspPort";

        String STREAM = "stream";

        String TYPE = "type";

        String USER = "user";

        String PASS = "pass";

        String MODEL = "model";

        String FACE_RECOGNITION = "face_recognition";

        String CAM_DRIVE_VALUE = "CAM_DRIVE_VALUE";

        String CAM_DRIVE_ENABLED = "CAM_DRIVE_ENABLED";

        String SD_CARD = "SD_CARD";

        String SOFTWARE_VERSION = "SOFTWARE_VERSION";

        String PUSH_ON = "PUSH_ON";

        String IS_CLOUD_ON = "IS_CLOUD_ON";

        String PUSH_SUPPORT = "PUSH_SUPPORT";

        String PUSH_SERVER = "PUSH_SERVER";

        String CLOUD_PROXY = "CLOUD_PROXY";

        String NAME = "name";

        String URL = "url";

        String DEVICE_TYPE = "device_type";

        String POSITION = "position";

        String MUTE = "mute";

        String STATUS = "status";
    }

    public static final class Devices implements BaseColumns, DevicesColumns {
        public static final int CODE = 3;

        public static final String TABLE = "CAMERA_DIRECTORY";

        public static final String CONTENT_PATH = "camera_directory";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + CONTENT_PATH;

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Contacts
    ///////////////////////////////////////////////////////////////////////////

    private interface ContactsColumns {
        String NUMBER = "number";

        String DELAY = "delay";

        String STATUS = "status";

        String DEVICE_ID = "device_id";
    }

    public static final class Contacts implements BaseColumns, ContactsColumns {
        public static final int CODE = 4;

        public static final String TABLE = "contacts";

        public static final String CONTENT_PATH = "contacts";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + CONTENT_PATH;

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH);
    }
}
