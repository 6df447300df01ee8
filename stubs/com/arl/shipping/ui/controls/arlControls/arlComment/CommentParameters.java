// Stand-in for ARL UI controls' CommentParameters: what a comment icon refers to.
package com.arl.shipping.ui.controls.arlControls.arlComment;

import com.arl.shipping.ui.controls.activities.arlComments.CommentItem;

import java.util.List;

public class CommentParameters {
    private final String id;
    private final List<String> itemIds;
    private final String fieldCode;
    private final List<CommentItem> comments;

    public CommentParameters(String id, List<String> itemIds, String fieldCode, List<CommentItem> comments) {
        this.id = id;
        this.itemIds = itemIds;
        this.fieldCode = fieldCode;
        this.comments = comments;
    }

    public String getId() {
        return id;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public List<CommentItem> getComments() {
        return comments;
    }
}
