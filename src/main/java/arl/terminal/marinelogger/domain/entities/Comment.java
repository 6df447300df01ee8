package arl.terminal.marinelogger.domain.entities;

import com.arl.shipping.ui.controls.activities.arlComments.CommentItem;

/**
 * One comment of a log, stored with the others as JSON in the log's comment. A comment without a
 * source item belongs to the log itself.
 */
public class Comment {
    private String sourceType;
    private String value;
    private String fieldCode;
    /**
     * Integer rather than int, so a comment on the log itself has no item number.
     */
    private Integer itemNumber;

    /**
     * The source's values are copied once, so later changes to the item do not reach this comment.
     */
    public Comment(String sourceType, String value, CommentItem source) {
        this.sourceType = sourceType;
        this.value = value;
        if (source != null) {
            fieldCode = source.getFieldCode();
            itemNumber = source.getItemNumber();
        }
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getValue() {
        return value;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public Integer getItemNumber() {
        return itemNumber;
    }
}
