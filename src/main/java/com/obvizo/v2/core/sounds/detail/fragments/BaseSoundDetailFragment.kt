package com.obvizo.v2.core.sounds.detail.fragments

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.music.GBSoundDataParser
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.PlayerSound
import com.obvizo.v2.core.common.views.GBAdBannerContainerView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.models.content.GBSound

/**
 * Base of the podcast detail pages: the sound of the page, its player (play/pause, previous, next
 * and the seek bar, over the sounds of the detail screen) and its web content.
 */
abstract class BaseSoundDetailFragment : Fragment() {

	protected var mSectionId: String? = null
	protected var mSoundId: String? = null
	protected var mTextFontSize = 0
	protected var mSound: GBSound? = null
	protected var mOpenPhotoJavascriptInterface: OpenPhotoJavascriptInterface? = null
	protected val mHeaderImageId = "header"
	protected val mPaddingLeft = 16
	protected val mPaddingRight = 16

	protected lateinit var mScrollView: ScrollView
	protected lateinit var mWebView: WebView
	protected lateinit var mAdView: GBAdBannerContainerView
	protected lateinit var mPlayer: View
	protected lateinit var mPlayButton: View
	protected lateinit var mSeekBar: SeekBar
	protected lateinit var mProgressBar: ProgressBar

	/**
	 * Shows the sound's pictures; the header image opens in the device's image viewer.
	 */
	inner class OpenPhotoJavascriptInterface {
		@Suppress("UNUSED_PARAMETER")
		fun showDetailGalleryImage(imageId: String, isHeader: Boolean, top: Int, height: Int, left: Int, width: Int) {
			val url = mSound?.originalThumbnail ?: return
			startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(DataManager.getAbsoluteUrl(url))))
		}
	}

	protected fun configureOpenPhotoInterface() {
		mOpenPhotoJavascriptInterface = OpenPhotoJavascriptInterface()
	}

	/**
	 * @return whether the sound of this page is the player's
	 */
	protected fun isSongCurrentlyPlayed(): Boolean =
		mSoundId != null && GBSoundPlayerManager.getCurrentSoundPlaying()?.id == mSoundId

	/**
	 * The sounds of the detail screen (its "items_ids"), as the player's playlist of this section.
	 */
	private fun playlist(): List<PlayerSound> {
		val ids = activity?.intent?.getStringArrayListExtra("items_ids") ?: listOfNotNull(mSoundId)
		val sounds = ids.mapNotNull { DataManager.instance().getItemFromCacheForDetails(it) as? GBSound }
		return GBSoundDataParser.parseListGBSoundToPlaylist(sounds)
	}

	protected fun configureSoundPlayerView() {
		mPlayButton = mPlayer.findViewById(R.id.sound_player_play)
		mSeekBar = mPlayer.findViewById(R.id.sound_player_seekbar)
		mProgressBar = mPlayer.findViewById(R.id.sound_player_progress)
		mPlayButton.setOnClickListener {
			when {
				!isSongCurrentlyPlayed() -> GBSoundPlayerManager.playPlaylist(mSectionId, mSectionId, playlist(), mSoundId)
				GBSoundPlayerManager.isPlayingSound() -> GBSoundPlayerManager.pause()
				else -> GBSoundPlayerManager.resume()
			}
		}
		mPlayer.findViewById<View>(R.id.sound_player_previous).setOnClickListener {
			GBSoundPlayerManager.playPreviousSound(mSectionId, mSectionId, playlist(), mSoundId, false)
		}
		mPlayer.findViewById<View>(R.id.sound_player_next).setOnClickListener {
			GBSoundPlayerManager.playNextSound(mSectionId, mSectionId, playlist(), mSoundId, false)
		}
		mSeekBar.isEnabled = false
		mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

			override fun onStartTrackingTouch(seekBar: SeekBar) {}

			override fun onStopTrackingTouch(seekBar: SeekBar) {
				if (isSongCurrentlyPlayed()) {
					GBSoundPlayerManager.moveToPercentagePlayed(seekBar.progress.toLong())
				}
			}
		})
	}

	/**
	 * @param sound the sound playing, whose length in milliseconds is the seek bar's
	 */
	protected fun updateDuration(sound: PlayerSound) {
		if (sound.duration > 0) {
			mSeekBar.max = sound.duration.toInt()
		}
	}

	protected fun updateProgress(positionMillis: Long) {
		mSeekBar.progress = positionMillis.toInt()
	}

	protected fun configureWebView() {
		mWebView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), mSound?.content ?: "", "text/html", "UTF-8", null)
	}

	/**
	 * The page scrolls under its navbar as it is: nothing follows the scroll.
	 */
	protected fun setOnScrollCallListener() {
	}
}
