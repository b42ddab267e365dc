package com.google.android.ump;

/**
 * Stand-in for UMP: why a consent step failed.
 */
public class FormError {

    private final String mMessage;

    public FormError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
