/*
 * Reads the app's settings from the setting table, using only its first row.
 */
package arl.terminal.marinelogger.db;

import arl.terminal.marinelogger.domain.entities.Setting;

public class SettingDBRepository extends DBRepository {
    /**
     * The settings row, or the defaults when there is none.
     */
    public Setting get() {
        Setting setting = new Setting();
        Boolean allowPostTimestamps = first("SELECT allow_post_timestamps FROM setting", cursor -> bool(cursor, "allow_post_timestamps"));
        // With no row the result is null, so post timestamps are enabled only by a stored nonzero
        // value.
        setting.allowPostTimestamps = allowPostTimestamps != null && allowPostTimestamps;
        return setting;
    }
}
