/*
 * Drives the milestone-logging screen. It creates, loads, duplicates, fills from a plan, confirms
 * and removes one milestone log of the current port call, along with its photos, comment list and
 * additional field values. Each constructor picks a mode: a fresh log for a milestone (optionally
 * under a parent log), an existing log loaded by id, or a copy of an existing log and its
 * children. Each mode fills the shared state (milestone, milestoneLog, clusterId, photos, planned
 * values and the field view models) that the remaining methods read. Storage work is delegated to
 * repository-backed services, and view models come from the configuration field provider.
 */
package arl.terminal.marinelogger.ui.presenters.milestoneLog;

import android.app.Activity;
import android.content.res.Resources;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.common.enums.BehaviourType;
import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.common.viewModels.ChildMilestoneLogsFiledViewModel;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.data.DateHelper;
import arl.terminal.marinelogger.db.AdditionalFieldDBRepository;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.db.PlannedMilestoneLogDBRepository;
import arl.terminal.marinelogger.db.keyValue.DeviceNameKeyValueRepository;
import arl.terminal.marinelogger.domain.entities.Comment;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLog;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogField;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.providers.ConfigurationFieldProvider;
import arl.terminal.marinelogger.domain.services.AdditionalFieldService;
import arl.terminal.marinelogger.domain.services.LogPhotoService;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.domain.services.PlannedMilestoneLogService;
import arl.terminal.marinelogger.domain.services.about.DeviceNameService;
import arl.terminal.marinelogger.factories.FieldViewModelsFactory;
import arl.terminal.marinelogger.ui.presenters.BasePresenter;
import arl.terminal.marinelogger.ui.view.logMilestone.ILogMilestoneView;

import com.arl.shipping.android.sync.SyncState;
import com.arl.shipping.photologging.Photo;
import com.arl.shipping.ui.controls.ArlFieldType;
import com.arl.shipping.ui.controls.activities.arlComments.CommentItem;
import com.arl.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.arl.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Holds one milestone log at a time in milestoneLog. Most methods read or replace that instance,
 * so the constructors must leave both it and milestone set.
 */
public class LogMilestonePresenter extends BasePresenter<ILogMilestoneView> {
    private String portCallId;
    private String parentLogId;
    private Resources resources;

    /**
     * Cached result of checkContainerNumberExists, taken in the first constructor and in load;
     * both OCR visibility and isContainerNumberExists return it.
     */
    private boolean isContainerNumberExists;
    private List<Photo> photos;
    /**
     * Field view models built from the milestone's configuration for this cluster;
     * refreshMilestoneLogAfterSavePlanned rebuilds them after planned data replaces the log.
     */
    private List<ArlFieldViewModel> configurators;
    private MilestoneLog milestoneLog;
    private Milestone milestone;
    private String clusterId;
    /**
     * Set to true only by the constructor that starts a fresh log; the load and duplicate
     * constructors leave it false.
     */
    private boolean isNewMilestoneLog;
    /**
     * Field values keyed by the provider: defaults for a new log, or the stored values once a log
     * is loaded or refreshed.
     */
    private Map<String, FieldValueView> plannedAdditionalFields;
    private Setting settings;

    /**
     * True when the provider finds the milestone's configuration able to hold child logs; the
     * first constructor then makes the new log its own group parent.
     */
    private boolean canBeParent = false;
    private String currentMilestoneClusterName;
    private CommentParameters commentParameters;

    private LogPhotoDBRepository logPhotoDBRepository;
    private MilestoneService milestoneService;
    private ConfigurationFieldProvider configurationFieldProvider;
    private MilestoneLogService milestoneLogService;
    private PlannedMilestoneLogService plannedMilestoneLogService;
    private AdditionalFieldService additionalFieldService;
    private LogPhotoService logPhotoService;
    private DeviceNameService deviceNameService;

    /**
     * Starts a brand-new log. The order of steps matters: milestone must be set before
     * checkContainerNumberExists reads its fields, and the view models must exist before the
     * default field values and the log are built from them.
     */
    public LogMilestonePresenter(String clusterId, String milestoneId, String parentLogId, Activity activity) {
        logPhotoDBRepository = new LogPhotoDBRepository();
        milestoneService = new MilestoneService(new MilestoneDBRepository());
        configurationFieldProvider = new ConfigurationFieldProvider();
        milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(), logPhotoDBRepository);
        plannedMilestoneLogService = new PlannedMilestoneLogService(new PlannedMilestoneLogDBRepository());
        additionalFieldService = new AdditionalFieldService(new AdditionalFieldDBRepository());
        logPhotoService = new LogPhotoService(logPhotoDBRepository);

