/*
 * Shows the detail screen for one sound: a header with thumbnail, title and date, a player, a web
 * view and an optional ad banner, plus a premium sticker and a restricted overlay for subscription
 * sounds that are not the full version. newInstance packs the section id, sound id and text size
 * into arguments, and onCreate reads them back and loads the sound from the DataManager details
 * cache, so the sound must be cached before the fragment is created. onViewCreated binds every
 * view through initBaseViews before anything else touches the lateinit fields, then styles them
 * from per-section Settings. Player controls follow GBSoundPlayerManager's shared LiveData through
 * observers tied to the view lifecycle, which feed updatePlayerState and updatePlayerStatus.
 */
package com.obvizo.v2.core.sounds.detail.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.obvizo.thisisanfield1.R
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.PlayerState
import com.obvizo.v2.core.common.music.PlayerStatus
import com.obvizo.v2.core.common.music.SoundEventData
import com.obvizo.v2.core.common.music.SoundEventType
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.restricted.premiumstickers.PremiumStickerView
import com.obvizo.v2.core.restricted.views.RestrictedObstrusiveView
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.data.Settings

class SoundPodcastDetailToolbarUpBannerFragment : BaseSoundDetailFragment() {

	// Base elements
	private lateinit var mSoundThumb: ImageView
	private lateinit var mTvSoundTitle: GBTextView
	private lateinit var mTvSoundDate: GBTextView
	private lateinit var mRestrictedObstrusiveView: RestrictedObstrusiveView
	private lateinit var mPremiumStickerView: PremiumStickerView

