/*
 * Finds the port call flagged current; if several rows have is_current = 1, the first row SQLite
 * returns is used.
 */
package arl.terminal.marinelogger.db;

import arl.terminal.marinelogger.domain.entities.PortCall;

public class PortCallDBRepository extends DBRepository {
    public PortCall getCurrent() {
        return first("SELECT id FROM port_call WHERE is_current = 1", cursor -> {
            PortCall portCall = new PortCall();
            portCall.id = string(cursor, "id");
            return portCall;
        });
    }
}
