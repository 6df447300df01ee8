/*
 * Owns the one SQLiteOpenHelper for the app's database. MarineLoggerApplication creates it through
 * init, and repositories reach it through getInstance. The schema is a list of table bodies, each
 * run as CREATE TABLE IF NOT EXISTS when the database file is first created at version 1.
 */
package arl.terminal.marinelogger.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database and its schema. Times are UTC milliseconds; field values are text in
 * the form FieldValueView.getValueText gives. The tables are created only where missing, so a
 * database made by hand with some of them opens too.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String NAME = "marinelogger.db";
    /**
     * Each entry is a table name plus its column list. A table added here reaches only new
     * database files, because onCreate runs once per file and onUpgrade changes nothing.
     * additional_field's composite key is what its conflict modes act on.
     */
    private static final String[] SCHEMA = {
            "port_call(id TEXT PRIMARY KEY, is_current INTEGER DEFAULT 0)",
            "setting(allow_post_timestamps INTEGER DEFAULT 0)",
            "milestone_cluster(id TEXT PRIMARY KEY, name TEXT, deleted INTEGER DEFAULT 0)",
            "milestone(id TEXT PRIMARY KEY, name TEXT, behaviour_type TEXT DEFAULT 'Momentary', level INTEGER DEFAULT 0, parent_id TEXT)",
            "cluster_milestone(cluster_id TEXT, milestone_id TEXT)",
            "configuration_field(id TEXT PRIMARY KEY, milestone_id TEXT, cluster_id TEXT, field_code TEXT, label TEXT, value_type TEXT, "
                    + "default_values TEXT, select_only INTEGER DEFAULT 0, is_sticky INTEGER DEFAULT 0)",
            "milestone_log(id TEXT PRIMARY KEY, milestone_id TEXT, cluster_id TEXT, port_call_id TEXT, parent_group_log_id TEXT, "
                    + "is_parent INTEGER DEFAULT 0, group_index TEXT, comment TEXT, time_value INTEGER, post_timestamp INTEGER, finished INTEGER, "
                    + "latitude REAL, longitude REAL, confirmed INTEGER DEFAULT 0, planned_milestone_log_id TEXT, previous_version_id TEXT)",
            "additional_field(log_id TEXT, field_code TEXT, value_type TEXT, value TEXT, PRIMARY KEY(log_id, field_code))",
            "log_photo(id TEXT PRIMARY KEY, log_id TEXT, path TEXT)",
            "planned_milestone_log(id TEXT PRIMARY KEY, port_call_id TEXT, cluster_id TEXT, milestone_id TEXT, parent_id TEXT, "
                    + "is_parent INTEGER DEFAULT 0, confirmed INTEGER DEFAULT 0)",
            "planned_field(planned_log_id TEXT, field_code TEXT, value_type TEXT, value TEXT)"
    };
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Version 1. Raising it would make SQLiteOpenHelper call onUpgrade, which leaves the
        // schema as it is.
        super(context, NAME, null, 1);
    }

    /**
     * Made once the app starts; the file opens on first use.
     */
    public static void init(Context context) {
        // A second init closes the old helper first, so database handles taken from it earlier are
        // closed as well.
        if (instance != null) instance.close();
        instance = new DatabaseHelper(context);
    }

    public static DatabaseHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : SCHEMA) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