        isNewMilestoneLog = true;
        resources = activity.getResources();
        this.clusterId = clusterId;
        this.parentLogId = parentLogId;
        this.portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
        deviceNameService = new DeviceNameService(new DeviceNameKeyValueRepository(activity.getBaseContext()));
        milestone = milestoneService.getFirstOrDefaultById(milestoneId);
        isContainerNumberExists = checkContainerNumberExists();
        settings = MarineLoggerApplication.getInstance().getSettings();

        photos = new ArrayList<>();
        // No log exists yet, so getMilestoneLogId returns null and the view models are built
        // without a log id or log.
        configurators = getConfigurationFieldList(resources);
        plannedAdditionalFields = configurationFieldProvider.getNewLogAdditionalFields(configurators);
        canBeParent = configurationFieldProvider.isParentMilestone(configurators);

        milestoneLog = getNewMilestoneLog(plannedAdditionalFields);
        if (canBeParent) {
            // A parent-capable log points its group parent id at its own id, the same id later
            // given to child logs of the group.
            milestoneLog.setParentGroupLogId(milestoneLog.getId());
        }
    }

    /**
     * Opens an existing log. load sets milestone and parentLogId from the stored log, and only
     * then are the view models built, because they need the milestone.
     */
    public LogMilestonePresenter(String milestoneLogId, String clusterId, Activity activity) {
        logPhotoDBRepository = new LogPhotoDBRepository();
        milestoneService = new MilestoneService(new MilestoneDBRepository());
        configurationFieldProvider = new ConfigurationFieldProvider();
        milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(), logPhotoDBRepository);
        plannedMilestoneLogService = new PlannedMilestoneLogService(new PlannedMilestoneLogDBRepository());
        additionalFieldService = new AdditionalFieldService(new AdditionalFieldDBRepository());
        logPhotoService = new LogPhotoService(logPhotoDBRepository);

        resources = activity.getResources();
        this.clusterId = clusterId;
        this.portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
        deviceNameService = new DeviceNameService(new DeviceNameKeyValueRepository(activity.getBaseContext()));
        settings = MarineLoggerApplication.getInstance().getSettings();
        milestoneLog = milestoneLogService.getMilestoneLog(milestoneLogId);
        load(milestoneLog);

        configurators = getConfigurationFieldList(resources);
    }

    /**
     * Opens a copy of an existing log; the cluster id is taken from the copy itself before load,
     * because load's container-number check reads it.
     */
    public LogMilestonePresenter(String milestoneLogId, Activity activity) {
        logPhotoDBRepository = new LogPhotoDBRepository();
        milestoneService = new MilestoneService(new MilestoneDBRepository());
        configurationFieldProvider = new ConfigurationFieldProvider();
        milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(), logPhotoDBRepository);
        plannedMilestoneLogService = new PlannedMilestoneLogService(new PlannedMilestoneLogDBRepository());
        additionalFieldService = new AdditionalFieldService(new AdditionalFieldDBRepository());
        logPhotoService = new LogPhotoService(logPhotoDBRepository);

        resources = activity.getResources();
        this.portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();

        deviceNameService = new DeviceNameService(new DeviceNameKeyValueRepository(activity.getBaseContext()));
        settings = MarineLoggerApplication.getInstance().getSettings();

        milestoneLog = createDuplicateMilestoneLog(milestoneLogId);
        clusterId = milestoneLog.getMilestoneClusterId();
        load(milestoneLog);

        // Unlike the other constructors, builds the view models with the fade animator turned off.
        this.configurators = getConfigurationFieldList(resources, false);
    }

    /**
     * The top-level copy is created with a null parent id, so it starts with no group parent. Each
     * child of the source log is then copied under the new copy's id.
     */
    private MilestoneLog createDuplicateMilestoneLog(String milestoneLogId) {
        String parentId = null;
        MilestoneLog duplicateLog = milestoneLogService.getMilestoneLog(milestoneLogId);

        // Reads the children by the source id before the copy exists; a null or empty list leaves
        // the copy without children.
        List<MilestoneLog> childrenLogs = milestoneLogService.getChildMilestoneLogs(milestoneLogId);

        MilestoneLog newDuplicateLog = milestoneLogService.createDuplicateMilestoneLog(duplicateLog, parentId);

        if (childrenLogs != null && childrenLogs.size() > 0) {
            for (MilestoneLog childLog : childrenLogs) {
                milestoneLogService.createDuplicateMilestoneLog(childLog, newDuplicateLog.getId(), true);
            }
        }

        return newDuplicateLog;
    }


    /**
     * Replaces the photos, milestone, parent id, field values and container flag with values
     * derived from the given log. The caller must set clusterId first, since
     * checkContainerNumberExists filters by it.
     */
    public void load(MilestoneLog milestoneLog) {

        photos = logPhotoService.getPhotosByMilestoneLogId(milestoneLog.getId());

        milestone = milestoneLog.getMilestone();
        parentLogId = milestoneLog.getParentGroupLogId();

        // The stored parent flag is recomputed rather than trusted: it is true only if any of the
        // milestone's configuration fields, across all clusters, is a child milestone list.
        milestoneLog.setIsParent(false);
        for (ConfigurationField field : milestone.getConfigurationFields()) {
            if (field.getValueType() == ValueType.CHILD_MILESTONE_LIST) {
                milestoneLog.setIsParent(true);
            }
        }

        plannedAdditionalFields = configurationFieldProvider.getLoggedAdditionalFields(milestoneLog);
        isContainerNumberExists = checkContainerNumberExists();
    }
    /**
     * Must run before getCommentParameters, which otherwise returns null. The parameters are built
     * from the log's existing comment items with a fixed id "0" and no value type.
     */
    public void initializeCommentParameters(){
        List<CommentItem> commentStartList = configurationFieldProvider.getCommentItem(milestoneLog, null, null, null, settings, resources);
        commentParameters = FieldViewModelsFactory.createCommentParameters("0", null, null, ValueType.UNKNOWN, commentStartList, resources, settings);
    }

    public CommentParameters getCommentParameters() {
        return commentParameters;
    }

    public List<ArlFieldViewModel> getConfigurators() {
        return configurators;
    }

    public boolean isShowClusterName() {
        List<MilestoneCluster> clusters = getAllClusters();
        // Shows the cluster name unless exactly one cluster is stored: with 0 or 3 clusters it
        // returns true, with 1 it returns false.
        return clusters == null || clusters.size() != 1;
    }
    public boolean isShowPostTimestamp () {
        return milestoneLog.getPostTimestamp() != null;
    }

    public void saveCurrentClusterNameByClusterId() {
        currentMilestoneClusterName = milestoneService.getFirstOrDefaultMilestoneClusterNameById(clusterId);
    }
    public String getCurrentMilestoneClusterName() {
        // Returns an empty string until saveCurrentClusterNameByClusterId has found a name.
        return currentMilestoneClusterName == null ? "" : currentMilestoneClusterName;
    }

    public MilestoneLog getNewMilestoneLog(Map<String, FieldValueView> plannedAdditionalFields) {
        return milestoneLogService.createNewMilestoneLog(milestone, clusterId, portCallId, plannedAdditionalFields, parentLogId);
    }

    /**
     * Confirmation steps, in order. First the log's location and time are stamped. For durational
     * or interrupting milestones, the previous durational log is then finished at this log's
     * occurred time. Parent logs get a group index, the source plan is confirmed, the log is saved
     * and confirmed, and finally each child is updated.
     */
    public void confirmMilestoneLog() {
        setLocationAndTimeInLog();
        // Only Durational and Interrupting behaviour close the previous log; every other behaviour
        // type skips this step.
        switch (milestoneLog.getMilestone().getBehaviourType()) {
            case Durational:
            case Interrupting:
                setFinishDate();
                break;
        }
        if (milestoneLog.getIsParent()) {
            // The group index is built from the log's time value, so it is computed after time and
            // location are stamped.
            milestoneLog.setGroupIndex(createGroupIndex(milestoneLog, milestone));
        }

        String plannedMilestoneLogId = milestoneLog.getPlannedMilestoneLogId();
        // A planned source is confirmed only when the log has no previous version, that is, for
        // its first version and not for later edited versions.
        if (plannedMilestoneLogId != null && milestoneLog.getPreviousVersionId() == null) {
            plannedMilestoneLogService.confirmPlannedMilestoneLog(plannedMilestoneLogId);
        }

        // The log is saved before it is confirmed, so the confirmation acts on the stored row with
        // the current values.
        milestoneLogService.saveMilestoneLog(milestoneLog);
        milestoneLogService.confirmMilestoneLog(milestoneLog);
        // Children are read by the parent's id. Each one gets the parent's group index and
        // location and time, then is confirmed on its own.
        List<MilestoneLog> childLogList = milestoneLogService.getChildMilestoneLogs(getMilestoneLogId());
        for (MilestoneLog childLog : childLogList) {
            childLog.setGroupIndex(createGroupIndex(milestoneLog, milestone));
            childLog.setLocationAndTime(milestoneLog);
            milestoneLogService.confirmMilestoneLog(childLog);
        }
    }

    /**
     * Builds the field values for a log created from a plan. Later writes win over earlier ones.
     * Example: a select-only field A with the single default X and a planned value Y for A ends as
     * Y; without a planned value it ends as X.
     */
    private Map<String, MilestoneLogAdditionalField> GetPlannedAdditionalFields(String clusterId, String mlId, PlannedMilestoneLog plannedMilestoneLog, List<ArlFieldViewModel> configurators) {

        //Получаем плановые значения для полей
        Map<String, MilestoneLogAdditionalField> fields = new LinkedHashMap<>();
        // Without a milestone, an empty map is returned, and the caller then skips saving.
        if (milestone == null) return fields;

        Map<String, FieldValueView> additionalFields = configurationFieldProvider.getNewLogAdditionalFields(configurators);
        for (Map.Entry<String, FieldValueView> newLogField : additionalFields.entrySet()) {
            // Child milestone list fields hold no value of their own, so they are left out of the
            // defaults.
            if (newLogField.getValue().getFieldType() != ValueType.CHILD_MILESTONE_LIST) {
                fields.put(newLogField.getValue().getCode(), new MilestoneLogAdditionalField(mlId, newLogField.getValue()));
            }
        }
        for (ArlFieldViewModel configurator : configurators) {
            // A select-only field with exactly one allowed value gets that value written into the
            // view model itself as a side effect, and then into the map.
            if (configurator.getSelectOnly() && configurator.getDefaultValues().size() == 1) {
                configurator.setValue(configurator.getDefaultValues().get(0));
                FieldValueView fieldValue = new FieldValueView(configurator);
                fields.put(configurator.getCode(), new MilestoneLogAdditionalField(mlId, fieldValue));
            }
            // Planned values override defaults; the first planned field whose code matches wins
            // because of the break.
            for (PlannedMilestoneLogField plannedField : plannedMilestoneLog.getPlannedFields()) {
                if (configurator.getCode().equals(plannedField.getFieldCode())) {
                    fields.put(configurator.getCode(), new MilestoneLogAdditionalField(mlId, plannedField));
                    break;
                }
            }
        }

        return fields;
    }
    /**
     * Replaces the current draft with a log built from the chosen plan, reusing the draft's id.
     * For parent milestones, child logs are built from the plan's child plans. Everything is
     * written in one transaction.
     */
    public void saveMilestonelogFromPlanned(String plannedMilestoneLogId) throws IOException {

        //Создаем milestonelog (на основе выбранного в списке planned milestong log)
        List<MilestoneLog> milestoneLogList = new ArrayList<>();
        PlannedMilestoneLog plannedMilestoneLog;
        List<PlannedMilestoneLog> plannedChildMilestoneLogs;

        String childMilestoneLogId;
        String groupIndex = null;
        String groupParentLogId = null;

        Map<String, MilestoneLogAdditionalField> fields;
        MilestoneLog newMilestoneLog;
        boolean isParentMilestone = milestoneService.isMilestoneParent(milestone, clusterId);

        // A parent milestone starts a new group: the group index comes from the draft's time, and
        // the draft's id becomes the group parent id shared by the children.
        if (isParentMilestone) {
            groupIndex = createGroupIndex(milestoneLog, milestone);
            plannedMilestoneLog = plannedMilestoneLogService.getPlannedMilestoneLog(plannedMilestoneLogId);
            plannedMilestoneLog.setGroupIndex(groupIndex);
            groupParentLogId = milestoneLog.getId();
        } else {
            plannedMilestoneLog = plannedMilestoneLogService.getPlannedMilestoneLog(plannedMilestoneLogId);
            // For a non-parent milestone, the plan's group data is cleared in memory, and
            // groupParentLogId stays null.
            plannedMilestoneLog.setGroupIndex(null);
            plannedMilestoneLog.setParentGroupLogId(null);
            plannedMilestoneLog.setIsParent(false);

        }
        fields = GetPlannedAdditionalFields(clusterId, milestoneLog.getId(), plannedMilestoneLog, configurators);
        // The new log keeps the draft's id and copies the draft's location and time, so it
        // replaces the draft rather than adding a second log.
        newMilestoneLog = new MilestoneLog(milestoneLog.getId(), groupParentLogId, plannedMilestoneLog, milestone, fields);
        newMilestoneLog.setLocationAndTime(this.milestoneLog);

        milestoneLogList.add(newMilestoneLog);

        // Child logs are added only when both the milestone and the plan are parents.
        if (isParentMilestone && plannedMilestoneLog.getIsParent()) {

            plannedChildMilestoneLogs = plannedMilestoneLogService.getChildPlannedMilestoneLogList(plannedMilestoneLogId);

            for (PlannedMilestoneLog plannedChildMilestoneLog : plannedChildMilestoneLogs) {
                // Child plans without a milestone are skipped, since view models cannot be built
                // without one.
                if(plannedChildMilestoneLog.getMilestone() == null) continue;
                Milestone childMilestone = plannedChildMilestoneLog.getMilestone();
                // Each child gets a fresh random id, with view models and field values built for
                // its own milestone under that id.
                childMilestoneLogId = UUID.randomUUID().toString();

                plannedChildMilestoneLog.setGroupIndex(groupIndex);


                List<ArlFieldViewModel> childConfigurators = configurationFieldProvider.getConfigurationFieldList(clusterId, childMilestone, childMilestoneLogId, null, settings, resources, true);
                fields = GetPlannedAdditionalFields(clusterId, childMilestoneLogId, plannedChildMilestoneLog, childConfigurators);

                //Добавляем в милстонлоги дочерние
                milestoneLogList.add(new MilestoneLog(childMilestoneLogId, groupParentLogId, plannedChildMilestoneLog, childMilestone, fields));
            }
        }
        // Nothing is written, and the current state is kept, when the new log ends up with no
        // additional fields.
        if (newMilestoneLog.getAdditionalFields().size() > 0){
            // The draft is removed before the transactional insert of the parent and children
            // under the same id, then the state is reloaded from storage.
            milestoneLogService.removeMilestoneLog(this.milestoneLog);

            milestoneLogService.insertOrReplaceMilestoneLogByPlannedDataInTx(milestoneLogList, this.milestoneLog.getId());
            refreshMilestoneLogAfterSavePlanned();
        }
    }
    /**
     * Re-reads the stored log, rebuilds its field values and view models, and fills the child list
     * fields so the screen shows the children just inserted.
     */
    private void refreshMilestoneLogAfterSavePlanned(){
        milestoneLog = milestoneLogService.getMilestoneLog(milestoneLog.getId());

        plannedAdditionalFields = configurationFieldProvider.getLoggedAdditionalFields(milestoneLog);
        configurators = getConfigurationFieldList(resources);
        refreshChildMilestoneListFields();
    }

    private void setFinishDate() {
        // Finishes the previous durational log of this port call and cluster at the given time.
        milestoneLogService.setFinishToPrevDurationMilestoneLog(milestoneLog.getOccurred(), portCallId, clusterId);
    }

    public void setLocationAndTimeInLog() {
        milestoneLog.setLocationAndTime();
    }

    public void removeMilestoneLog() {
        if (milestoneLog != null) {
            milestoneLogService.removeMilestoneLog(milestoneLog);
        }
    }

    public void saveMilestoneLog() {
        milestoneLogService.saveMilestoneLog(milestoneLog);
    }

    /**
     * Unlike saveMilestoneLog, stamps location and time before saving, and does nothing when no
     * log is held.
     */
    public void saveDraftMilestoneLog() {
        if (milestoneLog != null) {
            milestoneLog.setLocationAndTime();
            milestoneLogService.saveMilestoneLog(milestoneLog);
        }
    }

    /**
     * Removes a log looked up by id; the presenter's own milestoneLog field is left as it is.
     */
    public void removeMilestoneLog(String milestoneLogId) {
        MilestoneLog milestoneLog = milestoneLogService.getMilestoneLog(milestoneLogId);

        if (milestoneLog != null) {
            milestoneLogService.removeMilestoneLog(milestoneLog);
        }
    }

    public void saveValue(FieldValueView fieldValue) {

        // The first field edit of a new log saves the log itself if it is not stored yet, so the
        // field value, keyed by the log id, has a row to belong to.
        MilestoneLog savedMilestoneLog = milestoneLogService.getMilestoneLog(milestoneLog.getId());
        if (savedMilestoneLog == null) {
            saveMilestoneLog();
        }
        additionalFieldService.update(fieldValue, getMilestoneLogId());
    }

    public List<Photo> getPhotos() {
        // Reports no photos as null, not as an empty list.
        return photos != null && photos.size() > 0 ? photos : null;
    }

    public List<Photo> savePhotos(List<Photo> photoList) {
        // Writes the photos under the current log id and returns the stored list read back; the
        // photos field is not updated.
        logPhotoService.updatePhotos(photoList, getMilestoneLogId());
        return logPhotoService.getPhotosByMilestoneLogId(getMilestoneLogId());
    }

    public void updateSyncStatusOfMilestone() {
        // Records the last logged milestone and marks the application as not synced.
        MarineLoggerApplication.getInstance().setLastLoggedMilestone(milestone);
        MarineLoggerApplication.getInstance().setSyncStatus(SyncState.not_synced);
    }

    public boolean isNewMilestoneLog() {
        return isNewMilestoneLog;
    }

    public String getMilestoneLogId() {
        return milestoneLog != null ? milestoneLog.getId() : null;
    }

    public List<Milestone> getMilestones() {
        return milestoneService.getMilestonesByClusterIdOrderedByLevel(clusterId);
    }

    public List<MilestoneCluster> getAllClusters() {
        return milestoneService.getNotDeletedClustersOrderedByName();
    }

    public Milestone getMilestone() {
        return milestone;
    }

    public MilestoneLog getMilestoneLog() {
        return milestoneLog;
    }

    public boolean isPlannedMilestoneLog() {
        return milestoneLog.plannedMilestoneLogId != null;
    }
    /**
     * Appends the new comment to the log's comment list and stores the whole list as JSON on the
     * log in memory; it reaches storage only with a later save.
     */
    public void saveComment (String sourceType, String value, CommentItem comment){
        // Находим список всех комментариев которые имеют milestonelog.id = this.milestoneLog.id
        String commentJson = ConvertCommentItemToJson(sourceType, value, comment, configurationFieldProvider.getCommentList(milestoneLog));
        saveComment(commentJson);
    }

    /**
     * A null list is replaced with an empty one. Example: two existing comments plus the new one
     * give a JSON array of three objects.
     */
    private String ConvertCommentItemToJson(String sourceId, String itemValue, CommentItem commentItemSource, List<Comment> commentList){
        Comment singleComment = new Comment(sourceId, itemValue, commentItemSource);
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        commentList.add(singleComment);
        Gson gson = new Gson();
        return  gson.toJson(commentList);
    }

    public String getMilestoneId() {
        return milestone.getId();
    }

    public String getClusterId() {
        return clusterId;
    }

    public DateTime getOccurred() {
        return milestoneLog.getOccurred();
    }

    public DateTime getTimestamp() {
        return milestoneLog.getTimeValue();
    }
    public boolean isAllowPostTimestamps () {
        // True only when the setting allows post timestamps and the milestone is neither
        // Durational nor Interrupting.
        return settings.isAllowPostTimestamps() && milestoneLog.getMilestone().getBehaviourType() != BehaviourType.Durational && milestoneLog.getMilestone().getBehaviourType() != BehaviourType.Interrupting;
    }
    public DateTime getPostTimestamp() {
        return milestoneLog.getPostTimestamp();
    }

    public Setting getSettings() {
        return settings;
    }

    public void updatePostTimestamp(DateTime timeStamp){
        milestoneLog.setPostTimestamp(timeStamp);
    }
    public String getComment() {
        return milestoneLog.getComment();
    }
    /**
     * A null comment is ignored, and the previous comment stays.
     */
    public void saveComment(String comment) {
        if (comment != null) {
            milestoneLog.setComment(comment);
        }
    }

    /**
     * Adds the stored child logs to each child-list field and reports whether the count changed.
     * Example: a field showing 2 children with 3 stored returns true. With several such fields,
     * the last one that finds children sets the result.
     */
    public boolean refreshChildMilestoneListFields(){
        boolean isTreeChanged = false;

        for (ArlFieldViewModel field : configurators) {
            if (field.getFieldType() == ArlFieldType.arlChildList && getMilestoneLogId() != null) {
                List<MilestoneLog> childLogList = milestoneLogService.getChildMilestoneLogs(getMilestoneLogId());

                // Count before adding, compared afterwards with the number of stored children.
                int prev = ((ChildMilestoneLogsFiledViewModel) field).getValue().size();

                // With no stored children, the field is left as it is and the flag keeps its
                // earlier value.
                if(childLogList != null && childLogList.size() > 0) {
                    ((ChildMilestoneLogsFiledViewModel) field).addMilestoneLogs(childLogList);

                    if (prev != childLogList.size()){
                        isTreeChanged = true;
                    } else {
                        isTreeChanged = false;
                    }
                }
            }
        }
        return isTreeChanged;
    }

    /**
     * Builds the view models with the fade animator on, the default for the new and loaded
     * screens.
     */
    public List<ArlFieldViewModel> getConfigurationFieldList(Resources resources) {
        return getConfigurationFieldList(resources, true);
    }

    public List<ArlFieldViewModel> getConfigurationFieldList(Resources resources, boolean isAnimatorFade) {
        // Passes the current log id and log; both are null while the first constructor is still
        // building.
        return configurationFieldProvider.getConfigurationFieldList(clusterId, milestone, getMilestoneLogId(), milestoneLog, settings, resources, isAnimatorFade);
    }

    public boolean isVisibleOCR() {
        return isContainerNumberExists;
    }

    public boolean isContainerNumberExists() {
        return isContainerNumberExists;
    }

    /**
     * Checks only the fields configured for this cluster. It needs milestone set and returns false
     * for an empty list. The break leaves only the switch, so the loop still visits every field.
     */
    public boolean checkContainerNumberExists() {
        List<ConfigurationField> configurationFields = milestone.getConfigurationFieldsForCluster(clusterId);
        boolean result = false;
        for (ConfigurationField configurationField : configurationFields) {
            switch (configurationField.getValueType()) {
                case CONTAINER_NUMBER:
                    result = true;
                    break;
            }
        }
        return result;
    }

    public List<ConfigurationField> getConfigurationFieldsForCluster() {
        // Returns null instead of a list when no milestone is set.
        if (milestone == null) {
            return null;
        }

        return milestone.getConfigurationFieldsForCluster(clusterId);
    }

    public List<Milestone> getChildMilestones(String parentGroupLogId, String clusterId) {
        return milestoneService.getMilestonesByParentIdOrderedByLevel(parentGroupLogId, clusterId);
    }

    /**
     * False without a milestone; otherwise asks whether any plan for this milestone, cluster and
     * port call matches the milestone's configured field codes.
     */
    public boolean isExistPlanned() {
        if (milestone == null) {
            return false;
        }

        Collection<String> fieldCodes = milestoneService.getConfigurationFields(milestone, clusterId);
        return plannedMilestoneLogService.isExistPlans(milestone.getId(), clusterId, portCallId, fieldCodes);
    }

    public String getDraftTimestamp() {
        // Null when there is no log or no time value; otherwise the time is shown as day, short
        // month name, year and 24-hour time.
        if (milestoneLog == null || milestoneLog.getTimeValue() == null) {
            return null;
        }
        return DateHelper.dateToString(milestoneLog.getTimeValue().toDate(), "dd MMM yyyy HH:mm");
    }

//region Methods for GroupIndex
    private String getDeviceName(){
        // Falls back to an empty string when no device name is stored.
        String deviceName = deviceNameService.getFirstOrDefault();
        return deviceName != null ? deviceName :"";
    }

    /**
     * Reads the log's time value, so that value must be set. With an empty device name, the index
     * ends with a trailing space.
     */
    private String createGroupIndex(MilestoneLog milestoneLog, Milestone milestone){
        // The format is "name time (UTC) device", on a 24-hour clock.
        return String.format("%s %s %s %s", milestone.getName(), milestoneLog.getTimeValue().toString("yyyy-MM-dd HH:mm:ss"), "(UTC)",getDeviceName());
    }
//endregion
}
