/*
 * Subclass of SoundPodcastDetailToolbarUpActivity whose newFragment override simply delegates to
 * the parent unchanged.
 */
package com.obvizo.v2.core.sounds.detail.activities

import androidx.fragment.app.Fragment

class SoundPodcastDetailToolbarUpBannerActivity : SoundPodcastDetailToolbarUpActivity() {

	override fun newFragment(position: Int): Fragment {
		return super.newFragment(position)
	}
}
