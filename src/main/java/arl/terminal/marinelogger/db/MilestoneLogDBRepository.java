/*
 * Persists milestone logs with their additional field values and reads them back fully built. Each
 * row that is read triggers separate queries for its milestone (with its configuration fields) and
 * its field values. Groups are linked through parent_group_log_id: a head has null or its own id
 * there, and its children hold the head's id. Writes go through DBRepository, so each marks the
 * history for reload; inTransaction lets callers make several writes all-or-nothing.
 */
package arl.terminal.marinelogger.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;

import java.util.List;

import org.joda.time.DateTime;

public class MilestoneLogDBRepository extends DBRepository {
    private final MilestoneDBRepository milestoneDBRepository = new MilestoneDBRepository();
    private final AdditionalFieldDBRepository additionalFieldDBRepository = new AdditionalFieldDBRepository();

    public MilestoneLog getById(String id) {
        return first("SELECT * FROM milestone_log WHERE id = ?", this::read, id);
    }

    /**
     * The logs of the group headed by id, the head itself aside.
     */
    public List<MilestoneLog> getChildren(String id) {
        // id is bound twice: once to match the group and once to leave out the head, which points
        // at itself.
        return query("SELECT * FROM milestone_log WHERE parent_group_log_id = ? AND id <> ? ORDER BY time_value", this::read, id, id);
    }

    /**
     * The port call's confirmed logs, newest first, every group's head before its children.
     */
    public List<MilestoneLog> getConfirmedByPortCallId(String portCallId) {
        // The first sort key is 0 for heads and single logs (a NULL or self-pointing group id) and
        // 1 for children. So all of those come before every child, each part newest first: head H
        // at 10:00, single S at 9:00 and child C at 11:00 come out H, S, C.
        return query("SELECT * FROM milestone_log WHERE port_call_id = ? AND confirmed = 1 "
                + "ORDER BY parent_group_log_id IS NOT NULL AND parent_group_log_id <> id, time_value DESC", this::read, portCallId);
    }

    /**
     * The latest confirmed Durational log of the port call and cluster before that time that has not finished.
     */
    public MilestoneLog getLastUnfinishedDurational(String portCallId, String clusterId, DateTime before) {
        // before is bound as text. SQLite applies the column's integer affinity to it before
        // comparing, and the comparison is strict, so a log at exactly that time is excluded.
        return first("SELECT l.* FROM milestone_log l JOIN milestone m ON m.id = l.milestone_id WHERE l.port_call_id = ? AND l.cluster_id = ? "
                        + "AND l.confirmed = 1 AND l.finished IS NULL AND m.behaviour_type = 'Durational' AND l.time_value < ? ORDER BY l.time_value DESC",
                this::read, portCallId, clusterId, String.valueOf(before.getMillis()));
    }

    /**
     * Writes the log and the fields it holds; a field value already stored stays, since values
     * change through AdditionalFieldDBRepository.
     */
    public void insertOrReplace(MilestoneLog log) {
        ContentValues values = new ContentValues();
        values.put("id", log.id);
        // log.milestone must be set; a null milestone throws here before anything is written.
        values.put("milestone_id", log.milestone.getId());
        values.put("cluster_id", log.milestoneClusterId);
        values.put("port_call_id", log.portCallId);
        values.put("parent_group_log_id", log.parentGroupLogId);
        // Booleans are stored as 1 and 0, which bool reads back.
        values.put("is_parent", log.isParent);
        values.put("group_index", log.groupIndex);
        values.put("comment", log.comment);
        // millis turns a null time into null, which is written as NULL.
        values.put("time_value", millis(log.timeValue));
        values.put("post_timestamp", millis(log.postTimestamp));
        // A NULL finished is what getLastUnfinishedDurational matches as unfinished.
        values.put("finished", millis(log.finished));
        values.put("latitude", log.latitude);
        values.put("longitude", log.longitude);
        values.put("confirmed", log.confirmed);
        values.put("planned_milestone_log_id", log.plannedMilestoneLogId);
        values.put("previous_version_id", log.previousVersionId);
        // REPLACE on id deletes the old row and inserts a new one, so every column takes this
        // log's value.
        insert("milestone_log", values, SQLiteDatabase.CONFLICT_REPLACE);
        for (MilestoneLogAdditionalField field : log.additionalFields) {
            // Points each field at this log before saving, which changes the field objects passed
            // in.
            field.logId = log.id;
            // Stored fields that are missing from log.additionalFields keep their rows, because
            // nothing is deleted here.
            additionalFieldDBRepository.save(field, false);
        }
    }

    public void delete(MilestoneLog log) {
        // Two separate writes; running them inside inTransaction applies both or neither.
        additionalFieldDBRepository.deleteByLogId(log.id);
        delete("milestone_log", "id = ?", log.id);
    }

    public void inTransaction(Runnable work) {
        // db() returns the same open database each time, so begin, success and end all act on one
        // connection.
        db().beginTransaction();
        try {
            work.run();
            // Reached only when work returns normally. An exception skips it, and endTransaction
            // then rolls back.
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    private MilestoneLog read(Cursor cursor) {
        MilestoneLog log = new MilestoneLog();
        log.id = string(cursor, "id");
        // A milestone_id with no milestone row leaves log.milestone null.
        log.milestone = milestoneDBRepository.getById(string(cursor, "milestone_id"));
        log.milestoneClusterId = string(cursor, "cluster_id");
        log.portCallId = string(cursor, "port_call_id");
        log.parentGroupLogId = string(cursor, "parent_group_log_id");
        log.isParent = bool(cursor, "is_parent");
        log.groupIndex = string(cursor, "group_index");
        log.comment = string(cursor, "comment");
        log.timeValue = dateTime(cursor, "time_value");
        log.postTimestamp = dateTime(cursor, "post_timestamp");
        log.finished = dateTime(cursor, "finished");
        log.latitude = real(cursor, "latitude");
        log.longitude = real(cursor, "longitude");
        log.confirmed = bool(cursor, "confirmed");
        log.plannedMilestoneLogId = string(cursor, "planned_milestone_log_id");
        log.previousVersionId = string(cursor, "previous_version_id");
        // These nested queries run while the caller's cursor is still open.
        log.additionalFields = additionalFieldDBRepository.getByLogId(log.id);
        return log;
    }
}
