// Stand-in for ARL UI controls' ArlTextualInputDialog: asks for a line of text.
package com.arl.shipping.ui.controls.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;

@SuppressWarnings("deprecation")
public class ArlTextualInputDialog extends DialogFragment {
    public interface OnValueEnteredListener {
        void onValueEntered(String id, String value);
    }

    private OnValueEnteredListener listener;

    public static ArlTextualInputDialog newInstance(String id, String title, String value,
            OnValueEnteredListener listener) {
        ArlTextualInputDialog dialog = new ArlTextualInputDialog();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("title", title);
        args.putString("value", value);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        EditText editText = new EditText(getActivity());
        editText.setText(args.getString("value"));
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (d, which) ->
                        listener.onValueEntered(args.getString("id"), editText.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, which) -> dismiss())
                .create();
    }
}
