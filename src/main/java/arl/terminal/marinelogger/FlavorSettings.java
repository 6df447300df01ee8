/*
 * Holds fixed constants for this build flavor (directory names, storage paths, the server base
 * path, broadcast intent action strings, the log file name and external links) and exposes each
 * through a static getter. The storage paths are built once, when the class loads, from the
 * company directory, the upper-cased app name and the system directory. The time server URL is
 * made from the server base path by adding a relative API segment.
 */
package arl.terminal.marinelogger;

public class FlavorSettings extends ServerFlavorSettings {
    private static final String appName = "fpcr";
    private static final String companyDirectory = "ARL";
    private static final String systemDirectory = ".system";
    /**
     * Built as slash, company directory, slash, system directory, which gives "/ARL/.system".
     */
    private static final String companySystemPath = "/" + companyDirectory + "/" + systemDirectory;
    /**
     * Puts the upper-cased app name between the company and system directories, so "fpcr" gives
     * "/ARL/FPCR/.system".
     */
    private static final String applicationSystemPath = "/" + companyDirectory + "/" + appName.toUpperCase() + "/" + systemDirectory;
    /**
     * The base path ends in a slash, so getArlTimeServerUrl and other callers can add relative
     * segments without adding a separator.
     */
    private static final String targetServerPath = "https://ml.company.example/";

    /**
     * Each action string starts with the application id. A broadcast only matches when the sender
     * and the receiver use the same getter's value.
     */
    private static final String intent_sync_invalidate = "arl.terminal.freshproducegcconditionrecorder.intents.sync.invalidate";
    private static final String intent_unauthorized = "arl.terminal.freshproducegcconditionrecorder.INTENT_UNAUTHORIZED";
    private static final String intent_api_version_update = "arl.terminal.freshproducegcconditionrecorder.API_VERSION_UPDATE";
    private static final String intent_sync_success = "arl.terminal.freshproducegcconditionrecorder.SYNC_SUCCESS";
    private static final String intent_sync_error = "arl.terminal.freshproducegcconditionrecorder.SYNC_ERROR";
    private static final String intent_sync_in_progress = "arl.terminal.freshproducegcconditionrecorder.SYNC_IN_PROGRESS";
    private static final String intent_sync_not_synced = "arl.terminal.freshproducegcconditionrecorder.NOT_SYNCED";

    private static final String log_file_name = "freshproducegcconditionrecorder.log";

    private static final String privacyPolicyApiUrl = "https://www.company.example/sites/default/files/file/Privacy.pdf";
    /**
     * Holds a %s placeholder, so callers must format it with a code value before the link can be
     * used.
     */
    private static final String demoRegisterLink = "https://cloud.company.example/ml-plus/demo?code=%s&bo=prod&app=fpcr";
    private static final String freeSignUpRegisterLink = "";

    public static String getApplicationDirectory() {
        // Upper-cases on every call and returns the same segment that applicationSystemPath uses.
        return appName.toUpperCase();
    }

    public static String getApplicationSystemPath() {
        return applicationSystemPath;
    }

    public static String getCompanySystemPath() {
        return companySystemPath;
    }

    public static String getArlTimeServerUrl() {
        // Adds the relative time API segment to the base path, building a new string on each call.
        return targetServerPath + "api/mobile/time/";
    }

    public static String getServerApiPath() {
        return targetServerPath;
    }

    public static String getCompanyDirectory() {
        return companyDirectory;
    }

    public static String getSystemDirectory() {
        return systemDirectory;
    }

    public static String getIntentSyncInvalidate() {
        return intent_sync_invalidate;
    }

    public static String getIntentUnauthorized() {
        return intent_unauthorized;
    }

    public static String getIntentApiVersionUpdate() {
        return intent_api_version_update;
    }

    public static String getIntentSyncSuccess() {
        return intent_sync_success;
    }

    public static String getIntentSyncError() {
        return intent_sync_error;
    }

    public static String getIntentSyncInProgress() {
        return intent_sync_in_progress;
    }

    public static String getIntentSyncNotSynced() { return intent_sync_not_synced; }

    public static String getAppName() { return appName; }

    public static String getLogFileName() { return log_file_name; }

    public static String getPrivacyPolicyApiUrl() {
        return privacyPolicyApiUrl;
    }

    public static String getDemoRegisterLink() {
        return demoRegisterLink;
    }

    public static String getFreeSignUpRegisterLink() {
        return freeSignUpRegisterLink;
    }
}
