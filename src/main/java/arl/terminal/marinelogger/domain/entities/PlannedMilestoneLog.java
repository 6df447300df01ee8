/*
 * A planned log of a port call. A MilestoneLog constructor copies its cluster, port call, parent
 * flag, group index and id into an actual log, but takes parentGroupLogId as its own argument
 * rather than from here. Its planned fields can each become a stored MilestoneLogAdditionalField.
 */
package arl.terminal.marinelogger.domain.entities;

import java.util.ArrayList;
import java.util.List;

public class PlannedMilestoneLog {
    public String id;
    public String portCallId;
    public String clusterId;
    public Milestone milestone;
    public boolean isParent;
    public String groupIndex;
    public String parentGroupLogId;
    public List<PlannedMilestoneLogField> plannedFields = new ArrayList<>();

    public Milestone getMilestone() {
        return milestone;
    }

    public List<PlannedMilestoneLogField> getPlannedFields() {
        return plannedFields;
    }

    public boolean getIsParent() {
        return isParent;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    public void setGroupIndex(String groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setParentGroupLogId(String parentGroupLogId) {
        this.parentGroupLogId = parentGroupLogId;
    }
}
