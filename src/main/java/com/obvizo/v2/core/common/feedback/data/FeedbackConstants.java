package com.obvizo.v2.core.common.feedback.data;

/**
 * The feedbacks the app gives the user's touch.
 */
public class FeedbackConstants {

    public enum FeedbackName {
        /** A field that the form refuses */
        FIELDWARNING,
        /** A box ticked or unticked */
        SELECTCHECKBOX
    }
}
