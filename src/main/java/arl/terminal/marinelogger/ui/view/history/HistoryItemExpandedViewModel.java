/*
 * Holds two display texts, a milestone name and an occurrence text, in final fields that the
 * constructor sets once and the getters only read back.
 */
package arl.terminal.marinelogger.ui.view.history;

public class HistoryItemExpandedViewModel {
    private final CharSequence milestoneName;
    private final CharSequence occurred;

    public HistoryItemExpandedViewModel(CharSequence milestoneName, CharSequence occurred) {
        this.milestoneName = milestoneName;
        this.occurred = occurred;
    }

    public CharSequence getMilestoneName() {
        return milestoneName;
    }

    public CharSequence getOccurred() {
        return occurred;
    }
}
