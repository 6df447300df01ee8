// Stand-in for ARL photo logging's ArlPhotoLoggingControl: a plain container.
package com.arl.shipping.photologging;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ArlPhotoLoggingControl extends LinearLayout {
    public ArlPhotoLoggingControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