	companion object {
		/**
		 * Only the sound's id is stored, not the sound itself; onCreate looks it up again in the
		 * DataManager details cache, so the keys written here must match the ones onCreate reads.
		 */
		fun newInstance(sectionId: String?, sound: GBSound, textFontSize: Int, subsectionIndex: Int): SoundPodcastDetailToolbarUpBannerFragment {
			val fragment = SoundPodcastDetailToolbarUpBannerFragment()
			val args = Bundle()
			args.putString("section_id", sectionId)
			args.putInt("subsection_index", subsectionIndex)
			args.putString("sound_id", sound.id)
			args.putInt("text_size", textFontSize)
			fragment.arguments = args
			return fragment
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mSectionId = arguments?.getString("section_id")
		// The checked value is discarded; this throws IllegalStateException only when there is no
		// arguments bundle at all, because getInt returns 0 for a missing key.
		checkNotNull(arguments?.getInt("subsection_index"))
		mSoundId = arguments?.getString("sound_id")
		val optInt = arguments?.getInt("text_size")
		// optInt is null only when there are no arguments; a missing text_size key yields 0, not
		// null.
		checkNotNull(optInt)
		mTextFontSize = optInt
		// The cast throws if the cache holds no GBSound for this id.
		mSound = DataManager.instance().getItemFromCacheForDetails(mSoundId) as GBSound
		configureOpenPhotoInterface()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view: View = inflater.inflate(R.layout.sound_podcast_detail_toolbarup_banner_fragment, container, false)

		val view_main_container = view.findViewById<RelativeLayout>(R.id.view_main_container)
		// With an opaque navbar the content is pushed down by the collapsed navbar height, while a
		// transparent navbar lets content sit beneath it. The cast requires the container's layout
		// params to be LinearLayout.LayoutParams.
		if (!NavbarUtils.isNavbarTransparent(mSectionId)) {
			val layoutParams = view_main_container?.layoutParams as LinearLayout.LayoutParams
			layoutParams.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId)
			view_main_container.layoutParams = layoutParams
		}

		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Must run first, because every lateinit view field used below is assigned there.
		initBaseViews(view)
		mSound?.let {
			if (it.isAvailableForSubscription) {
				configurePremiumSticker()
				if (!it.isFullVersion) {
					// Throws if mSectionId is null.
					mRestrictedObstrusiveView.initUI(mSectionId!!)
					val left = mRestrictedObstrusiveView.paddingLeft
					// The overlay's top padding grows by the collapsed navbar height so its
					// content is not hidden under the navbar; for example, 16 px of padding plus a
					// 56 px navbar gives 72.
					val top = mRestrictedObstrusiveView.paddingTop + NavbarUtils.getCollapsedNavbarHeight(mSectionId)
					val right = mRestrictedObstrusiveView.paddingRight
					val bottom = mRestrictedObstrusiveView.paddingBottom
					mRestrictedObstrusiveView.setPadding(left, top, right, bottom)
					mRestrictedObstrusiveView.visibility = View.VISIBLE
				}
			}
		}
		// Observers are bound to the view lifecycle, so they stay active
		// until the view is destroyed.
		initObservers()
		// The scroll view background is the section's list background color with its configured
		// opacity applied.
		mScrollView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)))
		// Image display
		configureSoundImageDisplay()
		// Header views
		mTvSoundTitle.setGBSettingsFont(Settings.getGbsettingsSectionDetailTitlefont(mSectionId))
		mTvSoundTitle.text = mSound?.title
		if (Settings.getGbsettingsSectionsDetailShowInfo(mSectionId)) {
			mTvSoundDate.setGBSettingsFont(Settings.getGbsettingsSectionDetailSubtitlefont(mSectionId))
			mTvSoundDate.text = mSound?.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4, mSound?.date)
		}

		// SoundPlayer
		configureSoundPlayerView()

		// Web view
		configureWebView()

		// ScrollViewCallback
		setOnScrollCallListener()
	}

	// INIT
	private fun initBaseViews(root: View) {
		mRestrictedObstrusiveView = root.findViewById(R.id.view_sound_obstrusive_view)
		mPremiumStickerView = root.findViewById(R.id.view_sound_premium_sticker)
		mTvSoundTitle = root.findViewById(R.id.view_sound_title)
		mTvSoundDate = root.findViewById(R.id.view_sound_date)
		mSoundThumb = root.findViewById(R.id.view_sound_thumb)
		mScrollView = root.findViewById(R.id.view_scrollview)
		mWebView = root.findViewById(R.id.view_webview)
		mAdView = root.findViewById(R.id.ad_view)
		// The banner is set up only for full-version sounds and for users whose ads are not
		// disabled; otherwise mAdView is bound but never initialized.
		if (mSound?.isFullVersion == true && !GBApiUserHelper.isAdsDisabledForUser()) {
			mAdView.initializeAdBanner(mSectionId)
		}
		mPlayer = root.findViewById(R.id.view_sound_player)
	}

	private fun initObservers() {
		val gbSoundPlayerManager = GBSoundPlayerManager

		// Full state updates apply only while this fragment's sound is the one playing, but a
		// STOPPED status from any other sound still resets this player's controls.
		gbSoundPlayerManager.playerStateLiveData.observe(viewLifecycleOwner) { playerState: PlayerState? ->
			if (isSongCurrentlyPlayed()) {
				updatePlayerState(playerState)
			} else if (playerState?.status == PlayerStatus.STOPPED) {
				updatePlayerStatus(playerState.status)
			}
		}

		gbSoundPlayerManager.getCurrentSoundPositionMillis().observe(viewLifecycleOwner) { currentSoundPositionMillis: Long? ->
			if (isSongCurrentlyPlayed()) {
				// Throws if the position LiveData emits null while this sound is current.
				updateProgress(currentSoundPositionMillis!!)
			}
		}

		// Any SOUND_FINISHED event resets these controls, whichever sound finished.
		gbSoundPlayerManager.soundEventDispatcherLiveData.observe(viewLifecycleOwner) { data: SoundEventData? ->
			if (data?.eventType == SoundEventType.SOUND_FINISHED) {
				updatePlayerStatus(PlayerStatus.STOPPED)
			}
		}
	}

	private fun configureSoundImageDisplay() {
		// Without a valid thumbnail the image view is hidden and no click handler is attached.
		if (!Utils.isStringValid(mSound!!.originalThumbnail)) {
			mSoundThumb.visibility = View.GONE
		} else {
			// Cover borders
			if (Settings.getGbsettingsSectionDetailCoverbordersenabled(mSectionId)) {
				// The border is the player tint color at 25% opacity drawn behind the image.
				mSoundThumb.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailPlayertintcolor(mSectionId), 0.25f))
			}

			// Display the sound thumbnail
			DataManager.instance().loadItemImage(mSound!!.originalThumbnail, mSoundThumb,
					DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)))

			// Open the headerImage in a Diaporama
			if (mSound?.originalThumbnail != null && mSound?.originalThumbnail?.isNotEmpty() == true) {
				mSoundThumb.contentDescription = Languages.getAccessibilitySoundZoomImageButton()
				mSoundThumb.setOnClickListener { v ->
					if (!Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)) {
						// The image's top is summed over the view and its three nearest ancestors
						// in pixels, then divided by density to give dp; for example, tops of 10,
						// 20, 0 and 50 px at density 2 give 40, and a 300 px height gives 150. The
						// casts need three ViewGroup ancestors.
						val density = resources.displayMetrics.density
						// Throws if mOpenPhotoJavascriptInterface is still null when the image is
						// tapped.
						mOpenPhotoJavascriptInterface!!.showDetailGalleryImage(
								mHeaderImageId,
								true,
								Math.round((v.top + (v.parent as ViewGroup).top + (v.parent.parent as ViewGroup).top + (v.parent.parent.parent as ViewGroup).top) / density),
								Math.round(v.height / density),
								0,
								0)
					}
				}
			}
		}
	}

	/**
	 * Acts only when the manager reports a current sound, and a null state is ignored; the
	 * duration is refreshed from that sound before the controls follow the new status.
	 */
	private fun updatePlayerState(playerState: PlayerState?) {
		playerState?.let {
			if (GBSoundPlayerManager.getCurrentSoundPlaying() != null) {
				updateDuration(GBSoundPlayerManager.getCurrentSoundPlaying()!!)
				updatePlayerStatus(playerState.status)
			}
		}
	}

	/**
	 * A selected play button means playing, which is why its accessibility label becomes the pause
	 * action.
	 */
	private fun updatePlayerStatus(playerStatus: PlayerStatus) {
		when (playerStatus) {
			PlayerStatus.PLAYING -> {
				mPlayButton.isSelected = true
				mPlayButton.isEnabled = true
				mSeekBar.isEnabled = true
				mProgressBar.visibility = View.GONE
				mPlayButton.contentDescription = Languages.getAccessibilitySoundPauseButton()
			}
			PlayerStatus.PAUSED -> {
				mPlayButton.isSelected = false
				mPlayButton.isEnabled = true
				mSeekBar.isEnabled = true
				mProgressBar.visibility = View.GONE
				mPlayButton.contentDescription = Languages.getAccessibilitySoundPlayButton()
			}
			// While loading, both controls are disabled and the spinner shows, and the
			// accessibility label is left unchanged.
			PlayerStatus.LOADING -> {
				mPlayButton.isEnabled = false
				mPlayButton.isSelected = false
				mSeekBar.isEnabled = false
				mProgressBar.visibility = View.VISIBLE
			}
			// Stopping keeps play enabled but rewinds the seek bar to zero and disables it.
			PlayerStatus.STOPPED -> {
				mPlayButton.isSelected = false
				mPlayButton.isEnabled = true
				mSeekBar.isEnabled = false
				mProgressBar.visibility = View.GONE
				mSeekBar.progress = 0
				mPlayButton.contentDescription = Languages.getAccessibilitySoundPlayButton()
			}
			else -> {
			}
		}
	}

	// CONFIGURE

	private fun configurePremiumSticker() {
		mPremiumStickerView.visibility = View.VISIBLE
		// The sticker background is transparent with the section list opacity applied.
		val opacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)
		mPremiumStickerView.setBackgroundColor(UiUtils.addOpacity(Color.TRANSPARENT, opacity))
		// Horizontal padding comes from the inherited dp values converted to pixels, while top and
		// bottom are fixed at 24 and 2 dp.
		val paddingLeft = UiUtils.convertDpToPixel(mPaddingLeft.toFloat())
		val paddingRight = UiUtils.convertDpToPixel(mPaddingRight.toFloat())
		val paddingTop = UiUtils.convertDpToPixel(24f)
		val paddingBottom = UiUtils.convertDpToPixel(2f)
		mPremiumStickerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
		mPremiumStickerView.setAlignment("center")
	}
}
