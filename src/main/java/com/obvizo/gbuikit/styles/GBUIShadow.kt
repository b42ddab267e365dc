/*
 * Holds the settings for a shadow: position, color, blur, opacity and an optional offset. The
 * first constructor derives offset, blur and opacity from a preset level, and the second takes
 * every value directly. Both constructors assign defaults to the properties first and then
 * overwrite them; all setters are private, so only these constructors set the values.
 */
package com.obvizo.gbuikit.styles

import android.graphics.Color

class GBUIShadow {

    var position: ShadowPosition
        private set
    var color: GBUIColor
        private set
    var blur: Int
        private set
    var opacity: Float
        private set
    val enabled: Boolean
    var offset: GBUIOffset?
        private set

    constructor(enabled: Boolean, type: ShadowLevels, position: ShadowPosition, color: GBUIColor) {
        this.position = ShadowPosition.EXTERNAL
        this.color = GBUIColor(Color.BLACK)
        this.blur = -1
        this.opacity = 1f

        this.enabled = enabled

        val offset: GBUIOffset?
        var opacity = 1f

        // The presets grow with the level: LEVEL1 gives offset (0, 1), blur 3 and opacity 0.2,
        // while LEVEL4 gives (0, 20), blur 40 and opacity 0.3. CUSTOM leaves the offset null, the
        // blur -1 and the opacity 1.
        val blur = when (type) {

            ShadowLevels.LEVEL1 -> {
                offset = GBUIOffset(0, 1)
                opacity = 0.2f
                3
            }

            ShadowLevels.LEVEL2 -> {
                offset = GBUIOffset(0, 3)
                opacity = 0.2f
                6
            }

            ShadowLevels.LEVEL3 -> {
                offset = GBUIOffset(0, 6)
                opacity = 0.2f
                12
            }

            ShadowLevels.LEVEL4 -> {
                offset = GBUIOffset(0, 20)
                opacity = 0.3f
                40
            }

            ShadowLevels.CUSTOM -> {
                offset = null
                -1
            }
        }
        this.position = position
        // A custom level keeps the default black color
        if (type != ShadowLevels.CUSTOM) {
            this.color = color
        }
        this.offset = offset
        this.blur = blur
        this.opacity = opacity
    }

    /**
     * Every value is taken as given, including the color, unlike a CUSTOM level in the first
     * constructor.
     */
    constructor(enabled: Boolean, position: ShadowPosition, color: GBUIColor, offsetY: GBUIOffset, blur: Int, opacity: Float) {
        this.position = ShadowPosition.EXTERNAL
        this.color = GBUIColor(Color.BLACK)
        this.blur = -1
        this.opacity = 1f

        this.enabled = enabled

        val type = ShadowLevels.CUSTOM
        this.position = position
        this.color = color
        this.offset = offsetY
        this.blur = blur
        this.opacity = opacity
    }

    enum class ShadowLevels(val level: String) {
        LEVEL1("level1"),
        LEVEL2("level2"),
        LEVEL3("level3"),
        LEVEL4("level4"),
        CUSTOM("custom")
    }

    enum class ShadowPosition(val position: String) {
        EXTERNAL("external"),
        INTERNAL("internal")
    }
}
