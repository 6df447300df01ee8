// Stand-in for androidx.databinding's TextViewBindingAdapter: text binding.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // Skips unchanged text to avoid a redundant layout.
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
