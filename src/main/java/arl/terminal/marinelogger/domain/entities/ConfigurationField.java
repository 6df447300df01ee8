/*
 * A milestone's configured input field, with its code, label, value type and the raw option or
 * entry text in defaultValues. Milestone filters these by clusterId, and FieldViewModelsFactory
 * turns each one into a control's view model, splitting defaultValues and passing selectOnly
 * along.
 */
package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.common.enums.ValueType;

public class ConfigurationField {
    public String id;
    /**
     * A null clusterId makes the field count for every cluster in
     * Milestone.getConfigurationFieldsForCluster.
     */
    public String clusterId;
    public String fieldCode;
    public String label;
    public ValueType valueType;
    /**
     * Raw ';'-separated values: the options of a select-only field, or the entries of a check list.
     */
    public String defaultValues;
    public boolean selectOnly;
    public boolean isSticky;

    public String getId() {
        return id;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public String getLabel() {
        return label;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public String getDefaultValues() {
        return defaultValues;
    }

    public boolean getSelectOnly() {
        return selectOnly;
    }

    public boolean getIsSticky() {
        return isSticky;
    }
}
