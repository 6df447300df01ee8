/*
 * Stores the field values of milestone logs in additional_field, one row per log and field code.
 * Each value is saved as text together with its ValueType name and read back into a typed
 * FieldValueView.
 */
package arl.terminal.marinelogger.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;

import java.util.List;

public class AdditionalFieldDBRepository extends DBRepository {
    public List<MilestoneLogAdditionalField> getByLogId(String logId) {
        // Rows come back in rowid order; a row rewritten by REPLACE gets a new rowid and moves to
        // the end.
        return query("SELECT * FROM additional_field WHERE log_id = ? ORDER BY rowid", AdditionalFieldDBRepository::read, logId);
    }

    /**
     * The newest value of that code among the confirmed logs.
     */
    public MilestoneLogAdditionalField getLastLogged(String fieldCode) {
        // Takes the first row only. SQLite sorts NULL times last in descending order, so a log
        // without a time is picked only when no timed log matches.
        return first("SELECT f.* FROM additional_field f JOIN milestone_log l ON l.id = f.log_id "
                + "WHERE f.field_code = ? AND l.confirmed = 1 ORDER BY l.time_value DESC", AdditionalFieldDBRepository::read, fieldCode);
    }

    /**
     * Writes the field; with replace false a value already stored for its code stays.
     */
    public void save(MilestoneLogAdditionalField field, boolean replace) {
        ContentValues values = new ContentValues();
        values.put("log_id", field.logId);
        values.put("field_code", field.getFieldCode());
        values.put("value_type", field.getFieldType().name());
        values.put("value", field.getValueText());
        // The (log_id, field_code) primary key is what triggers the conflict. REPLACE overwrites
        // the old row; IGNORE keeps the old row and silently drops the new one.
        insert("additional_field", values, replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteByLogId(String logId) {
        delete("additional_field", "log_id = ?", logId);
    }

    static MilestoneLogAdditionalField read(Cursor cursor) {
        // valueOf throws IllegalArgumentException for a stored type name that ValueType lacks, so
        // renaming a constant breaks reading old rows.
        FieldValueView value = new FieldValueView(string(cursor, "field_code"), ValueType.valueOf(string(cursor, "value_type")), string(cursor, "value"));
        return new MilestoneLogAdditionalField(string(cursor, "log_id"), value);
    }
}
