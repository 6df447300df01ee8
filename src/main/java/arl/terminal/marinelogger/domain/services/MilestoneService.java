/*
 * A thin layer over MilestoneDBRepository that answers milestone and cluster queries. It adds two
 * cluster-aware helpers: one decides whether a milestone is a parent in a cluster, and one lists
 * its field codes there. Both use Milestone.getConfigurationFieldsForCluster, so fields without a
 * cluster count in every cluster.
 */
package arl.terminal.marinelogger.domain.services;

import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;

import java.util.ArrayList;
import java.util.List;

public class MilestoneService {
    private final MilestoneDBRepository milestoneDBRepository;

    public MilestoneService(MilestoneDBRepository milestoneDBRepository) {
        this.milestoneDBRepository = milestoneDBRepository;
    }

    public Milestone getFirstOrDefaultById(String id) {
        return milestoneDBRepository.getById(id);
    }

    public String getFirstOrDefaultMilestoneClusterNameById(String clusterId) {
        return milestoneDBRepository.getClusterName(clusterId);
    }

    /**
     * A milestone is a parent in a cluster when it has a child-list field there.
     */
    public boolean isMilestoneParent(Milestone milestone, String clusterId) {
        // Only the fields for this cluster count, so a milestone can be a parent in one cluster
        // and not in another. With no matching fields, the answer is false.
        for (ConfigurationField field : milestone.getConfigurationFieldsForCluster(clusterId)) {
            // The value type's own isChildMilestone test decides, which differs from
            // MilestoneLogService, where only the CHILD_MILESTONE_LIST type counts across all
            // clusters.
            if (field.getValueType().isChildMilestone()) return true;
        }
        return false;
    }

    public List<Milestone> getMilestonesByClusterIdOrderedByLevel(String clusterId) {
        return milestoneDBRepository.getByClusterIdOrderedByLevel(clusterId);
    }

    public List<MilestoneCluster> getNotDeletedClustersOrderedByName() {
        return milestoneDBRepository.getNotDeletedClustersOrderedByName();
    }

    /**
     * The codes of the milestone's fields in the cluster.
     */
    public List<String> getConfigurationFields(Milestone milestone, String clusterId) {
        // The codes come in the milestone's field order; for example, a cluster-less field "X" and
        // a field "Y" of this cluster give [X, Y].
        List<String> fieldCodes = new ArrayList<>();
        for (ConfigurationField field : milestone.getConfigurationFieldsForCluster(clusterId)) {
            fieldCodes.add(field.getFieldCode());
        }
        return fieldCodes;
    }

    public List<Milestone> getMilestonesByParentIdOrderedByLevel(String parentId, String clusterId) {
        return milestoneDBRepository.getByParentIdOrderedByLevel(parentId, clusterId);
    }
}
