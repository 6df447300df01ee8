/*
 * A milestone type that holds its configuration fields for all clusters.
 * getConfigurationFieldsForCluster narrows them to one cluster, and MilestoneService uses that to
 * decide parenthood and to list field codes.
 */
package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.common.enums.BehaviourType;

import java.util.ArrayList;
import java.util.List;

public class Milestone {
    public String id;
    public String name;
    public BehaviourType behaviourType;
    public List<ConfigurationField> configurationFields = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BehaviourType getBehaviourType() {
        return behaviourType;
    }

    public List<ConfigurationField> getConfigurationFields() {
        return configurationFields;
    }

    /**
     * The fields of this cluster; a field with no cluster counts for all of them.
     */
    public List<ConfigurationField> getConfigurationFieldsForCluster(String clusterId) {
        List<ConfigurationField> fields = new ArrayList<>();
        for (ConfigurationField field : configurationFields) {
            // The null test comes first, so equals is never called on a null clusterId. With
            // fields in cluster null and cluster "A", asking for "B" returns one field, and asking
            // for "A" returns two.
            if (field.clusterId == null || field.clusterId.equals(clusterId)) fields.add(field);
        }
        return fields;
    }
}
