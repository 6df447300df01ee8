/*
 * Reads, lists and confirms planned milestone logs through their repository. Plans are found by
 * id, by parent, or as the unconfirmed plans of a milestone in a cluster and port call.
 * isExistPlans asks the repository whether such unconfirmed plans exist for the given field codes.
 */
package arl.terminal.marinelogger.domain.services;

import arl.terminal.marinelogger.db.PlannedMilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLog;

import java.util.Collection;
import java.util.List;

public class PlannedMilestoneLogService {
    private final PlannedMilestoneLogDBRepository plannedMilestoneLogDBRepository;

    public PlannedMilestoneLogService(PlannedMilestoneLogDBRepository plannedMilestoneLogDBRepository) {
        this.plannedMilestoneLogDBRepository = plannedMilestoneLogDBRepository;
    }

    public PlannedMilestoneLog getPlannedMilestoneLog(String id) {
        return plannedMilestoneLogDBRepository.getById(id);
    }

    public List<PlannedMilestoneLog> getChildPlannedMilestoneLogList(String id) {
        return plannedMilestoneLogDBRepository.getChildren(id);
    }

    public List<PlannedMilestoneLog> getUnconfirmedPlannedMilestoneLogList(String milestoneId, String clusterId, String portCallId) {
        return plannedMilestoneLogDBRepository.getUnconfirmed(milestoneId, clusterId, portCallId);
    }

    /**
     * Confirms the plan by id through the repository. A MilestoneLog built from this plan keeps
     * the same id as plannedMilestoneLogId.
     */
    public void confirmPlannedMilestoneLog(String id) {
        plannedMilestoneLogDBRepository.confirm(id);
    }

    public boolean isExistPlans(String milestoneId, String clusterId, String portCallId, Collection<String> fieldCodes) {
        return plannedMilestoneLogDBRepository.existsUnconfirmed(milestoneId, clusterId, portCallId, fieldCodes);
    }
}
