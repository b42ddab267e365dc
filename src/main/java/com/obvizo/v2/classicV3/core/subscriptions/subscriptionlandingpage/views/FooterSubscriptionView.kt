/*
 * Builds the subscription page footer: the conditions title, the terms text, and a list of
 * tappable links, each preceded by a separator line. The constructor inflates the layout and calls
 * initUI, which fills the texts, builds the links once and then observes the login state for the
 * lifetime of the hosting context. When an observed login value differs from the stored flag, the
 * link container is emptied and rebuilt. setLinks walks the configured link order, and for each
 * kept link it calls addLinkSeparator and then generateLink. Both append to mLinksContainer, so
 * the order of those calls is the order on screen.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.core.data.models.GBLink
import com.obvizo.v2.core.data.models.GBLinkNavigation
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings

class FooterSubscriptionView: GBLinearLayout {
    /**
     * Last login state this view has acted on. The observer compares new values against it so that
     * only a real change rebuilds the links.
     */
    private var mIsUserLogged = false
    /**
     * Assigned in initUI before any call to setLinks, which, like generateLink and
     * addLinkSeparator, appends to it.
     */
    lateinit var mLinksContainer: LinearLayout

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, so
     * initUI can find them with findViewById. The hosting context must also be a LifecycleOwner,
     * or the cast in initUI throws.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.footer_subscription_view, this, true)
        orientation = VERTICAL
        // The footer follows the RTL setting, whereas the header always forces left-to-right.
        setIsRtl(Settings.getGbsettingsIsrtl())
        initUI()
    }

    fun initUI() {
        val textFont: GBSettingsFont = Settings.getGbsettingsSubscriptionTextFont()
        var textView = findViewById<GBTextView>(R.id.subscription_footer_title)
        textView.setGBSettingsFont(textFont)
        textView.setTypeface(textView.typeface)
        textView.text = Languages.getIAPSubscriptionConditions()

        textView = findViewById<GBTextView>(R.id.subscription_footer_terms)
        textView.setGBSettingsFont(textFont)
        textView.text = Settings.getGbsettingsSubscriptionContentTerms()

        mLinksContainer = findViewById<LinearLayout>(R.id.subscription_footer_links_container)

        // Seeded from the store's current value so that an emission equal to it does not rebuild
        // the links built below. The non-null assertion throws if the store has no value yet.
        mIsUserLogged = (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).isLoggedIn!!

        (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).selectorIsLoggedIn()
            .observe(context as LifecycleOwner) { isLoggedIn ->
                if (isLoggedIn != mIsUserLogged) {
                    // setLinks only appends, so without clearing first every login change would
                    // duplicate the separators and links.
                    mLinksContainer.removeAllViews()
                    setLinks()

                    mIsUserLogged = isLoggedIn
                }
            }

        // Builds the initial links right away rather than waiting for the first observed value.
        setLinks()
    }

    private fun setLinks() {
        val separatorColor = Settings.getGbsettingsSubscriptionSeparatorColor()
        val verticalMargin = resources.getDimensionPixelSize(R.dimen.footer_subscription_separator_vertical_margin)
        val linkFont = Settings.getGbsettingsSubscriptionLinkFont()
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.footer_subscription_link_vertical_padding)
        // Entries are keys passed to getGbsettingsSubscriptionContentLinks. For example, with
        // order ["", "terms", "logout"] and no valid user, index 0 is skipped, "terms" gets a
        // separator with only a bottom margin, and "logout" is skipped, giving one separator and
        // one link.
        val linksOrder = Settings.getGbsettingsSubscriptionLinksOrder()

        var isFirstLink = true
        for (position in linksOrder.indices) {
            // Null or empty entries are skipped but still take an index, so the first added link
            // is tracked separately from position 0.
            if (linksOrder[position].isNullOrEmpty()) continue

            val link = Settings.getGbsettingsSubscriptionContentLinks(linksOrder[position])

            // Will not add the log out link if the user is not logged in
            if (link.linkNavigation?.type == GBLinkNavigation.GBLinkNavigationType.LOGOUT) {
                // The check reads GBAppUser validity at build time, not mIsUserLogged.
                if (!GBAppUser.instance().isValid()) {
                    continue
                }
            }

            // Each link is preceded by a separator; only the first added link drops the top
            // margin, so the list starts flush under the terms text.
            val bottomMarginOnly = isFirstLink
            isFirstLink = false
            addLinkSeparator(separatorColor, verticalMargin, bottomMarginOnly)
            generateLink(link, linkFont, verticalPadding)
        }
    }

    private fun generateLink(link: GBLink, font: GBSettingsFont, verticalPadding: Int) {
        val linkView = GBTextView(context).apply {
            text = link.title
            gravity = Gravity.START
            textAlignment = TEXT_ALIGNMENT_VIEW_START
            setGBSettingsFont(font)
            setPadding(0, verticalPadding, 0, verticalPadding)
            // The click reuses the link's navigation object, so the link type decides what opens.
            setOnClickListener { GBLinkNavigationController.openLinkNavigation(context, link.linkNavigation, false) }
        }

        // The full-width row makes the whole line, not just the text, respond to taps.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mLinksContainer.addView(linkView, params)
    }

    private fun addLinkSeparator(separatorColor: Int, verticalMargin: Int, bottomMarginOnly: Boolean) {
        val separator = GBSeparator(context).apply {
            setColor(separatorColor)
        }

        // The separator height comes from a dimension resource. Its vertical margins come from the
        // caller, so the space between links stays the same across rebuilds.
        val height = resources.getDimensionPixelSize(R.dimen.footer_subscription_link_separator_height)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, height)
        if (!bottomMarginOnly) {
            params.topMargin = verticalMargin
        }
        params.bottomMargin = verticalMargin
        mLinksContainer.addView(separator, params)
    }
}
