/*
 * On create, this screen builds one text row per milestone of each not-deleted cluster, and a tap
 * on a row opens LogMilestoneActivity for that cluster and milestone. The sync state text is
 * refreshed each time the screen resumes, so it reflects changes made on other screens.
 */
package arl.terminal.marinelogger.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.interfaces.IActivityBase;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.ui.view.logMilestone.LogMilestoneActivity;

/**
 * The launcher: the sync state, the milestones of each cluster to log, and the history.
 */
public class MainActivity extends Activity implements IActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The service, with its repository, is built once per onCreate and used only for this
        // list.
        MilestoneService milestoneService = new MilestoneService(new MilestoneDBRepository());
        ViewGroup milestoneList = findViewById(R.id.milestone_list);
        // There is one row per milestone per cluster, with clusters ordered by name and milestones
        // ordered by level. For example, clusters with three and one milestones give four rows.
        for (MilestoneCluster cluster : milestoneService.getNotDeletedClustersOrderedByName()) {
            for (Milestone milestone : milestoneService.getMilestonesByClusterIdOrderedByLevel(cluster.getId())) {
                TextView item = new TextView(this);
                item.setText(getString(R.string.cluster_milestone, cluster.getName(), milestone.getName()));
                // Each listener captures its own cluster and milestone, so a tap starts logging
                // that exact pair.
                item.setOnClickListener(v -> startActivity(LogMilestoneActivity.newLogIntent(this, cluster.getId(), milestone.getId(), null)));
                milestoneList.addView(item);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate updates the state when the user returns from
        // logging or history.
        invalidateSyncButtonState();
    }

    @Override
    public void invalidateSyncButtonState() {
        ((TextView) findViewById(R.id.sync_state)).setText(getString(R.string.sync_state, MarineLoggerApplication.getInstance().getSyncStatus().name()));
    }
}
