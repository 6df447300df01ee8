/*
 * Pairs each stored field type with the UI control type that edits it. The constant names are
 * saved in the database and read back with valueOf.
 */
package arl.terminal.marinelogger.common.enums;

import com.arl.shipping.ui.controls.ArlFieldType;

/**
 * The type of a configured field, with the control that edits it. STRING comes first, so a text
 * control maps back to plain text.
 */
public enum ValueType {
    STRING(ArlFieldType.arlText),
    BOOLEAN(ArlFieldType.arlBoolean),
    INTEGER(ArlFieldType.arlInteger),
    UNSIGNED_INTEGER(ArlFieldType.arlInteger),
    FLOAT(ArlFieldType.arlFloat),
    DATETIME(ArlFieldType.arlDateTime),
    TIME_ONLY(ArlFieldType.arlDateTime),
    HOUR_ONLY(ArlFieldType.arlDateTime),
    DAY_MONTH_YEAR(ArlFieldType.arlDateTime),
    MONTH_YEAR(ArlFieldType.arlDateTime),
    YEAR_ONLY(ArlFieldType.arlDateTime),
    SEMI_COLON_SEPARATED_STRING(ArlFieldType.arlCheckList),
    CHILD_MILESTONE_LIST(ArlFieldType.arlChildList),
    CONTAINER_NUMBER(ArlFieldType.arlContainerNumber),
    /**
     * UNKNOWN also maps to arlText, but it comes last, so of never returns it for a text control.
     */
    UNKNOWN(ArlFieldType.arlText);

    private final ArlFieldType fieldType;

    ValueType(ArlFieldType fieldType) {
        this.fieldType = fieldType;
    }

    public ArlFieldType getFieldType() {
        return fieldType;
    }

    public boolean isChildMilestone() {
        return this == CHILD_MILESTONE_LIST;
    }

    /**
     * Several constants share a control, so going back loses detail. arlInteger gives INTEGER and
     * never UNSIGNED_INTEGER; arlDateTime gives DATETIME. A control type that no constant uses
     * gives UNKNOWN.
     */
    public static ValueType of(ArlFieldType fieldType) {
        for (ValueType valueType : values()) {
            if (valueType.fieldType == fieldType) return valueType;
        }
        return UNKNOWN;
    }
}
