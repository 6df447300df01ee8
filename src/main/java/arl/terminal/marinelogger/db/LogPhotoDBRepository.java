/*
 * Keeps the photos attached to each milestone log in log_photo, in the order they were inserted.
 */
package arl.terminal.marinelogger.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.arl.shipping.photologging.Photo;

import java.util.List;

public class LogPhotoDBRepository extends DBRepository {
    public List<Photo> getByLogId(String logId) {
        return query("SELECT * FROM log_photo WHERE log_id = ? ORDER BY rowid", cursor -> new Photo(string(cursor, "id"), string(cursor, "path")), logId);
    }

    /**
     * The log's photos become exactly the given ones.
     */
    public void replaceAll(List<Photo> photos, String logId) {
        // Delete and insert run as separate statements, so a failure partway leaves the log with
        // only the photos inserted so far.
        deleteByLogId(logId);
        for (Photo photo : photos) {
            ContentValues values = new ContentValues();
            values.put("id", photo.getId());
            values.put("log_id", logId);
            values.put("path", photo.getPath());
            // REPLACE on the photo id moves a photo that is already attached to another log over
            // to this one.
            insert("log_photo", values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void deleteByLogId(String logId) {
        delete("log_photo", "log_id = ?", logId);
    }
}
