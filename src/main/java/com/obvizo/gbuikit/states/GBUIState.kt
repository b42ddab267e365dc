package com.obvizo.gbuikit.states

/**
 * Implemented by each state of a component so the GBUIStateHandler can apply or refresh its
 * styles.
 */
interface GBUIState {

    /**
     * Used to set styles attached to a state for iOS elements
     * @param isUpdate Whether or not the state is already applied and only needs an update. If it's
     * already existing it will be updated, otherwise it will generate a new [StateListDrawable] for
     * background and it's text styles like font, color and hint color
     */
    fun applyStateStyle(isUpdate: Boolean)
}
