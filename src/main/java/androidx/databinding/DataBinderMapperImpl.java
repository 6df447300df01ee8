package androidx.databinding;

import android.view.View;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.databinding.HistoryMilestoneItemExpandedBindingImpl;

/**
 * The app's binding mapper: turns a layout id into the binding of that layout.
 */
public class DataBinderMapperImpl {
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.history_milestone_item_expanded) {
            return new HistoryMilestoneItemExpandedBindingImpl(component, view);
        }
        // Any other layout id gives null; only history_milestone_item_expanded has a binding here.
        return null;
    }
}
