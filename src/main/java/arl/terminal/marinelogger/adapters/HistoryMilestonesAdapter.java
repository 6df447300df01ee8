/*
 * Turns the milestone logs of the current port call into an expandable list: each group holds the
 * logs filed under one key, the first of them shown as the group row and the rest as children.
 * setMilestoneLogsList builds an insertion-ordered map from key to logs. Every position lookup
 * turns the map's values into an array and indexes it, so group order follows the order in which
 * each key first appears. The presenter supplies the logs and saves comment edits; after a saved
 * edit, or when the application flag asks for a refresh, the map is rebuilt and the list is
 * notified. Group row views are kept by position so that expanding or collapsing can swap their
 * indicator icon.
 */
package arl.terminal.marinelogger.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.interfaces.IActivityBase;
import arl.terminal.marinelogger.databinding.HistoryMilestoneItemExpandedBinding;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.ui.presenters.HistoryAdapterPresenter;
import arl.terminal.marinelogger.ui.presenters.IView;
import arl.terminal.marinelogger.ui.view.history.HistoryItem;
import arl.terminal.marinelogger.ui.view.history.HistoryItemExpanded;
import arl.terminal.marinelogger.ui.view.history.HistoryMilestonesFragment;

import com.arl.shipping.ui.controls.dialogs.ArlTextualInputDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An adapter for binding data sets to history expanded list
 */

