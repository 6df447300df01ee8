/*
 * A marker interface for views; it declares no methods and only types BasePresenter.
 */
package arl.terminal.marinelogger.ui.presenters;

public interface IView {
}
