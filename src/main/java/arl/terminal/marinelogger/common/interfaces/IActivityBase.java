package arl.terminal.marinelogger.common.interfaces;

/**
 * Implemented by screens that carry a sync button.
 */
public interface IActivityBase {
    /**
     * Shows the app's current SyncState.
     */
    void invalidateSyncButtonState();
}
