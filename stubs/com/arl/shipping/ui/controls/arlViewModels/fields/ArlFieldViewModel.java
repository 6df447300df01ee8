// Stand-in for ARL UI controls' ArlFieldViewModel: one input field's model.
package com.arl.shipping.ui.controls.arlViewModels.fields;

import com.arl.shipping.ui.controls.ArlFieldType;
import com.arl.shipping.ui.controls.arlControls.arlComment.CommentParameters;

import java.util.ArrayList;
import java.util.List;

public class ArlFieldViewModel {
    protected String key;
    protected String code;
    protected ArlFieldType fieldType;
    protected String label;
    protected Object value;
    protected boolean selectOnly;
    protected List<String> defaultValues;
    protected CommentParameters commentParameters;

    public ArlFieldViewModel(String key, String code, ArlFieldType fieldType, String label, Object value,
            boolean selectOnly, List<String> defaultValues, CommentParameters commentParameters) {
        this.key = key;
        this.code = code;
        this.fieldType = fieldType;
        this.label = label;
        this.value = value;
        this.selectOnly = selectOnly;
        this.defaultValues = defaultValues != null ? defaultValues : new ArrayList<>();
        this.commentParameters = commentParameters;
    }

    public String getKey() {
        return key;
    }

    public String getCode() {
        return code;
    }

    public ArlFieldType getFieldType() {
        return fieldType;
    }

    public String getLabel() {
        return label;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean getSelectOnly() {
        return selectOnly;
    }

    public List<String> getDefaultValues() {
        return defaultValues;
    }

    public CommentParameters getCommentParameters() {
        return commentParameters;
    }
}
