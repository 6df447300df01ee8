package arl.terminal.marinelogger.infrastructure;

import org.joda.time.DateTime;

/**
 * One typed value of a configured field; only the getter of the field's type returns a value.
 */
public interface IAdditionalField {
    /**
     * Wrapper types, so a value of another type can be null.
     */
    Boolean getFieldBooleanValue();

    Long getFieldLongValue();

    Double getFieldDoubleValue();

    DateTime getFieldDateTimeValue();

    String getFieldStringValue();
}
