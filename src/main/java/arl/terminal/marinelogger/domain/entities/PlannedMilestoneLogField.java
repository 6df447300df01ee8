/*
 * One planned value, with its field code, type and text, which MilestoneLogAdditionalField copies
 * into a log's field.
 */
package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.common.enums.ValueType;

public class PlannedMilestoneLogField {
    public String fieldCode;
    public ValueType valueType;
    public String value;

    public String getFieldCode() {
        return fieldCode;
    }
}
