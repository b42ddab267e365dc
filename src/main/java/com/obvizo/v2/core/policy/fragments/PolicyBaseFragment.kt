/*
 * Shows a section's policy text as styled HTML in a WebView inside a navbar fragment. Subclasses
 * pass the title and body through setTitle and setTextContent, then call refreshData. refreshData
 * cleans the text, fills the placeholders of a raw HTML template with spacing, fonts, colors and
 * content, and sets the top padding so the page clears the navbar before loading. The WebView is
 * found in onViewCreated, so refreshData must run after it. Link taps go to internal link
 * handling, an in-app browser or a view intent, and the WebView itself never navigates.
 */
package com.obvizo.v2.core.policy.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.InsetsManager
import com.obvizo.v2.InsetsManager.OnScreenState
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.utils.CustomWebViewClient
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.common.views.ObservableWebView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.links.GBLinkContextBundle
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.policy.activities.RootPrivacyActivity
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.DetailOpeningAnimationType
import java.util.regex.Pattern

abstract class PolicyBaseFragment : SimpleNavbarFragment() {

    private val LAYOUT_ID = R.layout.policy_base_fragment

    private val TAG = PolicyBaseFragment::class.simpleName

    private var mTitle: String? = null
    private var mTextContent: String? = null


    private var htmlContent: String? = null

    private lateinit var mWebView: ObservableWebView
    private lateinit var mScrollView: ObservableScrollView
    /**
     * Pixels per dp, used in loadWV to turn device pixels into CSS pixels; it stays 0 until
     * onCreate runs.
     */
    private var screenDensity = 0f

    /**
     * Records a removeRightButtons() call made before the navbar exists, so that onCreateView can
     * apply it later.
     */
    private var removeRightButtons = false

    private val IS_FROM_PROFILE = "IS_FROM_PROFILE"

