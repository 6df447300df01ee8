/*
 * Checks the fields built for milestone m1 in cluster c1 in three areas: which configuration
 * fields apply, where a field's value comes from, and how comments are matched. A value comes from
 * the source log when there is one, otherwise from the newest confirmed log of a sticky field only
 * when asked, otherwise from the defaults. The check list is parsed from a semicolon string and
 * written back in the same format.
 */
package arl.terminal.marinelogger.domain.providers;

import static arl.terminal.marinelogger.TestData.log;
import static arl.terminal.marinelogger.TestData.portCall;
import static arl.terminal.marinelogger.TestData.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;

import com.arl.shipping.ui.controls.arlViewModels.cards.ArlCardViewModel;
import com.arl.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationFieldProviderTest {
    private final ConfigurationFieldProvider provider = new ConfigurationFieldProvider();
    private Milestone milestone;

    @Before
    public void fields() {
        portCall();
        // f1 has no cluster and f2 is for c1, so both apply; f3 is for c9 and is left out of c1's
        // fields.
        sql("INSERT INTO configuration_field (id, milestone_id, cluster_id, field_code, label, value_type, default_values, is_sticky) VALUES "
                + "('f1', 'm1', NULL, 'PILOT', 'Pilot', 'STRING', NULL, 1), ('f2', 'm1', 'c1', 'CHECKS', 'Checks', 'SEMI_COLON_SEPARATED_STRING', 'Hull_=_OK;Lights_=_FAIL;Ropes', 0), "
                + "('f3', 'm1', 'c9', 'OTHER', 'Other', 'STRING', NULL, 0)");
        // Two confirmed m1 logs with different pilot values; new, at 2000, is the newer of the
        // two.
        log("old", "m1", null, 1000, true);
        log("new", "m1", null, 2000, true);
        sql("INSERT INTO additional_field VALUES ('old', 'PILOT', 'STRING', 'Smith'), ('new', 'PILOT', 'STRING', 'Jones')");
        milestone = new MilestoneDBRepository().getById("m1");
    }

    /**
     * Always builds for cluster c1 with a null third argument, so tests vary only the source log
     * and the sticky flag.
     */
    private List<ArlFieldViewModel> fields(MilestoneLog sourceLog, boolean isUseStickyValue) {
        MarineLoggerApplication app = MarineLoggerApplication.getInstance();
        return provider.getConfigurationFieldList("c1", milestone, null, sourceLog, app.getSettings(), app.getResources(), isUseStickyValue);
    }

    @Test
    public void restoredValueWinsAndStickyValueIsTheNewestLoggedOnlyWhenAsked() {
        // 2 fields: f1 and f2, with f3's other cluster excluded.
        assertEquals(2, fields(null, true).size());
        // With no source log the sticky pilot value comes from the newer log, new.
        assertEquals("Jones", fields(null, true).get(0).getValue());
        // Without the sticky flag the same field has no value.
        assertNull(fields(null, false).get(0).getValue());
        sql("UPDATE additional_field SET value = 'Brown' WHERE log_id = 'old'");
        // Changed in the old log, the value restored from that log wins over the newer sticky one.
        assertEquals("Brown", fields(new MilestoneLogDBRepository().getById("old"), true).get(0).getValue());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkListParsesDefaultsAndIsWrittenBackInTheSameFormat() {
        ArlFieldViewModel checks = fields(null, true).get(1);
        List<ArlCardViewModel> cards = (List<ArlCardViewModel>) checks.getValue();
        // The default string splits on semicolons into 3 cards; the text after _=_ gives the
        // result, OK as TRUE and FAIL as FALSE, and Ropes, which has none, as null.
        assertEquals(3, cards.size());
        assertEquals("Lights", cards.get(1).getModel().getText());
        assertEquals(Boolean.TRUE, cards.get(0).getModel().getResult());
        assertEquals(Boolean.FALSE, cards.get(1).getModel().getResult());
        assertNull(cards.get(2).getModel().getResult());
        // Written back, the cards give exactly the default string they came from.
        assertEquals("Hull_=_OK;Lights_=_FAIL;Ropes", new FieldValueView(checks).getFieldStringValue());

        sql("INSERT INTO additional_field VALUES ('old', 'CHECKS', 'SEMI_COLON_SEPARATED_STRING', '')");
        // A stored empty string restores 0 cards rather than falling back to the 3 defaults.
        assertEquals(0, ((List<?>) fields(new MilestoneLogDBRepository().getById("old"), true).get(1).getValue()).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commentsMatchTheLogTheFieldOrTheCard() {
        // One comment for the log itself, one for field PILOT and one for item 1 of CHECKS.
        sql("UPDATE milestone_log SET comment = ? WHERE id = 'old'", "[{\"value\":\"log\"},{\"value\":\"pilot\",\"fieldCode\":\"PILOT\"},"
                + "{\"value\":\"card 1\",\"fieldCode\":\"CHECKS\",\"itemNumber\":1}]");
        MilestoneLog log = new MilestoneLogDBRepository().getById("old");
        assertEquals("log", provider.getCommentItem(log, null, null, null, null, null).get(0).getValue());
        // With no field code only the log's own comment matches, so 1 of the 3.
        assertEquals(1, provider.getCommentItem(log, null, null, null, null, null).size());
        assertEquals(1, provider.getCommentItem(log, null, "CHECKS", null, null, null).size());
        // CHECKS with no item number matches its single entry; item 0 finds none, because that
        // entry is for item 1.
        assertEquals(0, provider.getCommentItem(log, null, "CHECKS", 0, null, null).size());
        List<ArlCardViewModel> cards = (List<ArlCardViewModel>) fields(log, true).get(1).getValue();
        // Item 1 is the second card, so its comment lands on index 1.
        assertEquals("card 1", cards.get(1).getCommentParameters().getComments().get(0).getValue());
        assertEquals("pilot", fields(log, true).get(0).getCommentParameters().getComments().get(0).getValue());
    }
}
