/*
 * Reads milestones, their configuration fields and the clusters that group them. Each milestone
 * that is read runs one more query for its fields, so a list of n milestones costs n + 1 queries.
 */
package arl.terminal.marinelogger.db;

import android.database.Cursor;

import arl.terminal.marinelogger.common.enums.BehaviourType;
import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;

import java.util.List;

public class MilestoneDBRepository extends DBRepository {
    /**
     * Ends with a WHERE clause and a trailing space, so callers append AND filters or ORDER BY
     * directly.
     */
    private static final String CLUSTER_MILESTONES = "SELECT m.* FROM milestone m JOIN cluster_milestone cm ON cm.milestone_id = m.id WHERE cm.cluster_id = ? ";

    public Milestone getById(String id) {
        return first("SELECT * FROM milestone WHERE id = ?", this::readMilestone, id);
    }

    public List<Milestone> getByClusterIdOrderedByLevel(String clusterId) {
        // Ties on level sort by name. A milestone linked to the cluster twice in cluster_milestone
        // appears twice.
        return query(CLUSTER_MILESTONES + "ORDER BY m.level, m.name", this::readMilestone, clusterId);
    }

    public List<Milestone> getByParentIdOrderedByLevel(String parentId, String clusterId) {
        // Arguments bind in SQL order: clusterId for the base query's placeholder, then parentId.
        return query(CLUSTER_MILESTONES + "AND m.parent_id = ? ORDER BY m.level, m.name", this::readMilestone, clusterId, parentId);
    }

    public String getClusterName(String clusterId) {
        // Returns null when no cluster has that id.
        return first("SELECT name FROM milestone_cluster WHERE id = ?", cursor -> string(cursor, "name"), clusterId);
    }

    /**
     * Only rows with deleted = 0; the column default of 0 keeps a cluster listed unless it is
     * marked deleted.
     */
    public List<MilestoneCluster> getNotDeletedClustersOrderedByName() {
        return query("SELECT * FROM milestone_cluster WHERE deleted = 0 ORDER BY name", cursor -> {
            MilestoneCluster cluster = new MilestoneCluster();
            cluster.id = string(cursor, "id");
            cluster.name = string(cursor, "name");
            return cluster;
        });
    }

    private Milestone readMilestone(Cursor cursor) {
        Milestone milestone = new Milestone();
        milestone.id = string(cursor, "id");
        milestone.name = string(cursor, "name");
        // valueOf throws for an unknown name. The column's 'Momentary' default applies only when
        // an insert leaves the column out.
        milestone.behaviourType = BehaviourType.valueOf(string(cursor, "behaviour_type"));
        // Fields are matched by milestone only; cluster_id is read into each field but does not
        // filter here.
        milestone.configurationFields = query("SELECT * FROM configuration_field WHERE milestone_id = ? ORDER BY rowid", this::readField, milestone.id);
        return milestone;
    }

    private ConfigurationField readField(Cursor cursor) {
        ConfigurationField field = new ConfigurationField();
        field.id = string(cursor, "id");
        field.clusterId = string(cursor, "cluster_id");
        field.fieldCode = string(cursor, "field_code");
        field.label = string(cursor, "label");
        field.valueType = ValueType.valueOf(string(cursor, "value_type"));
        field.defaultValues = string(cursor, "default_values");
        field.selectOnly = bool(cursor, "select_only");
        field.isSticky = bool(cursor, "is_sticky");
        return field;
    }
}