    /**
     * Margins are written into the template as CSS pixels and are 0 unless changed; mMarginTop is
     * also scaled by density and added to the navbar height in refreshData.
     */
    private var mMarginLeft: Int = 0
    private var mMarginRight: Int = 0
    private var mMarginTop: Int = 0
    private var mMarginBottom: Int = 0
    private var mPaddingLeft = 8
    private var mPaddingRight = 8
    private val mPaddingTop = 10
    private val mPaddingBottom = 10
    private var mTitleAlign = "left"
    private var mIsRtl = false

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)

        screenDensity = resources.displayMetrics.density
        // A zero density is replaced by 1, so later divisions never divide by zero. Densities
        // below 1 (for example 0.75) are kept as they are.
        screenDensity = if (screenDensity == 0.toFloat()) 1.toFloat() else screenDensity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(LAYOUT_ID, getContentView(), true)
        // The !! throws if the parent gave no view or the layout lacks this id.
        mScrollView = view?.findViewById(R.id.policy_scrollview)!!
        // With clipping off, content can scroll through the bottom padding that
        // onScreenStateChanged sets.
        mScrollView.clipToPadding = false

        if(removeRightButtons) {
            mNavbar.removeRightButtons()
        }

        if(arguments?.getBoolean(IS_FROM_PROFILE) == true) {
            mNavbar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), true)
        }

        // Set only here, and formatHtml and treatTitleAlignment read it, so it has to be set
        // before refreshData runs.
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId)

        return view
    }

    override fun onScreenStateChanged(event: OnScreenState?) {
        // Only outside RootPrivacyActivity is the bottom padding set to the section's inset; the
        // left, top and right padding stay as they are.
        if (activity as? RootPrivacyActivity == null) {
            val newPadding = InsetsManager.getInsetValue(mSectionId)
            mScrollView.setPadding(
                    mScrollView.paddingLeft,
                    mScrollView.paddingTop,
                    mScrollView.paddingRight,
                    newPadding
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWebView = view.findViewById(R.id.view_webview)

        mWebView.settings.javaScriptEnabled = true

        mWebView.setWebViewClient(object : CustomWebViewClient() {
            override fun getJavascriptInterfaceNames(): Array<String> {
                return arrayOf("GalleryPicture", "VideoHTML5")
            }

            // Every path returns true, so the WebView never loads a tapped URL itself; an empty
            // URL does nothing and any exception is only logged.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (url.isNotEmpty()) {
                    try {
                        // Internal app links are tried first; activity!! throws when the fragment
                        // is detached, and the catch below handles that.
                        if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(activity!!, url, mSectionId))) {
                            return true
                        }

                        when {
                            // URLs that URLUtil accepts (http, https, file and similar) open in
                            // the internal browser; other schemes such as mailto: go to a view
                            // intent.
                            URLUtil.isValidUrl(url) -> IntentUtils.startInternalBrowser(activity, url, mSectionId)
                            else -> IntentUtils.doActionView(activity, url)
                        }

                    } catch (e: Exception) {
                        GBLog.e(TAG, e.message, e)
                    }
                }

                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        })

        // For cover transitions the drag layout is told about the WebView so that dragging takes
        // its scroll position into account.
        if(isCoverTransition()) {
            mDragLayout.attachScrollableView(mWebView)
        }
    }

    protected open fun refreshData() {
        htmlContent = formatHtml()

        // The top is in device pixels. For example, a 168 px navbar with a zero margin at density
        // 3 gives 168, and loadWV turns that into 56 CSS px.
        val top = mNavbar.getNavBarHeight() + (mMarginTop * screenDensity).toInt()
        loadWV(top)

        // Links the navbar's collapse animation to the WebView's scrolling, using the template's
        // threshold.
        val navbarScrollHelper: NavbarScrollHelper.Builder = NavbarScrollHelper.Builder(mNavbar)
        navbarScrollHelper.setWebview(mWebView).setAnimThreshold(getTemplateNavbarAnimationThreshold()).build()
    }



    private fun loadWV(top: Int) {
         var top = top
        screenDensity = if (screenDensity == 0.toFloat()) 1.toFloat() else screenDensity
        // Convert the top offset from device pixels to CSS pixels
        top = (top / screenDensity).toInt()
        // Only the first "padding-top:<digits>px" in the built HTML is replaced, whichever rule it
        // belongs to; the !! requires formatHtml to have run first.
        htmlContent = htmlContent!!.replaceFirst("padding-top:\\d+px".toRegex(), "padding-top:" + top + "px")
        // The app base URL is what relative links and resources in the page resolve against.
        mWebView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), htmlContent!!, "text/html", "UTF-8", null)
    }

    private fun formatHtml(): String {
        // Runs first so that the body already contains <br> tags when it is placed in the content
        // box.
        sanitizeHtml()

        val titlebox: String
        // The title paragraph appears only when the title is valid; title and body are inserted as
        // markup, not escaped.
        if(Utils.isStringValid(mTitle)) {
            titlebox = """<p class="title">$mTitle</p><div class="content">$mTextContent</div>"""
        } else {
            titlebox = """<div class="content">$mTextContent</div>"""
        }


        var html = DataManager.instance().getStringFromResources(R.raw.policy_base_html)
        val content = String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width")
        html = html.replace("[VIEWPORT]", content)

        // Pattern.quote is needed because square brackets are regex metacharacters; every
        // occurrence of the placeholder is replaced.
        html = html.replace(Pattern.quote("[MARGINLEFT]").toRegex(), mMarginLeft.toString() + "px")
        html = html.replace(Pattern.quote("[MARGINRIGHT]").toRegex(), mMarginRight.toString() + "px")
        html = html.replace(Pattern.quote("[MARGINTOP]").toRegex(), mMarginTop.toString() + "px")
        html = html.replace(Pattern.quote("[MARGINBOTTOM]").toRegex(), mMarginBottom.toString() + "px")
        html = html.replace(Pattern.quote("[PADDINGLEFT]").toRegex(), mPaddingLeft.toString() + "px")
        html = html.replace(Pattern.quote("[PADDINGRIGHT]").toRegex(), mPaddingRight.toString() + "px")
        html = html.replace(Pattern.quote("[PADDINGTOP]").toRegex(), mPaddingTop.toString() + "px")
        html = html.replace(Pattern.quote("[PADDINGBOTTOM]").toRegex(), mPaddingBottom.toString() + "px")

        val titledata = Settings.getGbsettingsSectionsTitlefont(mSectionId)
        val typetitle = titledata.fontType

        mTitleAlign = treatTitleAlignment()

        val titlecss = Utils.fontCss(typetitle, titledata.size.toFloat(), titledata.color, mTitleAlign)
        val titlefont = Utils.fontFaceCss(typetitle, DataManager.instance().getItemsAbsoluteUrl(titledata.urlFont))

        val textdata = Settings.getGbsettingsSectionsTextfont(mSectionId)

        // In RTL sections the body text is always right-aligned, whatever alignment the settings
        // give.
        val textfontalign: String = if(mIsRtl) "right" else Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId)

        val type = textdata.fontType
        val color = textdata.color
        val size = textdata.size.toFloat()
        val textcss = Utils.fontCss(type, size, color, textfontalign)
        val textfont = Utils.fontFaceCss(type, DataManager.instance().getItemsAbsoluteUrl(textdata.urlFont))

        // Both @font-face blocks, title first, fill a single placeholder.
        val font = String.format("%s\n%s\n", titlefont, textfont)
        html = html.replace("[FONT-FACE]", font)
        html = html.replace(Pattern.quote("[TITLEFONT]").toRegex(), titlecss)
        html = html.replace(Pattern.quote("[TEXTFONT]").toRegex(), textcss)
        // The size is a float here, so a size of 16 is written as "16.0px".
        html = html.replace(Pattern.quote("[FONTSIZE]").toRegex(), size.toString() + "px")


        var linkcolor = Settings.getGbsettingsSectionsLinkcolor(mSectionId)
        // A link color of 0 counts as unset, and the text color is used instead.
        if (linkcolor == 0) {
            linkcolor = textdata.color
        }
        html = html.replace(Pattern.quote("[LINKCOLOR]").toRegex(), UiUtils.colorForCss(linkcolor))


        val bgcolor = Settings.getGbsettingsSectionsListbackgroundcolorWithOpacity(mSectionId)
        html = html.replace(Pattern.quote("[BACKGROUNDCOLOR]").toRegex(), UiUtils.colorForCss(bgcolor))



        // Content goes in last, so placeholder-like text inside the policy body is left as it is
        // by the earlier replacements.
        html = html.replace("[CONTENT]", titlebox)

        return html
    }

    /**
     * Only RTL sections are changed: left and right swap, and any other value, "center" included,
     * becomes "center".
     */
    private fun treatTitleAlignment(): String {
        var titleAlignment = Settings.getGbsettingsSectionsTitlealign(mSectionId)

        if(mIsRtl) {
            if("left" == titleAlignment) {
                titleAlignment = "right"
            } else if("right" == titleAlignment) {
                titleAlignment = "left"
            } else {
                titleAlignment = "center"
            }
        }

        return titleAlignment
    }

    override fun isDragEnabled(): Boolean {
        return false
    }

    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    protected open fun sanitizeHtml() {
        if (!mTextContent.isNullOrEmpty()) {
            // The regex matches the literal four characters backslash, r, backslash, n, not a real
            // line break, so the text a\r\nb becomes a<br>b.
            mTextContent = mTextContent!!.replace("\\\\r\\\\n".toRegex(), "<br>")
            // Turns an escaped apostrophe (backslash then quote) into a plain apostrophe.
            mTextContent = mTextContent!!.replace("\\'", "'")
        }
    }

    protected fun setTitle(title: String?) {
        mTitle = title
    }

    protected fun setTextContent(textContent: String?) {
        mTextContent = textContent
    }

    /**
     * True only when the arguments mark the fragment as opened from the profile and the section's
     * opening animation is COVER.
     */
    override fun isCoverTransition(): Boolean {
        if(arguments != null) {
            if(arguments?.getBoolean(IS_FROM_PROFILE) == true && Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) == DetailOpeningAnimationType.COVER) {
                return true
            }
        }

        return false
    }

    /**
     * Sets the flag so a later onCreateView applies it, and removes the buttons now if the navbar
     * already exists.
     */
    fun removeRightButtons() {
        removeRightButtons = true
        mNavbar?.removeRightButtons()
    }

    companion object {
        /**
         * An argument key that is public but not read in this class.
         */
        val FORCE_SECTION_TITLE = "FORCE_SECTION_TITLE"
    }
}
