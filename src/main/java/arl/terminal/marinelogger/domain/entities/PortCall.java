/*
 * A port call known only by its id, which logs and history refer to.
 */
package arl.terminal.marinelogger.domain.entities;

public class PortCall {
    public String id;

    public String getId() {
        return id;
    }
}
