/*
 * Creates, copies, confirms, stores and removes milestone logs through the log and photo
 * repositories. A new log lives only in memory until saveMilestoneLog or confirmMilestoneLog
 * writes it with insertOrReplace. Duplication reads the stored log again, so unsaved edits on the
 * passed object are not copied. Removal deletes the photos before the log, and the duration helper
 * closes the port call's previous Durational log in a cluster.
 */
package arl.terminal.marinelogger.domain.services;

import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.db.AdditionalFieldDBRepository;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.infrastructure.IAdditionalField;

import com.arl.shipping.photologging.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.joda.time.DateTime;

public class MilestoneLogService {
    private final MilestoneLogDBRepository milestoneLogDBRepository;
    private final LogPhotoDBRepository logPhotoDBRepository;

    public MilestoneLogService(MilestoneLogDBRepository milestoneLogDBRepository, LogPhotoDBRepository logPhotoDBRepository) {
        this.milestoneLogDBRepository = milestoneLogDBRepository;
        this.logPhotoDBRepository = logPhotoDBRepository;
    }

    public MilestoneLog getMilestoneLog(String id) {
        return milestoneLogDBRepository.getById(id);
    }

    public List<MilestoneLog> getChildMilestoneLogs(String id) {
        return milestoneLogDBRepository.getChildren(id);
    }

    public List<MilestoneLog> getConfirmedMilestoneLogs(String portCallId) {
        return milestoneLogDBRepository.getConfirmedByPortCallId(portCallId);
    }

    public IAdditionalField getLastLoggedAdditionalField(String fieldCode) {
        // This builds a fresh AdditionalFieldDBRepository on each call instead of using the
        // injected repositories.
        return new AdditionalFieldDBRepository().getLastLogged(fieldCode);
    }

    /**
     * A new log, not stored yet: it has no time until it is saved as a draft or confirmed.
     */
    public MilestoneLog createNewMilestoneLog(Milestone milestone, String clusterId, String portCallId, Map<String, FieldValueView> fields, String parentLogId) {
        MilestoneLog log = new MilestoneLog();
        // The random UUID is made first because every additional field below needs the log's id.
        log.id = UUID.randomUUID().toString();
        log.milestone = milestone;
        log.milestoneClusterId = clusterId;
        log.portCallId = portCallId;
        log.parentGroupLogId = parentLogId;
        // Parenthood comes from the milestone's fields here, not from the cluster, so a milestone
        // with a child-list field in any cluster yields a parent log.
        log.isParent = isParent(milestone);
        // Each map value becomes one field of this log; the map keys are not used.
        for (FieldValueView field : fields.values()) {
            log.additionalFields.add(new MilestoneLogAdditionalField(log.id, field));
        }
        return log;
    }

    /**
     * A log is a parent when its milestone has a child-list field, as load() sets it.
     */
    private static boolean isParent(Milestone milestone) {
        // Every field of the milestone is checked, whatever its cluster, and only the exact
        // CHILD_MILESTONE_LIST type counts. A milestone with no fields is not a parent.
        for (ConfigurationField field : milestone.getConfigurationFields()) {
            if (field.getValueType() == ValueType.CHILD_MILESTONE_LIST) return true;
        }
        return false;
    }

    public MilestoneLog createDuplicateMilestoneLog(MilestoneLog log, String parentId) {
        return createDuplicateMilestoneLog(log, parentId, false);
    }

    /**
     * Stores an unconfirmed copy under a new id with the log's fields and photos. A child copy
     * joins the group of parentId; a top-level copy of a parent heads its own group.
     */
    public MilestoneLog createDuplicateMilestoneLog(MilestoneLog log, String parentId, boolean isChild) {
        // The copy starts from the stored row, so changes made to log in memory but never saved do
        // not carry over.
        MilestoneLog copy = milestoneLogDBRepository.getById(log.getId());
        copy.id = UUID.randomUUID().toString();
        // For example, a top-level copy (isChild false) of a parent milestone with the new id "B"
        // gets the parentGroupLogId "B" and heads its own group. A child copy, or a copy of a
        // non-parent milestone, gets parentId.
        copy.parentGroupLogId = !isChild && isParent(copy.milestone) ? copy.id : parentId;
        // The copy is reset to an unconfirmed, unfinished state, so a copied Durational log runs
        // on again.
        copy.confirmed = false;
        copy.finished = null;
        // The log row is written before its photos, so photos saved under copy.id belong to a row
        // that already exists.
        milestoneLogDBRepository.insertOrReplace(copy);
        List<Photo> photos = new ArrayList<>();
        for (Photo photo : logPhotoDBRepository.getByLogId(log.getId())) {
            // Each photo gets a new id but keeps the same file path, so both logs refer to the
            // same image file.
            photos.add(new Photo(UUID.randomUUID().toString(), photo.getPath()));
        }
        logPhotoDBRepository.replaceAll(photos, copy.id);
        return copy;
    }

    public void saveMilestoneLog(MilestoneLog log) {
        milestoneLogDBRepository.insertOrReplace(log);
    }

    public void confirmMilestoneLog(MilestoneLog log) {
        // The flag is set on the passed object before the write, so the caller's instance shows it
        // confirmed as well.
        log.confirmed = true;
        milestoneLogDBRepository.insertOrReplace(log);
    }

    public void removeMilestoneLog(MilestoneLog log) {
        // The photos go first, so deleting the log leaves no photos keyed by its id.
        logPhotoDBRepository.deleteByLogId(log.getId());
        milestoneLogDBRepository.delete(log);
    }

    public void insertOrReplaceMilestoneLogByPlannedDataInTx(List<MilestoneLog> logs, String draftId) {
        // All the inserts run inside the repository's inTransaction call, so the repository groups
        // them as one transaction.
        milestoneLogDBRepository.inTransaction(() -> {
            for (MilestoneLog log : logs) milestoneLogDBRepository.insertOrReplace(log);
        });
    }

    /**
     * The port call's previous unfinished Durational log in the cluster ends at that time.
     */
    public void setFinishToPrevDurationMilestoneLog(DateTime finished, String portCallId, String clusterId) {
        // The finished time is passed to the lookup along with the port call and cluster, and the
        // repository picks the log it applies to.
        MilestoneLog previous = milestoneLogDBRepository.getLastUnfinishedDurational(portCallId, clusterId, finished);
        // With no such log, nothing is written.
        if (previous != null) {
            previous.finished = finished;
            milestoneLogDBRepository.insertOrReplace(previous);
        }
    }
}
