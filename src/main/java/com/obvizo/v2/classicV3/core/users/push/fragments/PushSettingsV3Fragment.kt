/*
 * Shows one section's push notification settings as a list of switch rows and lets the user save
 * them. onViewCreated binds and styles the views from Settings by mSectionId, builds the navbar,
 * then calls displayPushSettings, which asks DataManager for the settings with this fragment as
 * callback. onSettingsLoaded turns the map of push section id to settings into PushSettingsV3Cell
 * rows appended to mSettingsList, then enables the save button. Saving reads those rows back from
 * mSettingsList and hands the ids to PushV3Manager. onSucess closes the activity, and onError
 * hides the loader and shows a toast.
 */
package com.obvizo.v2.classicV3.core.users.push.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.push.data.PushV3Manager
import com.obvizo.v2.classicV3.core.users.push.views.PushSettingsV3Cell
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.NavbarSettings
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.GBPushSetting
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils
import com.obvizo.v2.data.Settings

/**
 * Serves as the DataManager load callback and is also passed to PushV3Manager when the settings
 * are sent.
 */
class PushSettingsV3Fragment : SimpleNavbarFragment(), IDataManager.PushSettingsCallback {

    private lateinit var mScrollView: ObservableScrollView
    private lateinit var mSettingsContainer: GBRelativeLayout
    private lateinit var mTitle: GBTextView
    private lateinit var mSettingsList: LinearLayout
    private lateinit var mProgressBar: ProgressBar
    /**
     * Created in setupNavbar and kept disabled until onSettingsLoaded gets a non-empty map, so the
     * save handler never runs before any rows exist.
     */
    private var mSaveButton: CommonNavbarButton? = null

    private val LAYOUT_ID = R.layout.push_settings_v3_fragment
    /**
     * Groups cells by push section id. onSettingsLoaded creates a section's list before generating
     * its cells, because generatePushSettingsCell adds through ?. and would otherwise leave the
     * cell out of the map.
     */
    private val mSettingsCells: HashMap<String, ArrayList<PushSettingsV3Cell>> = HashMap()

