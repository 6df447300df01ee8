/*
 * Builds the view models for a milestone's configuration fields in one cluster and turns edited
 * view models back into field-value maps. getConfigurationFieldList drives the build: for each
 * field, getSavedValue picks a value from the source log or the last sticky value, the field's
 * value type chooses which typed getter to read, and check-list strings are parsed into check-box
 * cards. getCommentItem attaches the log's comments to the whole field or to a single card. Both
 * instance fields are created with each provider, and the service serves both the sticky lookup
 * and the child-log lookup.
 */
package arl.terminal.marinelogger.domain.providers;

import android.content.res.Resources;

import arl.terminal.marinelogger.common.viewModels.ChildMilestoneLogsFiledViewModel;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.Comment;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.factories.FieldViewModelsFactory;
import arl.terminal.marinelogger.infrastructure.IAdditionalField;

import com.arl.shipping.ui.controls.ArlFieldType;
import com.arl.shipping.ui.controls.activities.arlComments.CommentItem;
import com.arl.shipping.ui.controls.arlViewModels.cards.ArlCardViewModel;
import com.arl.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;
import com.arl.shipping.ui.controls.models.ArlCheckCardModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationFieldProvider {
    private static final Logger logger = LoggerFactory.getLogger(ConfigurationFieldProvider.class);

    private LogPhotoDBRepository logPhotoDBRepository = new LogPhotoDBRepository();
    /**
     * Field initializers run in the order they are written, so the photo repository already exists
     * when it is handed to the service; reordering these two lines would pass null.
     */
    private MilestoneLogService milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(), this.logPhotoDBRepository);

    /**
     * Returns one view model per configuration field, in the order the milestone gives them for
     * the cluster. sourceLog may be null for a new log. A non-null loggedMilestoneId turns on
     * loading of child milestone logs.
     */
    public List<ArlFieldViewModel> getConfigurationFieldList(
            String clusterCode,
            Milestone milestone,
            String loggedMilestoneId,
            MilestoneLog sourceLog,
            Setting setting,
            Resources resources,
            boolean isUseStickyValue
    ) {
        List<ConfigurationField> configurationFields = milestone.getConfigurationFieldsForCluster(clusterCode);
        List<ArlFieldViewModel> configurationFieldViewModelList = new ArrayList<>();

        for (ConfigurationField configurationField : configurationFields) {
            Object fieldValue = null;
            IAdditionalField additionalField = getSavedValue(configurationField, sourceLog, isUseStickyValue);
            // With no saved value, fieldValue stays null for every type except the check list,
            // which falls back to its defaults.
            switch (configurationField.getValueType()) {
                case BOOLEAN:
                    if (additionalField != null) fieldValue = additionalField.getFieldBooleanValue();
                    break;
                case INTEGER:
                case UNSIGNED_INTEGER:
                    if (additionalField != null) fieldValue = additionalField.getFieldLongValue();
                    break;
                case FLOAT:
                    if (additionalField != null) fieldValue = additionalField.getFieldDoubleValue();
                    break;
                case DATETIME:
                case TIME_ONLY:
                case HOUR_ONLY:
                case DAY_MONTH_YEAR:
                case MONTH_YEAR:
                case YEAR_ONLY:
                    if (additionalField != null) fieldValue = additionalField.getFieldDateTimeValue();
                    break;
                // The check-list value is always a list, possibly empty, never null, so a new log
                // still shows the configured check items with no results set.
                case SEMI_COLON_SEPARATED_STRING: {
                    String rawFieldValue = null;
                    if (additionalField != null) {
                        rawFieldValue = additionalField.getFieldStringValue();
                    }
                    if (rawFieldValue == null) {
                        rawFieldValue = configurationField.getDefaultValues();
                    }
                    fieldValue = parseCheckListValues(configurationField.getFieldCode(), rawFieldValue, configurationField.getId(), sourceLog, setting, resources);
                    break;
                }
                case CHILD_MILESTONE_LIST:
                    // The saved value must be a FieldValueView here, which is what the restore
                    // path produces.
                    if (additionalField != null)
                        fieldValue = ((FieldValueView) additionalField).getFieldMilestoneChildsViewValue();
                    break;
                default:
                    if (additionalField != null) fieldValue = additionalField.getFieldStringValue();
                    break;
            }

            // The field id is the only item id given to the field's comments and cards.
            List<String> currentItemIdList = new ArrayList<>();
            currentItemIdList.add(configurationField.getId());

            // With itemNumber null, every comment with this field code matches, including comments
            // made on single check cards.
            List<CommentItem> commentItems = getCommentItem(sourceLog, currentItemIdList, configurationField.getFieldCode(), null, setting, resources);

            ArlFieldViewModel fieldModel = FieldViewModelsFactory.getViewModel(configurationField.getId(), null, fieldValue,
                    configurationField, commentItems, setting, resources);

            // The cast depends on the factory building a ChildMilestoneLogsFiledViewModel for
            // child-milestone value types.
            if (configurationField.getValueType().isChildMilestone() && loggedMilestoneId != null) {
                List<MilestoneLog> childMilestoneLogs = milestoneLogService.getChildMilestoneLogs(loggedMilestoneId);

                if (childMilestoneLogs != null && childMilestoneLogs.size() > 0) {
                    ((ChildMilestoneLogsFiledViewModel) fieldModel).addMilestoneLogs(childMilestoneLogs);
                }
            }

            configurationFieldViewModelList.add(fieldModel);
        }

        return configurationFieldViewModelList;
    }

    /**
     * Only fields that end up with a value are put in the map. HashMap keeps no order, and when
     * two view models share a key the later one wins.
     */
    public Map<String, FieldValueView> getNewLogAdditionalFields(List<ArlFieldViewModel> fieldViewModels) {
        Map<String, FieldValueView> logAdditionalFieldList = new HashMap<>();

        for (ArlFieldViewModel fieldViewModel : fieldViewModels) {
            if (fieldViewModel.getValue() != null) {
                FieldValueView fieldValueView = new FieldValueView(fieldViewModel);
                logAdditionalFieldList.put(fieldViewModel.getKey(), fieldValueView);
            } else if (fieldViewModel.getSelectOnly() && fieldViewModel.getDefaultValues().size() == 1) {
                // Example: a select-only field with no value and defaults ["A"] is set to "A" on
                // the view model itself, not just in the map. With ["A","B"] it is left out.
                fieldViewModel.setValue(fieldViewModel.getDefaultValues().get(0));
                FieldValueView fieldValueView = new FieldValueView(fieldViewModel);
                logAdditionalFieldList.put(fieldViewModel.getKey(), fieldValueView);
            }
        }

        return logAdditionalFieldList;
    }

    /**
     * An empty list gives false. The loop does not stop at the first match, but the result is the
     * same.
     */
    public boolean isParentMilestone(List<ArlFieldViewModel> fieldViewModels) {
        boolean isParentMilestone = false;
        for (ArlFieldViewModel fieldViewModel : fieldViewModels) {
            if (fieldViewModel.getValue() != null && fieldViewModel.getFieldType() == ArlFieldType.arlChildList) {
                isParentMilestone = true;
            }
        }

        return isParentMilestone;
    }

    /**
     * LinkedHashMap keeps the log's field order. If a field code appears twice, the later entry
     * replaces the earlier one.
     */
    public Map<String, FieldValueView> getLoggedAdditionalFields(MilestoneLog milestoneLog) {
        Map<String, FieldValueView> loggedAdditionalFields = new LinkedHashMap<>();
        for (MilestoneLogAdditionalField additionalField : milestoneLog.getAdditionalFields()) {
            loggedAdditionalFields.put(additionalField.getFieldCode(), new FieldValueView(additionalField));
        }

        return loggedAdditionalFields;
    }

    /**
     * Returns null, not an empty list, when there is no log; getCommentItem uses that null to
     * return null itself.
     */
    public List<Comment> getCommentList(MilestoneLog log) {
        List<Comment> commentList = null;

        if (log != null) {
            commentList = log.getCommentList();
        }

        return commentList;
    }

    /**
     * Returns null when the log or its comment list is null. Otherwise it returns a list, empty
     * when nothing matches.
     */
    public List<CommentItem> getCommentItem(MilestoneLog log, List<String> itemIdList, String fieldCode, Integer itemNumber, Setting setting, Resources resources) {
        List<CommentItem> commentItemList = null;
        List<Comment> comments = getCommentList(log);

        if (comments != null) {
            commentItemList = new ArrayList<>();

            for (Comment comment : comments) {
                // There are three matches. Both field codes null gives log-level comments. Equal
                // field codes with no itemNumber gives all of that field's comments. Equal field
                // codes and equal item numbers gives one card's comments. Example: fieldCode "F"
                // with itemNumber 2 matches comment (F, 2), but not (F, 1) or (F, null).
                if ((fieldCode == null && comment.getFieldCode() == null) ||
                        (fieldCode != null && fieldCode.equals(comment.getFieldCode())
                                && itemNumber == null)
                        || (fieldCode != null && fieldCode.equals(comment.getFieldCode())
                                && itemNumber != null && itemNumber.equals(comment.getItemNumber()))) {
                    commentItemList.add(FieldViewModelsFactory.createCommentItem(comment, itemIdList, resources, setting));
                }
            }
        }

        return commentItemList;
    }

    /**
     * A value restored from sourceLog always wins. The sticky value is kept only if
     * isUseStickyValue is true. The sticky lookup still runs when its result is thrown away.
     * Example: no restored value and isUseStickyValue false gives null, even for a sticky field.
     */
    private IAdditionalField getSavedValue(ConfigurationField configurationField, MilestoneLog sourceLog, boolean isUseStickyValue) {
        IAdditionalField fieldValue = getStickyValue(configurationField);

        IAdditionalField restoredValue = null;
        if (sourceLog != null) {
            restoredValue = getRestoredValue(configurationField, sourceLog);
        }

        if (restoredValue != null) {
            fieldValue = restoredValue;
        } else if (!isUseStickyValue) {
            fieldValue = null;
        }

        return fieldValue;
    }

    /**
     * Non-sticky or null fields give null. Otherwise the service returns the last value logged
     * under this field code.
     */
    private IAdditionalField getStickyValue(ConfigurationField configurationField) {
        if (configurationField == null || !configurationField.getIsSticky()) {
            return null;
        }

        return milestoneLogService.getLastLoggedAdditionalField(configurationField.getFieldCode());
    }

    /**
     * Gives null when the log has no fields or none with this field code.
     */
    private IAdditionalField getRestoredValue(ConfigurationField field, MilestoneLog milestoneLogToEdit) {
        Map<String, FieldValueView> additionalFields = getLoggedAdditionalFields(milestoneLogToEdit);

        if (additionalFields != null && additionalFields.size() > 0) {
            return additionalFields.get(field.getFieldCode());
        } else {
            return null;
        }
    }

    /**
     * Example: "Hull_=_OK; Deck_=_FAIL;Rope" gives cards "0", "1" and "2", with results true,
     * false and null. Each card number is also the item number used to find that card's comments.
     * Null or empty input gives an empty list.
     */
    private List<ArlCardViewModel> parseCheckListValues(String fieldCode, CharSequence rawValues, String itemId, MilestoneLog sourceLog, Setting setting, Resources resources) {
        List<ArlCardViewModel> checkCardList = new ArrayList<>();

        List<String> itemIdList = new ArrayList<>();
        itemIdList.add(itemId);

        if (rawValues != null && !rawValues.toString().isEmpty()) {
            String[] rawCheckListValues = rawValues.toString().split(";");

            int cardNumber = 0;

            for (String rawCheckListValue : rawCheckListValues) {
                Boolean result = null;
                // String.split drops trailing empty strings. A segment that is exactly "_=_"
                // therefore yields an empty array and no card. An empty segment, as in "A;;B",
                // yields [""] and a card with blank text.
                String[] checkListValues = rawCheckListValue.trim().split("_=_");

                if (checkListValues.length > 0) {
                    String checkItemText = checkListValues[0].trim();

                    if (checkListValues.length > 1) {
                        result = resultToBoolean(checkListValues[1].trim());
                    }

                    ArlCheckCardModel checkCardModel = new ArlCheckCardModel(String.valueOf(cardNumber), result, checkItemText.trim());
                    List<CommentItem> commentItemList = getCommentItem(sourceLog, itemIdList, fieldCode, cardNumber, setting, resources);
                    checkCardList.add(FieldViewModelsFactory.getCardViewModel(String.valueOf(cardNumber), itemIdList, ArlFieldType.arlCheckBoxCard,
                            checkCardModel, commentItemList, setting, resources));

                    // Card numbers only advance when a card is made, so they stay contiguous from
                    // 0.
                    cardNumber++;
                }
            }
        }

        return checkCardList;
    }

    /**
     * The match is exact and case-sensitive, so "ok" or any other text gives null, an unset
     * result.
     */
    private Boolean resultToBoolean(String value) {
        if (value.equals("OK")) {
            return true;
        } else if (value.equals("FAIL")) {
            return false;
        } else {
            return null;
        }
    }
}
