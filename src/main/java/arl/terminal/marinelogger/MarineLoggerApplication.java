/*
 * Holds app-wide state: a static handle to itself, a flag that tells the history to reload, the
 * last logged milestone and the sync state. onCreate must run before any repository is used,
 * because it creates the database helper, and getInstance returns null until then. The current
 * port call and the settings are not cached; each call reads them from the database again.
 */
package arl.terminal.marinelogger;

import android.app.Application;

import arl.terminal.marinelogger.db.DatabaseHelper;
import arl.terminal.marinelogger.db.PortCallDBRepository;
import arl.terminal.marinelogger.db.SettingDBRepository;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.entities.Setting;

import com.arl.shipping.android.sync.SyncState;

public class MarineLoggerApplication extends Application {
    private static MarineLoggerApplication instance;

    /**
     * Set by every write to the logs, so the history reloads on its next refreshHistory().
     */
    private boolean isNeedHistoryRefresh = true;
    private Milestone lastLoggedMilestone;
    private SyncState syncStatus = SyncState.synced;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before DatabaseHelper.init, because each repository write calls getInstance to
        // set the history flag.
        instance = this;
        DatabaseHelper.init(this);
    }

    public static MarineLoggerApplication getInstance() {
        return instance;
    }

    /**
     * The port call flagged current, or null when there is none.
     */
    public PortCall getCurrentPortCall() {
        // Uses a new repository and a new query on each call, so two calls can return different
        // objects for the same row.
        return new PortCallDBRepository().getCurrent();
    }

    public Setting getSettings() {
        return new SettingDBRepository().get();
    }

    public boolean getIsNeedHistoryRefresh() {
        return isNeedHistoryRefresh;
    }

    public void setIsNeedHistoryRefresh(boolean isNeedHistoryRefresh) {
        this.isNeedHistoryRefresh = isNeedHistoryRefresh;
    }

    public void setLastLoggedMilestone(Milestone lastLoggedMilestone) {
        this.lastLoggedMilestone = lastLoggedMilestone;
    }

    public SyncState getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(SyncState syncStatus) {
        this.syncStatus = syncStatus;
    }
}
