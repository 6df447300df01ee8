/*
 * Shows the current port call's history in an expandable list. The adapter is built when the view
 * is created and reloaded on every resume. The adapter is given this fragment back, and
 * navigateMilestonesScreen opens the log screen so an existing log can be edited.
 */
package arl.terminal.marinelogger.ui.view.history;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.adapters.HistoryMilestonesAdapter;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.ui.view.logMilestone.LogMilestoneActivity;

/**
 * The history of the current port call: confirmed logs grouped under their heads.
 */
public class HistoryMilestonesFragment extends Fragment {
    /**
     * Null until onCreateView runs, so onResume and getAdapter depend on the view having been
     * created first.
     */
    private HistoryMilestonesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExpandableListView list = (ExpandableListView) inflater.inflate(R.layout.fragment_history, container, false);
        adapter = new HistoryMilestonesAdapter(getActivity(), this, getFragmentManager(), MarineLoggerApplication.getInstance().getSettings());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes changes made on the log screen, such as a confirmed log
        // or a new comment, appear when the user comes back.
        adapter.refreshHistory();
    }

    public HistoryMilestonesAdapter getAdapter() {
        return adapter;
    }

    public void navigateMilestonesScreen(MilestoneLog log, boolean isRealyClickedByUser) {
        // Opens the stored log itself rather than a copy (duplicate false), and passes the cluster
        // id so the log screen takes its edit mode.
        startActivity(LogMilestoneActivity.logIntent(getActivity(), log.getId(), log.getMilestoneClusterId(), false));
    }
}
