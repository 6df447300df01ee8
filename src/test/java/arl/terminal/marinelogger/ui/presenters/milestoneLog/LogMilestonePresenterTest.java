/*
 * Tests LogMilestonePresenter under Robolectric against a database seeded through the TestData
 * helpers, reading results back as single values with raw SQL through scalar. Before each test,
 * start calls portCall() and builds a fresh Activity, which every presenter receives as its
 * context. Each test seeds rows, drives one or two presenters, and then checks milestone_log,
 * planned_milestone_log and additional_field. The three cases cover finishing an earlier parent
 * log and grouping children, confirming a plan only for a log's first version, and copying a
 * parent plan's values and child plans into the draft log.
 */
package arl.terminal.marinelogger.ui.presenters.milestoneLog;

import static arl.terminal.marinelogger.TestData.log;
import static arl.terminal.marinelogger.TestData.portCall;
import static arl.terminal.marinelogger.TestData.scalar;
import static arl.terminal.marinelogger.TestData.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogMilestonePresenterTest {
    private Activity activity;

    @Before
    public void start() {
        portCall();
        // setup() takes the Activity through create, start and resume, so the presenter gets a
        // live context with working shared preferences.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmingADurationalParentFinishesThePreviousOneAndConfirmsItsChildrenUnderOneGroupIndex() {
        // The device name is expected at the end of the group index checked below, as in "Cargo
        // ops ... (UTC) Tab 7".
        activity.getSharedPreferences("device", 0).edit().putString("device_name", "Tab 7").commit();
        log("before", "m2", "before", 1000, true);
        // This row has the same milestone and cluster but a different port call id; the second
        // assertion shows it must stay unfinished.
        sql("INSERT INTO milestone_log (id, milestone_id, cluster_id, port_call_id, time_value, confirmed) VALUES ('elsewhere', 'm2', 'c1', 'p2', 1000, 1)");
        // The presenter's log is not yet saved at this point (the third test finds milestone_log
        // empty after construction), but its id is already known, so a child can point to it.
        LogMilestonePresenter presenter = new LogMilestonePresenter("c1", "m2", null, activity);
        String id = presenter.getMilestoneLogId();
        // The child is unconfirmed and refers to the new log's id, so confirming the parent is
        // expected to confirm it too.
        log("child", "m3", id, 1500, false);

        presenter.confirmMilestoneLog();

        // The earlier log's finished value must equal the new log's occurred time in millis, so
        // one durational log ends where the next begins.
        assertEquals(String.valueOf(presenter.getOccurred().getMillis()), scalar("SELECT finished FROM milestone_log WHERE id = 'before'"));
        assertEquals("0", scalar("SELECT count(*) FROM milestone_log WHERE id = 'elsewhere' AND finished IS NOT NULL"));
        // The confirmed parent heads its own group, with parent_group_log_id equal to its own id.
        String groupIndex = scalar("SELECT group_index FROM milestone_log WHERE id = ? AND confirmed = 1 AND parent_group_log_id = id", id);
        assertTrue(groupIndex, groupIndex.startsWith("Cargo ops ") && groupIndex.endsWith(" (UTC) Tab 7"));
        // The child gets exactly the parent's group index, including the timestamp part.
        assertEquals(groupIndex, scalar("SELECT group_index FROM milestone_log WHERE id = 'child' AND confirmed = 1"));
    }

    @Test
    public void confirmingALogMadeFromAPlanConfirmsThePlanOnlyForItsFirstVersion() {
        sql("INSERT INTO planned_milestone_log (id, port_call_id, cluster_id, milestone_id) VALUES ('plan1', 'p1', 'c1', 'm1'), ('plan2', 'p1', 'c1', 'm1')");
        log("first", "m1", null, 1000, false);
        log("second", "m1", null, 1000, false);
        sql("UPDATE milestone_log SET planned_milestone_log_id = 'plan1' WHERE id = 'first'");
        // The second log is a newer version of the first, and each points to its own plan.
        sql("UPDATE milestone_log SET planned_milestone_log_id = 'plan2', previous_version_id = 'first' WHERE id = 'second'");

        // This constructor opens an existing log by id, together with its cluster.
        new LogMilestonePresenter("first", "c1", activity).confirmMilestoneLog();
        new LogMilestonePresenter("second", "c1", activity).confirmMilestoneLog();

        assertEquals("1", scalar("SELECT confirmed FROM planned_milestone_log WHERE id = 'plan1'"));
        // plan2 stays unconfirmed because its log has a previous version.
        assertEquals("0", scalar("SELECT confirmed FROM planned_milestone_log WHERE id = 'plan2'"));
    }

    @Test
    public void aParentPlanBringsItsChildPlansAsChildLogsWhileAPlanGivingNoValueLeavesTheDraft() throws Exception {
        sql("INSERT INTO configuration_field (id, milestone_id, field_code, label, value_type) VALUES ('f5', 'm2', 'HOLD', 'Hold', 'STRING')");
        // 'empty' is a parent plan with no field values and no child plans, while 'plan' has one
        // child plan, 'step', for milestone m3.
        sql("INSERT INTO planned_milestone_log (id, port_call_id, cluster_id, milestone_id, parent_id, is_parent) VALUES "
                + "('empty', 'p1', 'c1', 'm2', NULL, 1), ('plan', 'p1', 'c1', 'm2', NULL, 1), ('step', 'p1', 'c1', 'm3', 'plan', 0)");
        // This row ties plan 'plan' and field HOLD to the value '3', which is read back below
        // under the draft's id.
        sql("INSERT INTO planned_field VALUES ('plan', 'HOLD', 'STRING', '3')");
        LogMilestonePresenter presenter = new LogMilestonePresenter("c1", "m2", null, activity);
        String id = presenter.getMilestoneLogId();
        presenter.setLocationAndTimeInLog();

        presenter.saveMilestonelogFromPlanned("empty");
        // A plan that gives no value writes nothing, so the draft stays unsaved.
        assertEquals("0", scalar("SELECT count(*) FROM milestone_log"));

        presenter.saveMilestonelogFromPlanned("plan");
        assertEquals("3", scalar("SELECT value FROM additional_field WHERE log_id = ? AND field_code = 'HOLD'", id));
        // The child plan becomes exactly one m3 log grouped under the draft.
        assertEquals("1", scalar("SELECT count(*) FROM milestone_log WHERE milestone_id = 'm3' AND parent_group_log_id = ?", id));
    }
}
