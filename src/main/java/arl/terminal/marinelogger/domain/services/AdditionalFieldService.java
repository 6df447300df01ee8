/*
 * Stores a single field value of a log through the field repository, after wrapping the view value
 * in a MilestoneLogAdditionalField bound to that log id.
 */
package arl.terminal.marinelogger.domain.services;

import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.db.AdditionalFieldDBRepository;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;

public class AdditionalFieldService {
    private final AdditionalFieldDBRepository additionalFieldDBRepository;

    public AdditionalFieldService(AdditionalFieldDBRepository additionalFieldDBRepository) {
        this.additionalFieldDBRepository = additionalFieldDBRepository;
    }

    /**
     * The log's value of that field code becomes this one.
     */
    public void update(FieldValueView value, String logId) {
        // The log id is bound into the stored field here, so callers pass only the entered value
        // and the log's id.
        additionalFieldDBRepository.save(new MilestoneLogAdditionalField(logId, value), true);
    }
}
