/*
 * Builds the podcast detail screen: reads the section from the "sectionIndex" extra, resolves the
 * "items_ids" extra into cached GBSound objects, and gives a generated navbar a back button and a
 * SoundPodcastDetailToolbarUp. The sounds are paged in a ViewPager; getPagesCount and createPage
 * give the base activity one page per resolved sound, built by newFragment. Toolbar clicks come
 * back to notifyToolbarButtonClicked, which acts on the sound of the current page.
 */
package com.obvizo.v2.core.sounds.detail.activities

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.activities.DetailSwipeActivity
import com.obvizo.v2.core.common.navbar.views.CommonNavbar
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailToolbarUpBannerFragment
import com.obvizo.v2.core.sounds.detail.views.SoundPodcastDetailToolbarUp
import com.obvizo.v2.data.Settings

/**
 * The podcast detail screen: the sounds of the list that opened it ("items_ids", from the
 * DataManager's cache), one page each from "selectedItem", under a navbar with the detail toolbar
 * (share, favourite).
 */
open class SoundPodcastDetailToolbarUpActivity : DetailSwipeActivity(), AbstractToolbar.CommonToolbarListener {

	protected val mSounds = ArrayList<GBSound>()
	protected var mSectionId: String? = null
	protected lateinit var mPager: ViewPager

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.video_detail_toolbarup_activity)
		mSectionId = intent.getStringExtra("sectionIndex")
		// Ids not in the cache, or whose item is not a GBSound, are skipped; a missing extra
		// leaves the list empty.
		intent.getStringArrayListExtra("items_ids")?.forEach { id ->
			(DataManager.instance().getItemFromCacheForDetails(id) as? GBSound)?.let { mSounds.add(it) }
		}
		val navbar: CommonNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById<ViewGroup>(R.id.navbar_container))
		navbar.showBackButton(true) { finish() }
		val toolbar = SoundPodcastDetailToolbarUp(this)
		toolbar.initUI(this, mSectionId, this)
		navbar.addToolbar(toolbar, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId))
		mPager = findViewById(R.id.viewpager)
		mPager.adapter = PagerAdapter(supportFragmentManager)
		// Starts on the "selectedItem" page, or the first page when the extra is absent.
		mPager.currentItem = intent.getIntExtra("selectedItem", 0)
	}

	override fun getPagesCount(): Int = mSounds.size

	override fun createPage(position: Int): Fragment = newFragment(position)

	/**
	 * Open so that a subclass can supply another page fragment for the same sound.
	 */
	open fun newFragment(position: Int): Fragment =
		SoundPodcastDetailToolbarUpBannerFragment.newInstance(mSectionId, mSounds[position], 0, 0)

	override fun notifyToolbarButtonClicked(toolbarItem: CommonToolbarItem) {
		// When the current page has no sound, as when none resolved, the click is ignored.
		val sound = mSounds.getOrNull(mPager.currentItem) ?: return
		when (toolbarItem.type) {
			// Shares the title as subject and the sound's absolute URL as text through the system
			// chooser.
			CommonToolbarItem.ItemType.SHARE -> startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, sound.title).putExtra(Intent.EXTRA_TEXT, DataManager.getAbsoluteUrl(sound.url)), sound.title))
			CommonToolbarItem.ItemType.FAVORITE -> {
				// Toggles the favourite, then reads the state back so the button shows what
				// DataManager holds.
				if (DataManager.instance().isFavorite(sound)) DataManager.instance().deleteFavorite(sound) else DataManager.instance().addFavorite(sound, mSectionId)
				toolbarItem.isSelected = DataManager.instance().isFavorite(sound)
			}
			else -> {}
		}
	}
}
