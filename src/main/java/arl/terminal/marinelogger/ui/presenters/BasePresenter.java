/*
 * The base of presenters, typed by the view interface they serve; it declares no members.
 */
package arl.terminal.marinelogger.ui.presenters;

public abstract class BasePresenter<V extends IView> {
}
