package com.obvizo.v2.core.common.feedback

import android.view.HapticFeedbackConstants
import android.view.View
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants

/**
 * Gives the user's touch its feedback: a vibration of the view, stronger for a refused field.
 */
object ImmersiveFeedbackManager {

    fun performFeedback(name: FeedbackConstants.FeedbackName, view: View) {
        view.performHapticFeedback(
            if (name == FeedbackConstants.FeedbackName.FIELDWARNING) HapticFeedbackConstants.LONG_PRESS else HapticFeedbackConstants.KEYBOARD_TAP
        )
    }
}
