/*
 * Binds a group head's row. It fills in the milestone name and occurred time from
 * HistoryItemExpanded's view model, then wires the left layout to the click listener. The post
 * timestamp icon and comment icon are set up in HistoryItemExpanded.setData, which child rows
 * share.
 */
package arl.terminal.marinelogger.ui.view.history;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.ui.presenters.HistoryAdapterPresenter;

/**
 * The row of a group's head in the history.
 */
public class HistoryItem {
    public interface OnClickMilestoneLogListener {
        /**
         * This row always passes true for isRealyClickedByUser.
         */
        void OnClickMilestoneLogListener(MilestoneLog log, boolean isRealyClickedByUser);
    }

    private final View view;
    private final Resources resources;
    private final HistoryAdapterPresenter presenter;
    private final FragmentManager fm;
    private final Setting settings;
    private final OnClickMilestoneLogListener listener;

    public HistoryItem(View view, Resources resources, HistoryAdapterPresenter presenter, FragmentManager fm, Setting settings, OnClickMilestoneLogListener listener) {
        this.view = view;
        this.resources = resources;
        this.presenter = presenter;
        this.fm = fm;
        this.settings = settings;
        this.listener = listener;
    }

    /**
     * A tap on the texts opens the log; a tap beside them expands or collapses the group.
     */
    public void setData(MilestoneLog log) {
        HistoryItemExpandedViewModel viewModel = HistoryItemExpanded.getViewModel(log, presenter);
        ((TextView) view.findViewById(R.id.historyMilestone)).setText(viewModel.getMilestoneName());
        ((TextView) view.findViewById(R.id.historyOccurredTime)).setText(viewModel.getOccurred());
        // Only the left layout reports the click, so taps elsewhere on the row do not open the
        // log.
        view.findViewById(R.id.left_history_layout).setOnClickListener(v -> listener.OnClickMilestoneLogListener(log, true));
        // The shared setup runs last and sets the post timestamp icon and the comment icon on the
        // same view.
        HistoryItemExpanded.setData(log, view, presenter, settings, resources, fm);
    }

    public View resultView() {
        return view;
    }
}
