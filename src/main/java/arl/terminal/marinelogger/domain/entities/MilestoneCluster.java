/*
 * A named milestone cluster; MainActivity lists the clusters that the repository returns as not
 * deleted.
 */
package arl.terminal.marinelogger.domain.entities;

public class MilestoneCluster {
    public String id;
    public String name;
    public boolean deleted;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
