package com.obvizo.gbuikit.styles

/**
 * The radius parameter is accepted but never stored.
 */
open class GBUIBackground @JvmOverloads constructor(val backgroundType: BackgroundType,
                                                    color: GBUIColor = GBUIColor(),
                                                    radius: Int = 0) {

    var color: GBUIColor = color
        private set

    /**
     * Has no effect: the radius is not stored.
     */
    fun setBackgroundRadius(value: Int) {}

    /**
     * Type of shapes that can be created
     */
    enum class BackgroundType {
        /**
         * The shape kinds mirror ButtonType plus NONE.
         */
        SQUARE,
        ROUNDED,
        SQUAREROUNDED,
        CUSTOM,
        NONE
    }
}
