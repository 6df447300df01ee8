/*
 * Reads the device name from the key-value store through its repository; it keeps no state apart
 * from that repository.
 */
package arl.terminal.marinelogger.domain.services.about;

import arl.terminal.marinelogger.db.keyValue.DeviceNameKeyValueRepository;

public class DeviceNameService {
    private final DeviceNameKeyValueRepository deviceNameKeyValueRepository;

    public DeviceNameService(DeviceNameKeyValueRepository deviceNameKeyValueRepository) {
        this.deviceNameKeyValueRepository = deviceNameKeyValueRepository;
    }

    /**
     * The stored device name, or null.
     */
    public String getFirstOrDefault() {
        return deviceNameKeyValueRepository.get();
    }
}
