package com.renvofen.tiptok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Shows a layout in an AlertDialog with one button (OK, the negative one) or two (OK and Cancel). The buttons call
 * the MyDialogListener that the host activity implements.
 */
public class MyDialog extends DialogFragment {

    public interface MyDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
        void onDialogNegativeClick(DialogFragment dialog);
    }

    private int layout, buttons;
    private MyDialogListener listener;

    public MyDialog() {
    }

    public MyDialog(int layout, int buttons) {
        this.layout = layout;
        this.buttons = buttons;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (MyDialogListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(getActivity().getLayoutInflater().inflate(layout, null));
        if (buttons > 1) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onDialogPositiveClick(MyDialog.this);
                }
            });
        }
        // A one-button dialog has only the negative button, labelled OK: its hosts attach their
        // own listener to BUTTON_NEGATIVE or handle onDialogNegativeClick.
        builder.setNegativeButton(buttons > 1 ? android.R.string.cancel : android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDialogNegativeClick(MyDialog.this);
            }
        });
        return builder.create();
    }
}
