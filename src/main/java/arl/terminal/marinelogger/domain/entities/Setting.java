/*
 * Holds whether post timestamps are allowed; presenters and factories pass it along.
 */
package arl.terminal.marinelogger.domain.entities;

public class Setting {
    public boolean allowPostTimestamps;

    public boolean isAllowPostTimestamps() {
        return allowPostTimestamps;
    }
}
