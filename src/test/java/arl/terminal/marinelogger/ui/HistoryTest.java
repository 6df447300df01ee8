/*
 * Checks the launcher and the history list of the current port call p1. The setup gives l1 as a
 * confirmed log on its own, l2 as the head of its own group, and l3 in l2's group; draft is
 * unconfirmed and other belongs to port call p2, so neither of those two may show. The tests cover
 * the launcher's sync text and milestone rows, the history groups with their children and expand
 * icons, a child row's texts, and a comment entered from the history that is stored and shown.
 */
package arl.terminal.marinelogger.ui;

import static arl.terminal.marinelogger.TestData.log;
import static arl.terminal.marinelogger.TestData.portCall;
import static arl.terminal.marinelogger.TestData.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.adapters.HistoryMilestonesAdapter;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.ui.view.MainActivity;
import arl.terminal.marinelogger.ui.view.history.HistoryMilestonesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private MainActivity activity;
    private ExpandableListView list;
    private HistoryMilestonesAdapter adapter;

    @Before
    public void start() {
        portCall();
        log("l1", "m1", null, 1000, true);
        log("l2", "m2", "l2", 2000, true);
        log("l3", "m3", "l2", 3000, true);
        log("draft", "m1", null, 4000, false);
        sql("INSERT INTO milestone_log (id, milestone_id, port_call_id, time_value, confirmed) VALUES ('other', 'm1', 'p2', 5000, 1)");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HistoryMilestonesFragment fragment = (HistoryMilestonesFragment) activity.getFragmentManager().findFragmentById(R.id.history_fragment);
        list = (ExpandableListView) fragment.getView();
        adapter = fragment.getAdapter();
    }

    @Test
    public void launcherShowsSyncStateAndMilestonesOfClustersNotDeleted() {
        // With nothing changed since startup the launcher reports synced.
        assertEquals("Sync: synced", ((TextView) activity.findViewById(R.id.sync_state)).getText().toString());
        LinearLayout milestones = activity.findViewById(R.id.milestone_list);
        // c1's three milestones are listed; m4 is left out because its cluster c2 is deleted.
        assertEquals(3, milestones.getChildCount());
        // A row shows the cluster name and then the milestone name.
        assertEquals("Berth: Arrival", ((TextView) milestones.getChildAt(0)).getText().toString());
    }

    @Test
    public void historyGroupsConfirmedLogsOfCurrentPortCallUnderTheirHead() {
        // 2 groups: l2 with its child l3, and l1 alone; the draft and the other port call's log
        // add none.
        assertEquals(2, adapter.getGroupCount());
        // l2, at 2000, comes before l1, at 1000.
        assertEquals("l2", ((MilestoneLog) adapter.getGroup(0)).getId());
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(1));
        // The icon is taken from group 0's row, and expanding and collapsing that group swap its
        // drawable.
        ImageView icon = list.getChildAt(0).findViewById(R.id.explicationIcon);
        list.expandGroup(0);
        assertEquals(R.drawable.ic_group_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
        list.collapseGroup(0);
        assertEquals(R.drawable.ic_group_open, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void childRowIsBoundToItsLog() {
        // Child 0 of group 0 is l3; its 3000 ms shows at minute precision as the epoch's first
        // minute.
        View row = adapter.getChildView(0, 0, true, null, list);
        assertEquals("Hatch open", ((TextView) row.findViewById(R.id.historyMilestone)).getText().toString());
        assertEquals("01 Jan 1970 00:00", ((TextView) row.findViewById(R.id.historyOccurredTime)).getText().toString());
    }

    @Test
    public void commentFromHistoryIsStoredAndMarksNotSynced() {
        // Row 1 is l1's group; its comment icon opens the dialog fragment, which
        // executePendingTransactions makes show at once.
        list.getChildAt(1).findViewById(R.id.iconComment).performClick();
        activity.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Pilot late");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button run before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The text is stored as the first comment of l1.
        assertEquals("Pilot late", new MilestoneLogDBRepository().getById("l1").getCommentList().get(0).getValue());
        // A new comment makes the launcher report not synced.
        assertEquals("Sync: not_synced", ((TextView) activity.findViewById(R.id.sync_state)).getText().toString());
        // Runs the remaining posted work, after which l1's comment icon shows as activated.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(1).findViewById(R.id.iconComment).isActivated());
    }
}