    init {
        arguments?.let { recoverBundle(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the screen into the base class's contentView with attachToRoot true, so the
        // view returned is still the one built by the superclass.
        inflater.inflate(LAYOUT_ID, contentView, true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mScrollView = view.findViewById(R.id.push_v3_settings_scrollview)
        mSettingsContainer = view.findViewById(R.id.push_v3_settings_container)
        mTitle = view.findViewById(R.id.push_v3_settings_title)
        mProgressBar = view.findViewById(R.id.push_v3_settings_loader)
        mSettingsList = view.findViewById(R.id.push_v3_settings_list)

        mSettingsContainer.setIsRtl(Settings.getGbsettingsSectionsIsrtl(mSectionId))

        // Top padding equal to the navbar height keeps the first row from starting underneath the
        // navbar.
        mSettingsContainer.setPadding(0, mNavbar.navBarHeight, 0, 0)
        mScrollView.setBackgroundColor(Settings.getGbsettingsSectionsPushSettingsListbackgroundcolor(mSectionId))

        mTitle.setGBSettingsFont(Settings.getGbsettingsSectionsPushSettingsTextfont(mSectionId));
        mTitle.text = Languages.getProfileV3PushSettingsSubtitle();

        // The navbar is set up before loading starts, because onSettingsLoaded enables
        // mSaveButton, which is created here.
        setupNavbar()

        attachNavbarToScroll(mScrollView)
        displayPushSettings()
    }

    fun setupNavbar() {

        showMenuButton(false)
        showHomeButton(false)
        showBackButton(false)

        mNavbar.removeRightButtons()

        val closeBtn = CommonNavbarButton.createCloseButton(context, mSectionId)
        closeBtn.contentDescription = Languages.getAccessibilityProfileV3PushSettingsClose()
        // Closing finishes the whole hosting activity, not only this fragment.
        mNavbar.addLeftButton(closeBtn) {
            requireActivity().finish()
        }

        mNavbar.setTitle(Languages.getProfileV3PushSettingsNavbarTitle(), true)

        mSaveButton = CommonNavbarButton(activity)
        mSaveButton?.initUI(
            Languages.getProfileV3PushSettingsSave(),
            NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId),
            null
        )
        // Stays disabled until settings have loaded, so a save cannot send empty lists.
        mSaveButton?.isEnabled = false

        mNavbar.addRightButton(mSaveButton) {
            // Send push settings
            val notificationsChecked = ArrayList<String>()
            val notificationsUnchecked = ArrayList<String>()

            // Only direct children of mSettingsList are read, and a row whose mPushId is null,
            // such as a phantom title, goes into neither list. For example, rows [title null, A
            // on, B off] give checked [A] and unchecked [B].
            for (groupPosition in 0 until mSettingsList.childCount) {
                val childCell = mSettingsList.getChildAt(groupPosition)
                if (mSettingsList.getChildAt(groupPosition) != null && childCell is PushSettingsV3Cell) {
                    childCell.mPushId?.let {
                        if (childCell.isSwitchEnabled()) {
                            notificationsChecked.add(childCell.mPushId!!)
                        } else {
                            notificationsUnchecked.add(childCell.mPushId!!)
                        }
                    }
                }
            }
            PushV3Manager.sendPushSettings(
                this,
                notificationsChecked,
                notificationsUnchecked
            )
        }
    }

    fun displayPushSettings() {
        // Offline, no request is made: onError hides the loader and toasts the generic error
        // title, and the save button stays disabled.
        if (GBNetworkManager.isNetworkAvailable()) {
            DataManager.instance().loadProfilePushSettings(this)
        } else {
            onError(Languages.getErrorTitle())
        }
    }

    // SENDING PUSH SETTINGS INTERFACE
    override fun onSucess() {
        // All cool >> Hide
        requireActivity().finish()
    }

    // LOADING PUSH SETTINGS INTERFACE
    override fun onSettingsLoaded(settings: Map<String, List<GBPushSetting>>) {

        // With the nullable cast, the check below treats a missing map the same as an empty one.
        // In both cases only the loader is hidden and saving stays disabled.
        val pushSettings = settings as MutableMap<String, List<GBPushSetting>>?

        if (!pushSettings.isNullOrEmpty()) {
            // The values are cast to ArrayList so that a section's parent push can be removed in
            // place further down.
            val orderedPushSettings = GBProfileUtils.orderPushSettingsAlphabetically(pushSettings)
                    as MutableMap<String, ArrayList<GBPushSetting>>

            val pushSectionIds = orderedPushSettings.keys

            for (pushSectionId in pushSectionIds) {
                val pushes = orderedPushSettings[pushSectionId]

                // Initialise the cell list of this push section
                if (!mSettingsCells.containsKey(pushSectionId)) {
                    mSettingsCells[pushSectionId] = ArrayList()
                }

                // If only one push in a section, don't display a parent push title
                if (pushes!!.size == 1) {

                    // A lone push that has a subsection id gets a title row with a null id and no
                    // switch before its own row. A lone push without a subsection id is shown as a
                    // single switchable row with no title.
                    val push = pushes[0]
                    val pushSubsectionId = push.getSubSectionId()

                    if (pushSubsectionId != null) {
                        //  Add a fake title with id = null
                        generatePushSettingsCell(
                            null,
                            pushSectionId,
                            null,
                            false,
                            false
                        )

                        // Add child cells
                        generatePushSettingsCell(
                            push.getId(),
                            pushSectionId,
                            pushSubsectionId,
                            true,
                            push.isEnabled()
                        )
                    } else {
                        generatePushSettingsCell(
                            push.getId(),
                            pushSectionId,
                            null,
                            true,
                            push.isEnabled()
                        )
                    }

                } else { // Several pushes in this category, need to create one title

                    // look for parent push and display title
                    var parentPush: GBPushSetting? = null
                    // The first push whose subsection id is null is the section's parent. For
                    // example, [A(sub x), B(sub null), C(sub y)] gives B as a switchable title
                    // row, then A and C as child rows.
                    var parentPushIndex = -1

                    for (i in 0 until pushes.size) {
                        if (pushes[i].getSubSectionId() == null) {
                            parentPush = pushes[i]
                            parentPushIndex = i
                            break
                        }
                    }
                    // Display the parent push as the title cell
                    if (parentPush != null) {
                        generatePushSettingsCell(
                            parentPush.getId(),
                            pushSectionId,
                            null,
                            true,
                            parentPush.isEnabled()
                        )
                        // Remove parent push to display only its children bellow
                        pushes.removeAt(parentPushIndex)

                    } else {
                        // this category has no parent push; display a phantom title push
                        generatePushSettingsCell(
                            null,
                            pushSectionId,
                            null,
                            false,
                            false
                        )
                    }

                    // Display now child pushes
                    for (push in pushes) {
                        // Child rows keep their subsection id. A parent that was found has already
                        // been removed, so it is not shown twice.
                        generatePushSettingsCell(
                            push.getId(),
                            pushSectionId,
                            push.getSubSectionId(),
                            true,
                            push.isEnabled()
                        )
                    }
                }
            }

            // The list is revealed only after every section is appended. Rows sit in section
            // order, which is the order the save handler reads them back.
            mProgressBar.visibility = View.GONE
            mSettingsList.visibility = View.VISIBLE

            mSaveButton?.isEnabled = true
        } else {
            // For an empty or missing map, the loader is hidden but the list's visibility and the
            // save button are left unchanged.
            mProgressBar.visibility = View.GONE
        }
    }

    fun generatePushSettingsCell(
        pushId: String?,
        pushSectionId: String,
        pushSubsectionId: String?,
        showSwitch: Boolean,
        switchEnabled: Boolean
    ) {
        // Each call builds one row, records it under its push section and appends it to the end of
        // mSettingsList, so the order of calls is the display order.
        val cell = PushSettingsV3Cell(requireContext())

        cell.initUI(mSectionId, pushId, pushSectionId, pushSubsectionId, showSwitch, switchEnabled)

        mSettingsCells[pushSectionId]?.add(cell)

        mSettingsList.addView(cell)
    }

    /**
     * Reached from displayPushSettings when offline and through the callback interface. Only the
     * loader is hidden, so any rows already shown and the save button's state stay as they were.
     */
    override fun onError(message: String?) {
        mProgressBar.visibility = View.GONE

        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Passes the section id in the arguments bundle under the key "sectionId".
         */
        fun newInstance(sectionId: String): PushSettingsV3Fragment {
            return PushSettingsV3Fragment().apply {
                arguments = Bundle().apply {
                    putString("sectionId", sectionId)
                }
            }
        }
    }


    override fun isNavbarCollapsed(): Boolean {
        return true
    }
}
