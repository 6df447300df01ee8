/*
 * Backs the history list. It reads the confirmed logs of the application's current port call and
 * formats each log's occurred time for a row. It also appends a comment typed in the history to a
 * log's JSON comment list, saves the log, and then marks the application as not synced. Logs are
 * read and written through its own MilestoneLogService, built with fresh repositories.
 */
package arl.terminal.marinelogger.ui.presenters;

import android.content.res.Resources;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.data.DateHelper;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.Comment;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;

import com.arl.shipping.android.sync.SyncState;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapterPresenter extends BasePresenter<IView> {
    private final Resources resources;
    private final Setting settings;
    private final MilestoneLogService milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(), new LogPhotoDBRepository());

    public HistoryAdapterPresenter(Resources resources, Setting settings) {
        this.resources = resources;
        this.settings = settings;
    }

    /**
     * The current port call's confirmed logs, each group's head before its children.
     */
    public List<MilestoneLog> getMilestoneLogsForCurrentPortCall() {
        PortCall portCall = MarineLoggerApplication.getInstance().getCurrentPortCall();
        // With no current port call, the history is an empty list, not null.
        return portCall == null ? new ArrayList<>() : milestoneLogService.getConfirmedMilestoneLogs(portCall.getId());
    }

    public String getOccurredText(MilestoneLog log) {
        // getOccurred prefers the post timestamp over the logging time; a log with neither shows
        // empty text.
        return log.getOccurred() == null ? "" : DateHelper.dateToString(log.getOccurred().toDate(), "dd MMM yyyy HH:mm");
    }

    /**
     * Adds the text as a comment of the log itself; false when there is no such log.
     */
    public boolean updateLogComment(String logId, String value) {
        MilestoneLog log = milestoneLogService.getMilestoneLog(logId);
        // An unknown id changes nothing and leaves the sync state as it was.
        if (log == null) return false;
        List<Comment> comments = log.getCommentList();
        // A log with no comment yet starts a new list, so its first comment is saved as a
        // one-element JSON array.
        if (comments == null) comments = new ArrayList<>();
        // The comment is tagged with the source "history".
        comments.add(new Comment("history", value, null));
        log.setComment(new Gson().toJson(comments));
        milestoneLogService.saveMilestoneLog(log);
        // The app is marked not_synced only after the save; MainActivity shows this state when it
        // resumes.
        MarineLoggerApplication.getInstance().setSyncStatus(SyncState.not_synced);
        return true;
    }
}
