package arl.terminal.marinelogger;

import android.database.sqlite.SQLiteStatement;

import arl.terminal.marinelogger.db.DatabaseHelper;

/**
 * Rows the tests put in the app's database: port call p1 (current) with cluster c1; milestone m1
 * (Momentary), m2 (Durational, a parent through its child list) and m3 (a child of m2); cluster
 * c2 is deleted and holds m4.
 */
public class TestData {
    /**
     * The args are bound as SQL parameters.
     */
    public static void sql(String sql, Object... args) {
        DatabaseHelper.getInstance().getWritableDatabase().execSQL(sql, args);
    }

    /**
     * Returns the first column of the first row. Throws SQLiteDoneException when there is no row.
     */
    public static String scalar(String sql, String... args) {
        SQLiteStatement statement = DatabaseHelper.getInstance().getWritableDatabase().compileStatement(sql);
        statement.bindAllArgsAsStrings(args);
        return statement.simpleQueryForString();
    }

    public static void portCall() {
        sql("INSERT INTO port_call VALUES ('p1', 1), ('p2', 0)");
        sql("INSERT INTO milestone_cluster VALUES ('c1', 'Berth', 0), ('c2', 'Old', 1)");
        sql("INSERT INTO milestone (id, name, behaviour_type, parent_id) VALUES ('m1', 'Arrival', 'Momentary', NULL), "
                + "('m2', 'Cargo ops', 'Durational', NULL), ('m3', 'Hatch open', 'Momentary', 'm2'), ('m4', 'Gone', 'Momentary', NULL)");
        sql("INSERT INTO cluster_milestone VALUES ('c1', 'm1'), ('c1', 'm2'), ('c1', 'm3'), ('c2', 'm4')");
        sql("INSERT INTO configuration_field (id, milestone_id, field_code, label, value_type) VALUES ('f0', 'm2', 'STEPS', 'Steps', 'CHILD_MILESTONE_LIST')");
    }

    /**
     * Every log is in cluster c1 and port call p1. A group head passes its own id as
     * parentGroupLogId, as l2 does.
     */
    public static void log(String id, String milestoneId, String parentGroupLogId, long time, boolean confirmed) {
        sql("INSERT INTO milestone_log (id, milestone_id, cluster_id, port_call_id, parent_group_log_id, time_value, confirmed) VALUES (?, ?, 'c1', 'p1', ?, ?, ?)",
                id, milestoneId, parentGroupLogId, time, confirmed);
    }
}
