/*
 * Drives the log screen through the launcher, the history and direct intents on a database set up
 * by TestData. For m1 the setup adds three fields: BERTH, with default B4; PILOT, sticky; and
 * CHECKS, with the two cards Hull and Lights. l1 is a confirmed m1 log whose pilot value the
 * sticky field picks up. The tests cover drafts, comments and confirming, duplicate and delete of
 * a group, plans, child logs, photos and post timestamps, with results read both from the screen
 * and from the database through SQL.
 */
package arl.terminal.marinelogger.ui;

import static arl.terminal.marinelogger.TestData.log;
import static arl.terminal.marinelogger.TestData.portCall;
import static arl.terminal.marinelogger.TestData.scalar;
import static arl.terminal.marinelogger.TestData.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.ui.view.MainActivity;
import arl.terminal.marinelogger.ui.view.logMilestone.LogMilestoneActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogMilestoneScreenTest {
    private ActivityController<MainActivity> launcher;

    @Before
    public void start() {
        portCall();
        sql("INSERT INTO configuration_field (id, milestone_id, field_code, label, value_type, default_values, select_only, is_sticky) VALUES "
                + "('f1', 'm1', 'BERTH', 'Berth', 'STRING', 'B4', 1, 0), ('f2', 'm1', 'PILOT', 'Pilot', 'STRING', NULL, 0, 1), "
                + "('f3', 'm1', 'CHECKS', 'Checks', 'SEMI_COLON_SEPARATED_STRING', 'Hull;Lights', 0, 0)");
        log("l1", "m1", null, 1000, true);
        sql("INSERT INTO additional_field VALUES ('l1', 'PILOT', 'STRING', 'Smith')");
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Builds the log screen from the intent that the given activity started last, so a test
     * follows the app's own navigation.
     */
    private static ActivityController<LogMilestoneActivity> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(LogMilestoneActivity.class, intent).setup();
    }

    /**
     * Opens a stored log in c1 in edit mode, not as a copy.
     */
    private ActivityController<LogMilestoneActivity> open(String logId) {
        return Robolectric.buildActivity(LogMilestoneActivity.class, LogMilestoneActivity.logIntent(launcher.get(), logId, "c1", false)).setup();
    }

    private ExpandableListView history() {
        return (ExpandableListView) launcher.get().getFragmentManager().findFragmentById(R.id.history_fragment).getView();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Controls follow their labels, so row 0 is BERTH at child 1, row 1 is PILOT at child 3 and
     * row 2 is CHECKS at child 5.
     */
    private static EditText field(Activity screen, int row) {
        return (EditText) ((ViewGroup) screen.findViewById(R.id.fields)).getChildAt(row * 2 + 1);
    }

    @Test
    public void newLogFromLauncherShowsItsFieldsKeepsValuesAndStaysAsDraft() {
        ((ViewGroup) launcher.get().findViewById(R.id.milestone_list)).getChildAt(0).performClick();
        // The launcher's first row is Arrival, so this opens a new m1 log.
        ActivityController<LogMilestoneActivity> screen = next(launcher.get());
        assertEquals("Arrival", text(screen.get(), R.id.milestone_name));
        // A new log has no draft timestamp.
        assertEquals("", text(screen.get(), R.id.draft_timestamp));
        assertEquals("B4", field(screen.get(), 0).getText().toString());
        // The sticky pilot value comes from l1.
        assertEquals("Smith", field(screen.get(), 1).getText().toString());
        // Child 5 is the CHECKS container, with one box for each of its 2 cards.
        assertEquals(2, ((ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.fields)).getChildAt(5)).getChildCount());
        field(screen.get(), 1).setText("Jones");
        // The editor action is what saves the typed text.
        field(screen.get(), 1).onEditorAction(EditorInfo.IME_ACTION_DONE);
        screen.get().onBackPressed();
        // Back then pause finishes the screen without leave(), so onPause keeps the new log as a
        // draft.
        screen.pause().stop().destroy();

        // The draft is the only unconfirmed log that has a time.
        String draftId = scalar("SELECT id FROM milestone_log WHERE confirmed = 0 AND time_value IS NOT NULL");
        Activity reopened = open(draftId).get();
        // Reopened, the screen shows the draft prefix and keeps both the changed pilot value and
        // the default.
        assertTrue(text(reopened, R.id.draft_timestamp).startsWith("Draft: "));
        assertEquals("Jones", field(reopened, 1).getText().toString());
        assertEquals("B4", field(reopened, 0).getText().toString());
    }

    @Test
    public void logOpenedFromHistoryTakesACommentAndIsConfirmed() {
        // History row 0 is l1's group, since l1 is the only confirmed log; clicking it opens l1
        // through the fragment.
        history().getChildAt(0).findViewById(R.id.left_history_layout).performClick();
        LogMilestoneActivity screen = next(launcher.get()).get();
        // The edited log shows its own stored pilot value.
        assertEquals("Smith", field(screen, 1).getText().toString());

        screen.findViewById(R.id.log_comment).performClick();
        screen.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("All fast");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new comment is listed on the screen right after the dialog closes.
        assertEquals("All fast", ((TextView) ((ViewGroup) screen.findViewById(R.id.comments)).getChildAt(0)).getText().toString());

        screen.findViewById(R.id.confirm).performClick();
        // Confirm closes the screen through leave().
        assertTrue(screen.isFinishing());
        assertTrue(scalar("SELECT comment FROM milestone_log WHERE id = 'l1'").contains("All fast"));
        // Confirming changed the stored time from its setup value of 1000.
        assertNotEquals("1000", scalar("SELECT time_value FROM milestone_log WHERE id = 'l1'"));
        // Resuming the launcher rereads the sync state, which is now not synced.
        launcher.pause().resume();
        assertEquals("Sync: not_synced", text(launcher.get(), R.id.sync_state));
    }

    @Test
    public void duplicateCopiesTheGroupAndDeleteRemovesTheCopy() {
        // l2 heads its own group and l3 is its child; the photo row belongs to l2.
        log("l2", "m2", "l2", 2000, true);
        log("l3", "m3", "l2", 3000, true);
        sql("INSERT INTO log_photo VALUES ('ph', 'l2', '/photos/1.jpg')");
        LogMilestoneActivity screen = open("l2").get();
        screen.findViewById(R.id.duplicate).performClick();
        LogMilestoneActivity copyScreen = next(screen).get();
        // The copy is the only m2 log other than l2.
        String copyId = scalar("SELECT id FROM milestone_log WHERE milestone_id = 'm2' AND id <> 'l2'");
        // The copy heads a group of its own.
        assertEquals(copyId, scalar("SELECT parent_group_log_id FROM milestone_log WHERE id = ?", copyId));
        // l2's child is copied into the copy's group, one log.
        assertEquals("1", scalar("SELECT count(*) FROM milestone_log WHERE milestone_id = 'm3' AND parent_group_log_id = ?", copyId));
        // The photo path is copied to the copy.
        assertEquals("/photos/1.jpg", scalar("SELECT path FROM log_photo WHERE log_id = ?", copyId));

        copyScreen.findViewById(R.id.delete).performClick();
        // Delete removes the copy and its photo rows, and l2 is kept.
        assertEquals("0", scalar("SELECT count(*) FROM milestone_log WHERE id = ?", copyId));
        assertEquals("0", scalar("SELECT count(*) FROM log_photo WHERE log_id = ?", copyId));
        assertEquals("1", scalar("SELECT count(*) FROM milestone_log WHERE id = 'l2'"));
    }

    @Test
    public void aPlanChosenOnANewLogReplacesTheDraftWithItsValuesOverTheDefaults() {
        sql("INSERT INTO planned_milestone_log (id, port_call_id, cluster_id, milestone_id) VALUES ('plan1', 'p1', 'c1', 'm1')");
        // The plan holds B7 for BERTH, to compete with the default B4.
        sql("INSERT INTO planned_field VALUES ('plan1', 'BERTH', 'STRING', 'B7')");
        // Built directly as a new top-level m1 log, the only mode that offers plans.
        Activity screen = Robolectric.buildActivity(LogMilestoneActivity.class, LogMilestoneActivity.newLogIntent(launcher.get(), "c1", "m1", null)).setup().get();
        ((ViewGroup) screen.findViewById(R.id.plans)).getChildAt(0).performClick();
        // The plan's value replaced the default in row 0.
        assertEquals("B7", field(screen, 0).getText().toString());
    }

    @Test
    public void aParentLogListsItsChildLogsAndANewChildLoggedFromItJoinsTheList() {
        log("l2", "m2", "l2", 2000, true);
        log("l3", "m3", "l2", 3000, true);
        ActivityController<LogMilestoneActivity> parent = open("l2");
        // Child 1 is the control of f0, m2's child list field from TestData: l3's name followed by
        // one add button for m3.
        ViewGroup steps = (ViewGroup) ((ViewGroup) parent.get().findViewById(R.id.fields)).getChildAt(1);
        assertEquals("Hatch open", ((TextView) steps.getChildAt(0)).getText().toString());
        // The add button starts a new m3 log with l2 as its parent, which is confirmed at once.
        steps.getChildAt(1).performClick();
        next(parent.get()).get().findViewById(R.id.confirm).performClick();
        // Pause and resume make the parent's onResume redraw its fields.
        parent.pause().resume();
        // 3 rows now: two child log names and the add button.
        assertEquals(3, ((ViewGroup) ((ViewGroup) parent.get().findViewById(R.id.fields)).getChildAt(1)).getChildCount());
    }

    @Test
    public void aPhotoTakenOnTheScreenIsStoredWithTheLog() {
        open("l1").get().findViewById(R.id.take_photo).performClick();
        // The photo's file exists at the stored path.
        assertTrue(new File(scalar("SELECT path FROM log_photo WHERE log_id = 'l1'")).isFile());
        // A newly opened screen shows the one stored photo.
        assertEquals(1, ((ViewGroup) open("l1").get().findViewById(R.id.photos)).getChildCount());
    }

    @Test
    public void aPostTimestampIsOfferedWhereAllowedAndShowsInTheHistory() {
        sql("INSERT INTO setting VALUES (1)");
        log("l2", "m2", "l2", 2000, true);
        // l2's screen hides the post timestamp field, while l1's accepts one.
        assertEquals(View.GONE, open("l2").get().findViewById(R.id.post_timestamp).getVisibility());
        Activity screen = open("l1").get();
        EditText postTimestamp = screen.findViewById(R.id.post_timestamp);
        postTimestamp.setText("2026-12-01 08:30");
        // The editor action hands the parsed time to the presenter before confirm.
        postTimestamp.onEditorAction(EditorInfo.IME_ACTION_DONE);
        screen.findViewById(R.id.confirm).performClick();
        // 2026-12-01 08:30 read as UTC is 1796113800000 ms.
        assertEquals("1796113800000", scalar("SELECT post_timestamp FROM milestone_log WHERE id = 'l1'"));
        launcher.pause().resume();
        // Lets the resumed history refresh before its row is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // l1's history row now shows its post timestamp.
        assertEquals(View.VISIBLE, history().getChildAt(0).findViewById(R.id.historyPostTimestamp).getVisibility());
    }
}
