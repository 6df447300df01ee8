/*
 * Binds a field value to its log through logId. It is built either from a value the user entered
 * or from a planned field, so both paths store the same code, type and text.
 */
package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.common.viewModels.FieldValueView;

/**
 * A field value stored on a log.
 */
public class MilestoneLogAdditionalField extends FieldValueView {
    public String logId;

    public MilestoneLogAdditionalField(String logId, FieldValueView value) {
        super(value.getCode(), value.getFieldType(), value.getValueText());
        this.logId = logId;
    }

    public MilestoneLogAdditionalField(String logId, PlannedMilestoneLogField plannedField) {
        super(plannedField.fieldCode, plannedField.valueType, plannedField.value);
        this.logId = logId;
    }

    /**
     * Gives the inherited code under the field-code name the other entities use.
     */
    public String getFieldCode() {
        return getCode();
    }
}
