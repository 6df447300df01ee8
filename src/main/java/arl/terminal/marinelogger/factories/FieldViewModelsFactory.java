/*
 * Every field or card view model gets its CommentParameters from createCommentParameters, so
 * comment handling is built the same way everywhere. A child-list field gets a
 * ChildMilestoneLogsFiledViewModel holding logs. Any other field gets an ArlFieldViewModel with
 * its options split from the configured text. Comment items for the history are made by
 * createCommentItem.
 */
package arl.terminal.marinelogger.factories;

import android.content.res.Resources;

import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.common.viewModels.ChildMilestoneLogsFiledViewModel;
import arl.terminal.marinelogger.domain.entities.Comment;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;

import com.arl.shipping.ui.controls.ArlFieldType;
import com.arl.shipping.ui.controls.activities.arlComments.CommentItem;
import com.arl.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.arl.shipping.ui.controls.arlViewModels.cards.ArlCardViewModel;
import com.arl.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;
import com.arl.shipping.ui.controls.models.ArlCheckCardModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the controls' view models from configuration fields and comments.
 */
public class FieldViewModelsFactory {
    /**
     * The cast of value to List<MilestoneLog> is unchecked, so callers must pass a list of logs
     * for child-list fields, or a ClassCastException comes later when the list is used.
     */
    @SuppressWarnings("unchecked")
    public static ArlFieldViewModel getViewModel(String id, List<String> itemIds, Object value, ConfigurationField configurationField,
                                                 List<CommentItem> commentItems, Setting setting, Resources resources) {
        ValueType valueType = configurationField.getValueType();
        // The comment parameters are built before the branch, so both kinds of view model get
        // them.
        CommentParameters commentParameters = createCommentParameters(id, itemIds, configurationField.getFieldCode(), valueType, commentItems, resources, setting);
        if (valueType.isChildMilestone()) {
            return new ChildMilestoneLogsFiledViewModel(id, configurationField.getFieldCode(), configurationField.getLabel(), (List<MilestoneLog>) value, commentParameters);
        }
        String defaultValues = configurationField.getDefaultValues();
        // For example, "A;B;C" gives [A, B, C], and "a;b;" gives [a, b] because split drops
        // trailing empty strings. Null or empty text gives an empty list. The Arrays.asList result
        // is fixed-size.
        List<String> defaultValueList = defaultValues == null || defaultValues.isEmpty() ? new ArrayList<>() : Arrays.asList(defaultValues.split(";"));
        // The control type comes from the ValueType's own field type, and selectOnly is passed to
        // the control.
        return new ArlFieldViewModel(id, configurationField.getFieldCode(), valueType.getFieldType(), configurationField.getLabel(), value,
                configurationField.getSelectOnly(), defaultValueList, commentParameters);
    }

    public static CommentItem createCommentItem(Comment comment, List<String> itemIds, Resources resources, Setting setting) {
        // Copies the comment's source type, value, field code and item number into a CommentItem,
        // together with the given item ids.
        return new CommentItem(comment.getSourceType(), comment.getValue(), comment.getFieldCode(), comment.getItemNumber(), itemIds);
    }

    public static ArlCardViewModel getCardViewModel(String id, List<String> itemIds, ArlFieldType fieldType, ArlCheckCardModel model,
                                                    List<CommentItem> commentItems, Setting setting, Resources resources) {
        // A card has no field code, so the comment parameters get a null code and the UNKNOWN
        // value type.
        return new ArlCardViewModel(id, itemIds, fieldType, model, createCommentParameters(id, itemIds, null, ValueType.UNKNOWN, commentItems, resources, setting));
    }

    public static CommentParameters createCommentParameters(String id, List<String> itemIds, String fieldCode, ValueType valueType,
                                                            List<CommentItem> commentItems, Resources resources, Setting setting) {
        return new CommentParameters(id, itemIds, fieldCode, commentItems);
    }
}
