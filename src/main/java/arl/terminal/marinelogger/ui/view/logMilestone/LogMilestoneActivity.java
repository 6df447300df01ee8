/*
 * Runs the screen for one log of a milestone in one of three modes, chosen from the intent extras,
 * with a presenter holding all log state. onCreate builds the presenter first, then draws from it
 * the names, the draft and post timestamps, plan buttons, one control per field, comments and
 * photos. Each edit goes to the presenter as soon as it is made, not on confirm. Confirm, delete
 * and duplicate all close through leave(), and onPause keeps a draft only when a new log is closed
 * some other way.
 */
package arl.terminal.marinelogger.ui.view.logMilestone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.viewModels.ChildMilestoneLogsFiledViewModel;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.db.PlannedMilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLog;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogField;
import arl.terminal.marinelogger.domain.services.PlannedMilestoneLogService;
import arl.terminal.marinelogger.ui.presenters.milestoneLog.LogMilestonePresenter;

import com.arl.shipping.photologging.ArlPhotoLoggingControl;
import com.arl.shipping.ui.controls.activities.arlComments.CommentItem;
import com.arl.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;
import com.arl.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.arl.shipping.ui.controls.arlViewModels.cards.ArlCardViewModel;
import com.arl.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;
import com.arl.shipping.ui.controls.dialogs.ArlTextualInputDialog;
import com.arl.shipping.ui.controls.models.ArlCheckCardModel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The log screen: a new log (cluster, milestone, parent log), an existing log (log id, cluster)
 * or a duplicate of a log (log id). A new log left without confirming stays as a draft.
 */
public class LogMilestoneActivity extends Activity implements ILogMilestoneView, ArlTextualInputDialog.OnValueEnteredListener {
    /**
     * Intent extra keys: the two factory methods write them and onCreate reads them back, so a key
     * renamed in one place must change in both.
     */
    private static final String EXTRA_CLUSTER_ID = "clusterId";
    private static final String EXTRA_MILESTONE_ID = "milestoneId";
    private static final String EXTRA_PARENT_LOG_ID = "parentLogId";
    private static final String EXTRA_LOG_ID = "logId";
    private static final String EXTRA_DUPLICATE = "duplicate";
    /**
     * Post timestamps are typed and shown to the minute and read in UTC, so the same text gives
     * the same instant on any device zone; the tests show 2026-12-01 08:30 stored as 1796113800000
     * ms.
     */
    private static final DateTimeFormatter POST_TIMESTAMP_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").withZoneUTC();

    /**
     * Built once in onCreate; every later read, redraw and save goes through it.
     */
    private LogMilestonePresenter presenter;
    /**
     * Set only by leave(), so onPause can tell a close through confirm, delete or duplicate from
     * any other close.
     */
    private boolean isDone;

    /**
     * Carries no log id extra, which is what makes onCreate take the new-log mode; parentLogId is
     * null for a top-level log and holds the parent's log id when a child is added.
     */
    public static Intent newLogIntent(Context context, String clusterId, String milestoneId, String parentLogId) {
        return new Intent(context, LogMilestoneActivity.class).putExtra(EXTRA_CLUSTER_ID, clusterId)
                .putExtra(EXTRA_MILESTONE_ID, milestoneId).putExtra(EXTRA_PARENT_LOG_ID, parentLogId);
    }

