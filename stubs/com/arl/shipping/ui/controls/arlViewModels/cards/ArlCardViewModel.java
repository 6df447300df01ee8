// Stand-in for ARL UI controls' ArlCardViewModel: one card's model.
package com.arl.shipping.ui.controls.arlViewModels.cards;

import com.arl.shipping.ui.controls.ArlFieldType;
import com.arl.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.arl.shipping.ui.controls.models.ArlCheckCardModel;

import java.util.List;

public class ArlCardViewModel {
    private final String key;
    private final List<String> itemIds;
    private final ArlFieldType fieldType;
    private final ArlCheckCardModel model;
    private final CommentParameters commentParameters;

    public ArlCardViewModel(String key, List<String> itemIds, ArlFieldType fieldType, ArlCheckCardModel model,
            CommentParameters commentParameters) {
        this.key = key;
        this.itemIds = itemIds;
        this.fieldType = fieldType;
        this.model = model;
        this.commentParameters = commentParameters;
    }

    public String getKey() {
        return key;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public ArlFieldType getFieldType() {
        return fieldType;
    }

    public ArlCheckCardModel getModel() {
        return model;
    }

    public CommentParameters getCommentParameters() {
        return commentParameters;
    }
}
