/*
 * Builds a dialog the user can't dismiss with back or an outside touch, from strings kept in the
 * fragment's arguments and listeners kept in fields. newInstance stores the title, message and
 * button labels in a Bundle, and onCreateDialog reads them back when the dialog is built. The
 * listeners are plain fields rather than arguments, so they must be set before the dialog is
 * created, and a fragment the system recreates has none until they are set again.
 */
package com.obvizo.v2.core.common.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a title, a message and up to three buttons, each with its listener.
 */
public class DefaultDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_NEUTRAL = "neutral";

    private DialogInterface.OnClickListener mOnPositiveButtonClickListener;
    private DialogInterface.OnClickListener mOnNegativeButtonClickListener;
    private DialogInterface.OnClickListener mOnNeutralButtonClickListener;

    /**
     * Passes a null neutral label, so the dialog gets no neutral button.
     */
    public static DefaultDialogFragment newInstance(String title, String message, String positive, String negative) {
        return newInstance(title, message, positive, negative, null);
    }

    public static DefaultDialogFragment newInstance(String title, String message, String positive, String negative, String neutral) {
        DefaultDialogFragment fragment = new DefaultDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positive);
        args.putString(ARG_NEGATIVE, negative);
        // A null neutral label is stored too; onCreateDialog takes it as the sign to skip the
        // third button.
        args.putString(ARG_NEUTRAL, neutral);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnPositiveButtonClickListener(DialogInterface.OnClickListener listener) {
        mOnPositiveButtonClickListener = listener;
    }

    public void setOnNegativeButtonClickListener(DialogInterface.OnClickListener listener) {
        mOnNegativeButtonClickListener = listener;
    }

    public void setOnNeutralButtonClickListener(DialogInterface.OnClickListener listener) {
        mOnNeutralButtonClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The dialog closes only through its buttons.
        setCancelable(false);
        // The listener fields are read here, so a listener set after the dialog is built is not
        // attached to its button.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_POSITIVE), mOnPositiveButtonClickListener)
                .setNegativeButton(args.getString(ARG_NEGATIVE), mOnNegativeButtonClickListener);
        // Only the neutral button is optional: the positive and negative ones are added whatever
        // their labels.
        if (args.getString(ARG_NEUTRAL) != null) {
            builder.setNeutralButton(args.getString(ARG_NEUTRAL), mOnNeutralButtonClickListener);
        }
        return builder.create();
    }
}
