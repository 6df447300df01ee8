// Stand-in for ARL UI controls' ArlCommentConfiguration: the comment icon.
package com.arl.shipping.ui.controls.arlControls.arlComment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ArlCommentConfiguration extends ImageView {
    public ArlCommentConfiguration(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCommentParameters(CommentParameters p) {
        // Activated icon means it has comments.
        setActivated(p != null && p.getComments() != null && !p.getComments().isEmpty());
    }
}
