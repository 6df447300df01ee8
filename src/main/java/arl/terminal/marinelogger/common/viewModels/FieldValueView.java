/*
 * Turns a field value into one typed slot chosen by its ValueType, then back into text for
 * storage. The value can come from a UI field view model, a stored additional field or raw text.
 * At most one slot is filled, and none when the value is null. getValueText reads the first
 * non-null slot, so stored text and typed values round-trip through the same constructor.
 */
package arl.terminal.marinelogger.common.viewModels;

import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.infrastructure.IAdditionalField;

import com.arl.shipping.ui.controls.arlViewModels.cards.ArlCardViewModel;
import com.arl.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;
import com.arl.shipping.ui.controls.models.ArlCheckCardModel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * A field's value typed by its ValueType. A check list is kept as "text_=_OK;text_=_FAIL;text",
 * the format ConfigurationFieldProvider parses back into cards.
 */
public class FieldValueView implements IAdditionalField {
    private String code;
    private ValueType fieldType;
    private Boolean booleanValue;
    private Long longValue;
    private Double doubleValue;
    private DateTime dateTimeValue;
    private String stringValue;
    private List<MilestoneLog> childLogs;

    public FieldValueView(ArlFieldViewModel fieldViewModel) {
        // The control type maps back through ValueType.of, so an integer control always comes back
        // as INTEGER and a date control as DATETIME.
        this(fieldViewModel.getCode(), ValueType.of(fieldViewModel.getFieldType()), fieldViewModel.getValue());
    }

    public FieldValueView(MilestoneLogAdditionalField additionalField) {
        this(additionalField.getCode(), additionalField.getFieldType(), additionalField.getValueText());
    }

    /**
     * The value is either typed already or its text, as getValueText gives it.
     */
    @SuppressWarnings("unchecked")
    public FieldValueView(String code, ValueType fieldType, Object value) {
        this.code = code;
        this.fieldType = fieldType;
        // A null value leaves every slot null, so getValueText gives null and no value text is
        // stored.
        if (value == null) return;
        // Every value goes through text first, so stored strings and typed values are parsed the
        // same way; for example Long 42 becomes "42" and then 42L again.
        String text = value.toString();
        switch (fieldType) {
            case BOOLEAN:
                // Boolean.valueOf gives false for any text other than "true" (ignoring case), so
                // this case never throws.
                booleanValue = Boolean.valueOf(text);
                break;
            case INTEGER:
            case UNSIGNED_INTEGER:
                // Long.valueOf throws NumberFormatException for text such as "1.5".
                longValue = Long.valueOf(text);
                break;
            case FLOAT:
                doubleValue = Double.valueOf(text);
                break;
            case DATETIME:
            case TIME_ONLY:
            case HOUR_ONLY:
            case DAY_MONTH_YEAR:
            case MONTH_YEAR:
            case YEAR_ONLY:
                // A DateTime keeps its own zone. Text is parsed as ISO and moved to UTC, so an
                // offset of +02:00 moves the clock back two hours.
                dateTimeValue = value instanceof DateTime ? (DateTime) value : DateTime.parse(text).withZone(DateTimeZone.UTC);
                break;
            case CHILD_MILESTONE_LIST:
                // The list reference is kept as given and no text is set, so getValueText returns
                // null.
                childLogs = (List<MilestoneLog>) value;
                break;
            // A list of check cards is flattened to text, then falls through to default so the
            // result lands in stringValue.
            case SEMI_COLON_SEPARATED_STRING:
                if (value instanceof List) {
                    text = checkListToString((List<ArlCardViewModel>) value);
                }
            default:
                // STRING, UNKNOWN, CONTAINER_NUMBER and check lists all end up here as plain text.
                stringValue = text;
        }
    }

    private static String checkListToString(List<ArlCardViewModel> cards) {
        List<String> entries = new ArrayList<>();
        for (ArlCardViewModel card : cards) {
            ArlCheckCardModel model = card.getModel();
            Boolean result = model.getResult();
            // A card with no result gets no suffix; cards A OK, B unset and C FAIL give
            // "A_=_OK;B;C_=_FAIL".
            entries.add(model.getText() + (result == null ? "" : result ? "_=_OK" : "_=_FAIL"));
        }
        // An empty card list gives an empty string, not null.
        return String.join(";", entries);
    }

    public String getCode() {
        return code;
    }

    public ValueType getFieldType() {
        return fieldType;
    }

    /**
     * The value as text, as it is stored; null for a child list, whose logs are stored apart.
     */
    public String getValueText() {
        // The order of checks has no effect, because the constructor fills at most one slot. A
        // DateTime prints in ISO form, which DateTime.parse reads back.
        Object value = booleanValue != null ? booleanValue : longValue != null ? longValue
                : doubleValue != null ? doubleValue : dateTimeValue != null ? dateTimeValue : stringValue;
        return value == null ? null : value.toString();
    }

    public List<MilestoneLog> getFieldMilestoneChildsViewValue() {
        return childLogs;
    }

    @Override
    public Boolean getFieldBooleanValue() {
        return booleanValue;
    }

    @Override
    public Long getFieldLongValue() {
        return longValue;
    }

    @Override
    public Double getFieldDoubleValue() {
        return doubleValue;
    }

    @Override
    public DateTime getFieldDateTimeValue() {
        return dateTimeValue;
    }

    @Override
    public String getFieldStringValue() {
        return stringValue;
    }
}