    /**
     * With isDuplicate true, onCreate builds a copy from the log id alone and ignores clusterId,
     * which is why the duplicate button passes null.
     */
    public static Intent logIntent(Context context, String logId, String clusterId, boolean isDuplicate) {
        return new Intent(context, LogMilestoneActivity.class).putExtra(EXTRA_LOG_ID, logId)
                .putExtra(EXTRA_CLUSTER_ID, clusterId).putExtra(EXTRA_DUPLICATE, isDuplicate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_milestone);
        Intent intent = getIntent();
        // The log id picks the mode: none means a new log from cluster, milestone and parent; an
        // id with the duplicate flag means a copy; any other id edits the stored log in the given
        // cluster.
        String logId = intent.getStringExtra(EXTRA_LOG_ID);
        String clusterId = intent.getStringExtra(EXTRA_CLUSTER_ID);
        if (logId == null) {
            presenter = new LogMilestonePresenter(clusterId, intent.getStringExtra(EXTRA_MILESTONE_ID), intent.getStringExtra(EXTRA_PARENT_LOG_ID), this);
        } else if (intent.getBooleanExtra(EXTRA_DUPLICATE, false)) {
            presenter = new LogMilestonePresenter(logId, this);
        } else {
            presenter = new LogMilestonePresenter(logId, clusterId, this);
        }

        ((TextView) findViewById(R.id.milestone_name)).setText(presenter.getMilestone().getName());
        // The cluster name is first stored in the presenter from the cluster id, then read back
        // for the label.
        if (presenter.isShowClusterName()) {
            presenter.saveCurrentClusterNameByClusterId();
            ((TextView) findViewById(R.id.cluster_name)).setText(presenter.getCurrentMilestoneClusterName());
        }
        // Non-null only for a reopened draft; otherwise the label keeps its layout text, which the
        // tests see as empty.
        String draftTimestamp = presenter.getDraftTimestamp();
        if (draftTimestamp != null) {
            ((TextView) findViewById(R.id.draft_timestamp)).setText(getString(R.string.draft_timestamp, draftTimestamp));
        }
        EditText postTimestamp = findViewById(R.id.post_timestamp);
        // Visible when posting is allowed or a value exists to show, but editable only when
        // allowed, so a stored value can appear read-only.
        postTimestamp.setVisibility(presenter.isAllowPostTimestamps() || presenter.isShowPostTimestamp() ? View.VISIBLE : View.GONE);
        postTimestamp.setEnabled(presenter.isAllowPostTimestamps());
        if (presenter.isShowPostTimestamp()) {
            postTimestamp.setText(POST_TIMESTAMP_FORMAT.print(presenter.getPostTimestamp()));
        }
        // The text is applied only on an editor action; text that does not match the pattern sets
        // an error on the field and leaves the presenter's value as it was.
        postTimestamp.setOnEditorActionListener((v, actionId, event) -> {
            try {
                presenter.updatePostTimestamp(POST_TIMESTAMP_FORMAT.parseDateTime(v.getText().toString()));
            } catch (IllegalArgumentException e) {
                v.setError(getString(R.string.post_timestamp));
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs.
            return false;
        });
        // Each of these draws from presenter state; showFields and showComments are called again
        // later and clear their containers first.
        showPlans();
        showFields();
        showComments();
        ArlPhotoLoggingControl photos = findViewById(R.id.photos);
        photos.setPhotos(presenter.getPhotos());
        findViewById(R.id.take_photo).setOnClickListener(v -> {
            // The control's whole list is saved after the shot, and the control then shows the
            // list the presenter returns.
            photos.takePhoto();
            photos.setPhotos(presenter.savePhotos(photos.getPhotos()));
        });
        // The dialog is keyed by the log id, starts empty and reports back to onValueEntered on
        // this activity.
        findViewById(R.id.log_comment).setOnClickListener(v -> ArlTextualInputDialog.newInstance(presenter.getMilestoneLogId(),
                getString(R.string.add_comment), "", this).show(getFragmentManager(), "comment"));
        findViewById(R.id.confirm).setOnClickListener(v -> {
            // Confirms, then updates the milestone's sync status, then leaves; the tests see the
            // launcher switch to not synced afterwards.
            presenter.confirmMilestoneLog();
            presenter.updateSyncStatusOfMilestone();
            leave();
        });
        findViewById(R.id.delete).setOnClickListener(v -> {
            // Removes the log, then leaves so onPause does not store the removed new log again as
            // a draft.
            presenter.removeMilestoneLog();
            leave();
        });
        View duplicate = findViewById(R.id.duplicate);
        // Hidden on a new log, so only a stored log is offered for copying.
        duplicate.setVisibility(presenter.isNewMilestoneLog() ? View.GONE : View.VISIBLE);
        duplicate.setOnClickListener(v -> {
            // The copy opens in duplicate mode, which needs only the log id, and this screen
            // closes so the copy screen takes its place.
            startActivity(logIntent(this, presenter.getMilestoneLogId(), null, true));
            leave();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws only when the presenter reports a change to child list fields, e.g. after a
        // child log opened from this screen was confirmed.
        if (presenter.refreshChildMilestoneListFields()) {
            showFields();
        }
    }

    private void showPlans() {
        // Plans are offered only on a new log, and only when the presenter reports that some
        // exist.
        if (!presenter.isNewMilestoneLog() || !presenter.isExistPlanned()) {
            return;
        }
        ViewGroup plans = findViewById(R.id.plans);
        // Each unconfirmed plan for this milestone, cluster and current port call becomes one
        // button whose label is the plan word followed by each planned value.
        for (PlannedMilestoneLog plan : new PlannedMilestoneLogService(new PlannedMilestoneLogDBRepository()).getUnconfirmedPlannedMilestoneLogList(
                presenter.getMilestoneId(), presenter.getClusterId(), MarineLoggerApplication.getInstance().getCurrentPortCall().getId())) {
            Button button = new Button(this);
            button.setText(R.string.plan);
            for (PlannedMilestoneLogField field : plan.getPlannedFields()) {
                button.append(" " + field.value);
            }
            button.setOnClickListener(v -> {
                // A parent's group index embeds the log's time, so the log takes one first.
                presenter.setLocationAndTimeInLog();
                try {
                    // Fills the log from the plan, so in the tests a planned BERTH value B7
                    // replaces the default B4; an IOException is rethrown unchecked and ends the
                    // click with that exception.
                    presenter.saveMilestonelogFromPlanned(plan.id);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                // Redraws the fields so the plan's values show in their controls.
                showFields();
            });
            plans.addView(button);
        }
    }

    /**
     * Sets the flag before finish() so that the onPause run that finish() triggers already sees
     * it.
     */
    private void leave() {
        isDone = true;
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing rules out a pause where the screen stays open; only a new log that is
        // abandoned, for example with Back, is kept as a draft, and a stored log is not touched
        // here.
        if (isFinishing() && !isDone && presenter.isNewMilestoneLog()) {
            presenter.saveDraftMilestoneLog();
        }
    }

    /**
     * Rebuilds from scratch, adding a label and then a control for each field, so field n's
     * control is child 2n+1 (the tests read the controls that way).
     */
    private void showFields() {
        ViewGroup fields = findViewById(R.id.fields);
        fields.removeAllViews();
        for (ArlFieldViewModel configurator : presenter.getConfigurators()) {
            TextView label = new TextView(this);
            label.setText(configurator.getLabel());
            fields.addView(label);
            fields.addView(createControl(configurator));
        }
    }

    /**
     * One plain control a field: a check box, a check box a card of a check list, or a text field
     * that stores its text when done.
     */
    @SuppressWarnings("unchecked")
    private View createControl(ArlFieldViewModel configurator) {
        // The value depends on the field type: a boolean-like value, a list of cards, child logs,
        // or text.
        Object value = configurator.getValue();
        switch (configurator.getFieldType()) {
            case arlBoolean:
                CheckBox checkBox = new CheckBox(this);
                // A value whose text is not true, including null (String.valueOf gives "null"),
                // starts unchecked.
                checkBox.setChecked(Boolean.parseBoolean(String.valueOf(value)));
                checkBox.setOnCheckedChangeListener((v, isChecked) -> saveValue(configurator, isChecked));
                return checkBox;
            case arlCheckList:
                LinearLayout cardViews = new LinearLayout(this);
                cardViews.setOrientation(LinearLayout.VERTICAL);
                // This list is the view model's own value; each tick swaps one card in place and
                // then saves the whole list.
                List<ArlCardViewModel> cards = (List<ArlCardViewModel>) value;
                for (int i = 0; i < cards.size(); i++) {
                    int index = i;
                    ArlCardViewModel card = cards.get(i);
                    CheckBox cardView = new CheckBox(this);
                    cardView.setText(card.getModel().getText());
                    // Only TRUE shows as ticked, so FALSE and null (unanswered) both show
                    // unticked, and a card ticked and then unticked stores FALSE, not its former
                    // null.
                    cardView.setChecked(Boolean.TRUE.equals(card.getModel().getResult()));
                    cardView.setOnCheckedChangeListener((v, isChecked) -> {
                        ArlCheckCardModel model = new ArlCheckCardModel(card.getModel().getId(), isChecked, card.getModel().getText());
                        // A new card view model keeps the key, item ids, type and comment
                        // parameters and changes only the result.
                        cards.set(index, new ArlCardViewModel(card.getKey(), card.getItemIds(), card.getFieldType(), model, card.getCommentParameters()));
                        saveValue(configurator, cards);
                    });
                    cardViews.addView(cardView);
                }
                return cardViews;
            // Shows the names of the logged children and then one add button per child milestone;
            // with one child milestone and one child log that is 2 rows, and 3 once a second child
            // is confirmed.
            case arlChildList:
                LinearLayout children = new LinearLayout(this);
                children.setOrientation(LinearLayout.VERTICAL);
                for (MilestoneLog childLog : ((ChildMilestoneLogsFiledViewModel) configurator).getValue()) {
                    TextView childLogView = new TextView(this);
                    childLogView.setText(childLog.getMilestone().getName());
                    children.addView(childLogView);
                }
                for (Milestone child : presenter.getChildMilestones(presenter.getMilestoneId(), presenter.getClusterId())) {
                    Button button = new Button(this);
                    button.setText(getString(R.string.add_child, child.getName()));
                    // Passes this log's id as the parent, so the new log joins this log's list of
                    // children.
                    button.setOnClickListener(v -> startActivity(newLogIntent(this, presenter.getClusterId(), child.getId(), presenter.getMilestoneLogId())));
                    children.addView(button);
                }
                return children;
            default:
                // Every other type is single-line text, saved only on an editor action; an empty
                // text saves null instead of an empty string.
                EditText editText = new EditText(this);
                editText.setSingleLine();
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // A null value shows as an empty field instead of the text null.
                editText.setText(value == null ? "" : value.toString());
                editText.setOnEditorActionListener((v, actionId, event) -> {
                    String text = v.getText().toString();
                    saveValue(configurator, text.isEmpty() ? null : text);
                    return false;
                });
                return editText;
        }
    }

    private void saveValue(ArlFieldViewModel configurator, Object value) {
        // The view model is updated first, because the FieldValueView handed to the presenter is
        // built from it.
        configurator.setValue(value);
        presenter.saveValue(new FieldValueView(configurator));
    }

    private void showComments() {
        // Parameters are rebuilt on each call, so a comment saved just before appears in the list.
        presenter.initializeCommentParameters();
        CommentParameters commentParameters = presenter.getCommentParameters();
        ((ArlCommentConfiguration) findViewById(R.id.log_comment)).setCommentParameters(commentParameters);
        ViewGroup comments = findViewById(R.id.comments);
        comments.removeAllViews();
        // With no comments the container is just left empty.
        if (commentParameters.getComments() != null) {
            for (CommentItem comment : commentParameters.getComments()) {
                TextView commentView = new TextView(this);
                commentView.setText(comment.getValue());
                comments.addView(commentView);
            }
        }
    }

    /**
     * A new comment of the log itself, stored with the log.
     */
    @Override
    public void onValueEntered(String id, String value) {
        // Saved under the log key with no item, then the log itself is saved; the tests find the
        // text in the log row's comment column.
        presenter.saveComment("log", value, null);
        presenter.saveMilestoneLog();
        // Redraws the list so the new comment shows at once.
        showComments();
    }
}
