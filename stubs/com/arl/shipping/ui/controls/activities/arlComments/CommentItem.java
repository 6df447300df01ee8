// Stand-in for ARL UI controls' CommentItem: one comment.
package com.arl.shipping.ui.controls.activities.arlComments;

import java.util.List;

public class CommentItem {
    private final String sourceType;
    private final String value;
    private final String fieldCode;
    private final Integer itemNumber;
    private final List<String> itemIds;

    public CommentItem(String sourceType, String value, String fieldCode, Integer itemNumber, List<String> itemIds) {
        this.sourceType = sourceType;
        this.value = value;
        this.fieldCode = fieldCode;
        this.itemNumber = itemNumber;
        this.itemIds = itemIds;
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

    public List<String> getItemIds() {
        return itemIds;
    }
}
