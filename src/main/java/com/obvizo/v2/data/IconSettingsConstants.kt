package com.obvizo.v2.data

/**
 * The keys of the app's settings icons that the views set on their fields.
 */
class IconSettingsConstants {
    companion object {
        val ICON_SETTINGS_SEARCH = "search"
        val ICON_SETTINGS_CLOSE = "close"
        val ICON_SETTINGS_ARROW_DROP_DOWN = "arrow_drop_down"
        val ICON_SETTINGS_ARROW_DROP_UP = "arrow_drop_up"
    }
}
