// Stand-in for ARL sync's SyncState: sync status values.
package com.arl.shipping.android.sync;

public enum SyncState {
    synced, not_synced, in_progress, sync_error
}