public class HistoryMilestonesAdapter extends BaseExpandableListAdapter
        implements IView, ArlTextualInputDialog.OnValueEnteredListener, HistoryItem.OnClickMilestoneLogListener {
    /**
     * Keys are a non-child log's own id or a child's parent group id. Index 0 of each list is the
     * group row and the rest are children, and every count and position method assumes this split.
     */
    private Map<String, List<MilestoneLog>> logs;
    private Resources resources;
    private Activity activity;
    private FragmentManager fm;
    private Setting settings;
    /**
     * Filled by getGroupView and read by onGroupCollapsed and onGroupExpanded; a position that has
     * not been drawn yet has no entry here.
     */
    private Map<Integer, View> views = new LinkedHashMap<>();
    private HistoryAdapterPresenter presenter;
    private HistoryMilestonesFragment fragment;

    public HistoryMilestonesAdapter(Activity activity, HistoryMilestonesFragment fragment, FragmentManager fm, Setting settings) {
        this.activity = activity;
        this.fragment = fragment;
        this.resources = activity.getResources();
        this.fm = fm;
        this.settings = settings;
        this.presenter = new HistoryAdapterPresenter(resources, settings);
        // Loads the logs right away, so counts are ready before the list first asks for them.
        this.setMilestoneLogsList(presenter.getMilestoneLogsForCurrentPortCall());
    }

    public void setMilestoneLogsList(List<MilestoneLog> milestoneLogsList) {
        Map<String, List<MilestoneLog>> tempLogs = new LinkedHashMap<>();
        for (MilestoneLog log : milestoneLogsList) {
            // A child goes under its parent group id and any other log under its own id. For
            // example, A(id a), B(id b, parent a) and C(id c, parent c) give a→[A,B] and c→[C]. C
            // is not a child because its parent id equals its own id. Within a list the input
            // order is kept, so the group row is whichever log under that key came first.
            List<MilestoneLog> childLogs = tempLogs.get(isChild(log) ? log.getParentGroupLogId() : log.getId());
            if (childLogs == null) childLogs = new ArrayList<>();
            childLogs.add(log);
            if (isChild(log)) {
                tempLogs.put(log.getParentGroupLogId(), childLogs);
            } else {
                tempLogs.put(log.getId(), childLogs);
            }
        }
        this.logs = tempLogs;
        // Clears the shared flag after the rebuild, so refreshHistory does nothing more until
        // something sets the flag to true again.
        MarineLoggerApplication.getInstance().setIsNeedHistoryRefresh(false);
    }

    private boolean isChild(MilestoneLog log) {
        return log.getParentGroupLogId() != null && !log.getId().equals(log.getParentGroupLogId());
    }

    @Override
    public void onValueEntered(String logID, String value) {
        // Only when the presenter reports a saved comment: reload, redraw, and ask the hosting
        // activity (cast to IActivityBase) to update its sync button.
        if (presenter.updateLogComment(logID, value)) {
            setMilestoneLogsList(presenter.getMilestoneLogsForCurrentPortCall());
            this.notifyDataSetChanged();
            ((IActivityBase) activity).invalidateSyncButtonState();
        }
    }

    /**
     * refresh/change data of expanded list
     */
    public void refreshHistory() {
        // Reloads only when the application-wide flag is set; otherwise the call does nothing.
        if (MarineLoggerApplication.getInstance().getIsNeedHistoryRefresh()) {
            this.setMilestoneLogsList(presenter.getMilestoneLogsForCurrentPortCall());
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        if (this.logs == null)
            return 0;
        return this.logs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (this.logs == null)
            return 0;
        // Turns the values into an array on every call so the group can be found by position in
        // insertion order.
        List<MilestoneLog> childList = this.logs.values().toArray(new List[logs.size()])[groupPosition];
        // The first log is the group row, so a list [A,B] gives one child.
        return childList.size() > 0 ? childList.size() - 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (this.logs == null)
            return null;
        return getParentMilestone(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (this.logs == null)
            return null;
        return getChildMilestoneList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Based on the string hash of the group row's log id, so the id follows the log rather
        // than its position.
        return getParentMilestone(groupPosition).getId().hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is just its position within its group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Swaps the icon on the stored row view, which relies on getGroupView having already stored a
     * view for this position.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        ((ImageView) views.get(groupPosition).findViewById(R.id.explicationIcon)).setImageResource(R.drawable.ic_group_open);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        ((ImageView) views.get(groupPosition).findViewById(R.id.explicationIcon)).setImageResource(R.drawable.ic_group_close);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Inflates only when no recycled view is passed. The gallery image is hidden once at
        // inflation, and recycled views keep it hidden.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.history_milestone_item, null);
            view.findViewById(R.id.arl_gallery_image_view).setVisibility(View.GONE);
        }

        // Wraps the view in a new HistoryItem on every call, passing this adapter's click handler
        // as a method reference.
        HistoryItem historyItem = new HistoryItem(view, activity.getResources(),
                presenter, fm, settings, this::OnClickMilestoneLogListener);

        historyItem.setData(getParentMilestone(groupPosition));
        // Stores the row view by position so the expand and collapse handlers can find its icon.
        views.put(groupPosition, historyItem.resultView());
        return historyItem.resultView();
    }

    private MilestoneLog getParentMilestone(int groupPosition) {
        return (MilestoneLog) this.logs.values().toArray(new List[logs.size()])[groupPosition].get(0);
    }

    private List<MilestoneLog> getChildMilestoneList(int groupPosition) {
        List<MilestoneLog> milestoneLogList = this.logs.values().toArray(new List[logs.size()])[groupPosition];
        List<MilestoneLog> res = new ArrayList<>();
        // Starts at index 1 to skip the group row, so child position 0 is the list's second log.
        for (int i = 1; i < milestoneLogList.size(); i++) {
            res.add(milestoneLogList.get(i));
        }
        return res;
    }

    private MilestoneLog getChildMilestone(int groupPosition, int childPosition) {
        List<MilestoneLog> milestoneLogList = getChildMilestoneList(groupPosition);
        return milestoneLogList.get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        HistoryMilestoneItemExpandedBinding binding;
        // New views are inflated through data binding with the gallery image hidden; recycled
        // views get their binding back from the tag set below.
        if (childView == null) {
            binding = DataBindingUtil.inflate(
                    inflater, R.layout.history_milestone_item_expanded, parent, false);
            binding.photoControlInfoGroup.findViewById(R.id.arl_gallery_image_view).setVisibility(View.GONE);
            childView = binding.getRoot();
        } else {
            binding = (HistoryMilestoneItemExpandedBinding) childView.getTag();
        }

        MilestoneLog milestoneLog = getChildMilestone(groupPosition, childPosition);

        // Binds a new view model and runs the pending bindings at once, so the texts are current
        // before HistoryItemExpanded.setData fills in the rest.
        binding.setViewModel(HistoryItemExpanded.getViewModel(milestoneLog, presenter));
        binding.executePendingBindings();
        // Keeps the binding on the view so the else branch can reuse it when the view is recycled.
        childView.setTag(binding);

        HistoryItemExpanded.setData(milestoneLog, binding.getRoot(), presenter, settings, resources, fm);

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void OnClickMilestoneLogListener(MilestoneLog log, boolean isRealyClickedByUser) {
        // Passes the clicked log and the user-click flag on to the fragment unchanged.
        fragment.navigateMilestonesScreen(log, isRealyClickedByUser);
    }
}
