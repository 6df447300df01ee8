// Stand-in for androidx.constraintlayout's Barrier: an empty view.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Moves no constraint, unlike the library's Barrier.
 */
public class Barrier extends View {
    public Barrier(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
