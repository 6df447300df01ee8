/*
 * Holds the row logic that a group head and a child row share. getViewModel gives the milestone
 * name and the occurred text from the presenter. setData shows the post timestamp icon and loads
 * the log's parsed comments into the comment icon. A tap on that icon opens a text input dialog
 * whose result goes to the history fragment's adapter.
 */
package arl.terminal.marinelogger.ui.view.history;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.view.View;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.Comment;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.factories.FieldViewModelsFactory;
import arl.terminal.marinelogger.ui.presenters.HistoryAdapterPresenter;

import com.arl.shipping.ui.controls.activities.arlComments.CommentItem;
import com.arl.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;
import com.arl.shipping.ui.controls.dialogs.ArlTextualInputDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A history row: the parts that a group head and a child row share.
 */
public class HistoryItemExpanded {
    public static HistoryItemExpandedViewModel getViewModel(MilestoneLog log, HistoryAdapterPresenter presenter) {
        return new HistoryItemExpandedViewModel(log.getMilestone().getName(), presenter.getOccurredText(log));
    }

    /**
     * Shows the post timestamp icon and the log's comments; a tap on the comment icon asks for a
     * new comment, which goes to the history's adapter.
     */
    public static void setData(MilestoneLog log, View view, HistoryAdapterPresenter presenter, Setting settings, Resources resources, FragmentManager fm) {
        // GONE rather than INVISIBLE, so the icon takes no space when the log has no post
        // timestamp.
        view.findViewById(R.id.historyPostTimestamp).setVisibility(log.getPostTimestamp() != null ? View.VISIBLE : View.GONE);
        List<CommentItem> commentItems = new ArrayList<>();
        List<Comment> comments = log.getCommentList();
        // A log without comments gives an empty item list, not null.
        if (comments != null) {
            comments.forEach(comment -> commentItems.add(FieldViewModelsFactory.createCommentItem(comment, null, resources, settings)));
        }
        ArlCommentConfiguration iconComment = view.findViewById(R.id.iconComment);
        // The parameters are keyed by the log id, with no item ids, field code or value type.
        iconComment.setCommentParameters(FieldViewModelsFactory.createCommentParameters(log.getId(), null, null, null, commentItems, resources, settings));
        iconComment.setOnClickListener(v -> {
            // The fragment is looked up at tap time, so the dialog reports to whichever fragment
            // is in the history container then; the cast expects a HistoryMilestonesFragment.
            HistoryMilestonesFragment fragment = (HistoryMilestonesFragment) fm.findFragmentById(R.id.history_fragment);
            // The dialog is keyed by the log id and starts with empty text, so the adapter can
            // tell which log the new comment belongs to.
            ArlTextualInputDialog.newInstance(log.getId(), resources.getString(R.string.add_comment), "", fragment.getAdapter()).show(fm, "comment");
        });
    }
}
