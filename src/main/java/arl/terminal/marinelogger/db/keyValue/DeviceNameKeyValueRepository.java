/*
 * Reads the device name from the app's private "device" preferences file.
 */
package arl.terminal.marinelogger.db.keyValue;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device name, kept in the app's preferences.
 */
public class DeviceNameKeyValueRepository {
    private static final String KEY = "device_name";
    private final SharedPreferences preferences;

    public DeviceNameKeyValueRepository(Context context) {
        preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
    }

    public String get() {
        // Returns null when no name has been saved under device_name.
        return preferences.getString(KEY, null);
    }
}
