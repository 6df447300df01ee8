// Stand-in for ARL UI controls' ArlCheckCardModel: one check-list item.
package com.arl.shipping.ui.controls.models;

public class ArlCheckCardModel {
    private final String id;
    private final Boolean result;
    private final String text;

    public ArlCheckCardModel(String id, Boolean result, String text) {
        this.id = id;
        this.result = result;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public Boolean getResult() {
        return result;
    }

    public String getText() {
        return text;
    }
}
