/*
 * Reads planned milestone logs with their planned field values and marks them confirmed. A planned
 * log can be a parent whose children point to it through parent_id. confirm writes through db()
 * directly rather than through DBRepository.insert, so it leaves the history flag untouched.
 */
package arl.terminal.marinelogger.db;

import android.content.ContentValues;
import android.database.Cursor;

import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLog;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PlannedMilestoneLogDBRepository extends DBRepository {
    private final MilestoneDBRepository milestoneDBRepository = new MilestoneDBRepository();

    public PlannedMilestoneLog getById(String id) {
        return first("SELECT * FROM planned_milestone_log WHERE id = ?", this::read, id);
    }

    public List<PlannedMilestoneLog> getChildren(String parentId) {
        return query("SELECT * FROM planned_milestone_log WHERE parent_id = ? ORDER BY rowid", this::read, parentId);
    }

    public List<PlannedMilestoneLog> getUnconfirmed(String milestoneId, String clusterId, String portCallId) {
        // parent_id IS NULL keeps only top-level plans; their children come through getChildren.
        return query("SELECT * FROM planned_milestone_log WHERE milestone_id = ? AND cluster_id = ? AND port_call_id = ? AND parent_id IS NULL AND confirmed = 0 ORDER BY rowid",
                this::read, milestoneId, clusterId, portCallId);
    }

    public void confirm(String id) {
        ContentValues values = new ContentValues();
        // Stored as 1. An id with no row updates nothing and raises no error.
        values.put("confirmed", true);
        db().update("planned_milestone_log", values, "id = ?", new String[]{id});
    }

    /**
     * Whether the port call has an unconfirmed plan of the milestone and cluster with a field among
     * the codes.
     */
    public boolean existsUnconfirmed(String milestoneId, String clusterId, String portCallId, Collection<String> fieldCodes) {
        // List.of throws NullPointerException if any of the three ids is null.
        List<String> args = new ArrayList<>(List.of(milestoneId, clusterId, portCallId));
        args.addAll(fieldCodes);
        // One placeholder per code, so three codes give "?,?,?". An empty collection gives an
        // empty IN list, which matches nothing, so the result is false.
        String codes = String.join(",", Collections.nCopies(fieldCodes.size(), "?"));
        return first("SELECT p.id FROM planned_milestone_log p JOIN planned_field f ON f.planned_log_id = p.id "
                + "WHERE p.milestone_id = ? AND p.cluster_id = ? AND p.port_call_id = ? AND p.confirmed = 0 AND f.field_code IN (" + codes + ")",
                cursor -> cursor.getString(0), args.toArray(new String[0])) != null;
    }

    private PlannedMilestoneLog read(Cursor cursor) {
        PlannedMilestoneLog plannedLog = new PlannedMilestoneLog();
        plannedLog.id = string(cursor, "id");
        plannedLog.portCallId = string(cursor, "port_call_id");
        plannedLog.clusterId = string(cursor, "cluster_id");
        plannedLog.milestone = milestoneDBRepository.getById(string(cursor, "milestone_id"));
        plannedLog.isParent = bool(cursor, "is_parent");
        plannedLog.plannedFields = query("SELECT * FROM planned_field WHERE planned_log_id = ? ORDER BY rowid", fieldCursor -> {
            PlannedMilestoneLogField field = new PlannedMilestoneLogField();
            field.fieldCode = string(fieldCursor, "field_code");
            // valueOf throws for a value_type that ValueType lacks.
            field.valueType = ValueType.valueOf(string(fieldCursor, "value_type"));
            field.value = string(fieldCursor, "value");
            return field;
        }, plannedLog.id);
        return plannedLog;
    }
}
