/*
 * Reads and writes a log's photos through the photo repository. updatePhotos hands the whole given
 * list, together with the log id, to replaceAll.
 */
package arl.terminal.marinelogger.domain.services;

import arl.terminal.marinelogger.db.LogPhotoDBRepository;

import com.arl.shipping.photologging.Photo;

import java.util.List;

public class LogPhotoService {
    private final LogPhotoDBRepository logPhotoDBRepository;

    public LogPhotoService(LogPhotoDBRepository logPhotoDBRepository) {
        this.logPhotoDBRepository = logPhotoDBRepository;
    }

    public List<Photo> getPhotosByMilestoneLogId(String logId) {
        return logPhotoDBRepository.getByLogId(logId);
    }

    public void updatePhotos(List<Photo> photos, String logId) {
        logPhotoDBRepository.replaceAll(photos, logId);
    }
}
