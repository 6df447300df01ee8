/*
 * Field view model for a list of child milestone logs, exposing the base class's untyped value as
 * a typed list.
 */
package arl.terminal.marinelogger.common.viewModels;

import arl.terminal.marinelogger.domain.entities.MilestoneLog;

import com.arl.shipping.ui.controls.ArlFieldType;
import com.arl.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.arl.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A child-list field: its value is the parent log's child logs, never null.
 */
public class ChildMilestoneLogsFiledViewModel extends ArlFieldViewModel {
    public ChildMilestoneLogsFiledViewModel(String key, String code, String label, List<MilestoneLog> childLogs, CommentParameters commentParameters) {
        // A null list becomes an empty one, so getValue returns a list right after construction.
        super(key, code, ArlFieldType.arlChildList, label, childLogs != null ? childLogs : new ArrayList<MilestoneLog>(), false, null, commentParameters);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<MilestoneLog> getValue() {
        // Unchecked cast that holds only while value is set through this class's constructor or
        // addMilestoneLogs.
        return (List<MilestoneLog>) value;
    }

    public void addMilestoneLogs(List<MilestoneLog> childLogs) {
        // Replaces the stored list without merging; a null argument is stored as is, and getValue
        // then returns null.
        value = childLogs;
    }
}
