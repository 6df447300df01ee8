package arl.terminal.marinelogger.domain.entities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import arl.terminal.marinelogger.MarineLoggerApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * One logged milestone, stored with its fields, comments and photos. parentGroupLogId ties the
 * logs of a group together.
 */
public class MilestoneLog {
    public String id;
    public Milestone milestone;
    public String milestoneClusterId;
    public String portCallId;
    /**
     * The id of the group's head: a parent log points at itself, its children at the parent.
     */
    public String parentGroupLogId;
    public boolean isParent;
    public String groupIndex;
    /**
     * The JSON of the comment list.
     */
    public String comment;
    /**
     * When the log was logged; null until it is saved as a draft or confirmed.
     */
    public DateTime timeValue;
    public DateTime postTimestamp;
    /**
     * When a Durational log ended; null while it goes on.
     */
    public DateTime finished;
    public Double latitude;
    public Double longitude;
    public boolean confirmed;
    public String plannedMilestoneLogId;
    public String previousVersionId;
    public List<MilestoneLogAdditionalField> additionalFields = new ArrayList<>();

    public MilestoneLog() {
    }

    /**
     * A log made from a plan: it takes the plan's cluster, port call and group data.
     */
    public MilestoneLog(String id, String parentGroupLogId, PlannedMilestoneLog plannedMilestoneLog, Milestone milestone, Map<String, MilestoneLogAdditionalField> fields) {
        this.id = id;
        this.parentGroupLogId = parentGroupLogId;
        this.milestone = milestone;
        // Cluster, port call, group flag, index and plan id come from the plan. The parent id
        // comes from the caller, not from the plan.
        this.milestoneClusterId = plannedMilestoneLog.clusterId;
        this.portCallId = plannedMilestoneLog.portCallId;
        this.isParent = plannedMilestoneLog.isParent;
        this.groupIndex = plannedMilestoneLog.groupIndex;
        this.plannedMilestoneLogId = plannedMilestoneLog.id;
        // Only the map's values are kept, in the map's iteration order. Later changes to the map
        // do not reach this list.
        this.additionalFields = new ArrayList<>(fields.values());
    }

    public String getId() {
        return id;
    }

    public Milestone getMilestone() {
        return milestone;
    }

    public String getMilestoneClusterId() {
        return milestoneClusterId;
    }

    public String getParentGroupLogId() {
        return parentGroupLogId;
    }

    public void setParentGroupLogId(String parentGroupLogId) {
        this.parentGroupLogId = parentGroupLogId;
    }

    public boolean getIsParent() {
        return isParent;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    public void setGroupIndex(String groupIndex) {
        this.groupIndex = groupIndex;
    }

    public List<MilestoneLogAdditionalField> getAdditionalFields() {
        return additionalFields;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * The parsed comment JSON, or null when the log has no comment.
     */
    public List<Comment> getCommentList() {
        // An empty string also gives null, so callers must test for null rather than for an empty
        // list.
        if (comment == null || comment.isEmpty()) return null;
        // Each call parses a new list. Edits to it are kept only after setComment with its new
        // JSON.
        return new Gson().fromJson(comment, new TypeToken<List<Comment>>() {}.getType());
    }

    /**
     * The post timestamp when one is set, else the logging time.
     */
    public DateTime getOccurred() {
        return postTimestamp != null ? postTimestamp : timeValue;
    }

    public DateTime getTimeValue() {
        return timeValue;
    }

    public DateTime getPostTimestamp() {
        return postTimestamp;
    }

    public void setPostTimestamp(DateTime postTimestamp) {
        this.postTimestamp = postTimestamp;
    }

    public String getPlannedMilestoneLogId() {
        return plannedMilestoneLogId;
    }

    public String getPreviousVersionId() {
        return previousVersionId;
    }

    /**
     * Stamps the log with now and, when Android knows one, the last location.
     */
    public void setLocationAndTime() {
        // Always stored in UTC, whatever the device's zone.
        timeValue = DateTime.now(DateTimeZone.UTC);
        // Needs the application instance to exist when this runs.
        LocationManager locationManager = (LocationManager) MarineLoggerApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only the GPS provider is asked. The fix may be older than the new time value.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // With no fix, latitude and longitude keep whatever values they had before.
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // Without the location permission the log has no location.
        }
    }

    /**
     * Takes the time and position of the other log, which must not be null.
     */
    public void setLocationAndTime(MilestoneLog other) {
        timeValue = other.timeValue;
        latitude = other.latitude;
        longitude = other.longitude;
    }
}
