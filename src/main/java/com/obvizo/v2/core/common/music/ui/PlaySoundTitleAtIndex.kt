/*
 * Exposes a function object that forwards a title index to GBSoundPlayerManager.playByIndex with
 * true.
 */
package com.obvizo.v2.core.common.music.ui

import com.obvizo.v2.core.common.music.GBSoundPlayerManager

internal object PlaySoundTitleAtIndex: (Int) -> Unit {
    override fun invoke(index: Int) {
        GBSoundPlayerManager.playByIndex(index, true)
    }

}
