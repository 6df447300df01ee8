package arl.terminal.marinelogger.ui.view.logMilestone;

import arl.terminal.marinelogger.ui.presenters.IView;

/**
 * Adds no members to IView; LogMilestoneActivity implements it and passes itself to its presenter.
 */
public interface ILogMilestoneView extends IView {
}
