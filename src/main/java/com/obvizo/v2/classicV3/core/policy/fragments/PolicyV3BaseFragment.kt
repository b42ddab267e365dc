/*
 * Shows a legal text in a web view under a collapsed navbar, styled from per-section settings
 * looked up through mSectionId. Text stored with setTitle and setTextContent is turned by
 * refreshData into a full page. refreshData cleans the text, fills the placeholders of the raw
 * policy_html template with margins, paddings, fonts and colors, shifts the top padding below the
 * navbar and loads the result. Tapped links never navigate the web view itself; they go to the
 * app's link manager, an in-app browser or a view intent.
 */
package com.obvizo.v2.classicV3.core.policy.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView

import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.utils.CustomWebViewClient
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.ObservableWebView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.links.GBLinkContextBundle
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.data.Settings

import java.util.regex.Pattern

abstract class PolicyV3BaseFragment : SimpleNavbarFragment() {
    private val LAYOUT_ID = R.layout.policy_v3_base_fragment
    private val TAG = PolicyV3BaseFragment::class.simpleName
    /**
     * Argument key; when it is true, onCreateView replaces the navbar title with the section's
     * configured title.
     */
    val FORCE_SECTION_TITLE = "FORCE_SECTION_TITLE"

    private var mTitle: String? = null
    private var mTextContent: String? = null
    private lateinit var mWebView: ObservableWebView
    private var htmlContent: String? = null
    private var mIsRtl = false
    /**
     * Converts between device pixels and CSS pixels. It is forced to 1 when the reported density
     * is 0, so the division in loadWV never divides by zero.
     */
    private var screenDensity: Float = 0f

    private var mTitleAlign = "left"

    /**
     * Margins and paddings are CSS pixel values that formatHtml substitutes into the template. The
     * top margin is also scaled by density and added to the page's top offset in refreshData.
     */
    private var mMarginLeft = 0
    private var mMarginRight = 0
    private var mMarginTop = 0
    private var mMarginBottom = 0

    private var mPaddingLeft = 8
    private var mPaddingRight = 8
    private val mPaddingTop = 10
    private val mPaddingBottom = 10

    /**
     * Keeps a removeRightButtons request made before the navbar exists, so that onCreateView can
     * apply it later.
     */
    private var removeRightButtons = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        screenDensity = resources.displayMetrics.density

        // Don't allow screenDensity to be 0
        screenDensity = if (screenDensity == 0F) 1F else screenDensity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        // inflate the layout
        inflater.inflate(LAYOUT_ID, contentView, true)

        if(removeRightButtons)
        {
            this.mNavbar.removeRightButtons()
        }

        arguments?.let {
            if(it.getBoolean(FORCE_SECTION_TITLE)){
                this.mNavbar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), true)
            }
        }

        // Must be read before formatHtml runs, since both title and text alignment depend on it.
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWebView = view.findViewById(R.id.view_webview)
        mWebView.settings.javaScriptEnabled = true
        // Every URL, empty ones included, returns true, so the web view never loads a page itself.
        // Internal app links are tried first. Other valid URLs open the in-app browser, and
        // anything else, such as a mailto link, goes to a generic view action. Exceptions are
        // logged and swallowed.
        mWebView.webViewClient = object : CustomWebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (url.isNotEmpty()) {
                    try {
                        //Start integration of GBLinks
                        if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(activity!!, url, mSectionId))) {
                            return true
                        }
                        //End integration of GBLinks
                        if (URLUtil.isValidUrl(url)) {
                            IntentUtils.startInternalBrowser(activity, url, mSectionId)
                        } else {
                            IntentUtils.doActionView(activity, url)
                        }
                    } catch (e: Exception) {
                        GBLog.e(TAG, e.message, e)
                    }
                }
                return true
            }

            // Replaces the custom client's list of JavaScript interface names with these two.
            override fun getJavascriptInterfaceNames() = arrayOf("GalleryPicture", "VideoHTML5")
        }
    }

    /**
     * Can be called before the view exists, as the hosting activity does right after committing.
     * The flag is then applied in onCreateView, and a navbar that already exists is updated at
     * once.
     */
    fun removeRightButtons() {
        removeRightButtons = true
        mNavbar?.removeRightButtons()
    }

    /**
     * Must run after the view is created and after setTextContent has stored non-null text,
     * because sanitizeHtml and loadWV dereference with !!. The offset is in device pixels: a 168
     * px navbar with margin 0 gives 168.
     */
    open fun refreshData() {
        htmlContent = formatHtml()
        val adjust = mNavbar.navBarHeight + (mMarginTop * screenDensity).toInt()
        loadWV(adjust)

        // Links the navbar's animation to the web view's scrolling, using the template's
        // threshold.
        val builder = NavbarScrollHelper.Builder(mNavbar)
        builder.setWebview(mWebView)
        builder.setAnimThreshold(templateNavbarAnimationThreshold)
        builder.build()
    }

    private fun loadWV(paddintTop: Int) {
        screenDensity = if (screenDensity == 0F) 1F else screenDensity
        // Converts the offset back to CSS pixels and patches only the first "padding-top:Npx"
        // declaration. For example, 168 px at density 3.0 becomes padding-top:56px, so the page
        // starts below the navbar.
        htmlContent = htmlContent!!.replaceFirst("padding-top:\\d+px".toRegex(), "padding-top:" + (paddintTop / screenDensity).toInt() + "px")
        // The link manager's base URL is the base against which relative links and resources in
        // the page resolve.
        mWebView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), htmlContent!!, "text/html", "UTF-8", null)
    }

    private fun formatHtml(): String {
        sanitizeHtml()

        // The title paragraph is added only when Utils.isStringValid accepts the title; otherwise
        // the body is just the content div.
        val body = if (Utils.isStringValid(mTitle))
            "<p class=\"title\">" + mTitle + "</p>" + "<div class=\"content\">" + mTextContent + "</div>"
        else
            "<div class=\"content\">" + mTextContent + "</div>"

        val dataManager = DataManager.instance()
        var content = dataManager.getStringFromResources(R.raw.policy_html)

        val viewport = String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width")
        content = content.replace("[VIEWPORT]", viewport)

        // Pattern.quote makes the brackets literal. Unquoted, "[MARGINLEFT]" would be a character
        // class matching single letters. Every occurrence of the token is replaced.
        content = content.replace(Pattern.quote("[MARGINLEFT]").toRegex(), mMarginLeft.toString() + "px")
        content = content.replace(Pattern.quote("[MARGINRIGHT]").toRegex(), mMarginRight.toString() + "px")
        content = content.replace(Pattern.quote("[MARGINTOP]").toRegex(), mMarginTop.toString() + "px")
        content = content.replace(Pattern.quote("[MARGINBOTTOM]").toRegex(), mMarginBottom.toString() + "px")

        content = content.replace(Pattern.quote("[PADDINGLEFT]").toRegex(), mPaddingLeft.toString() + "px")
        content = content.replace(Pattern.quote("[PADDINGRIGHT]").toRegex(), mPaddingRight.toString() + "px")
        content = content.replace(Pattern.quote("[PADDINGTOP]").toRegex(), mPaddingTop.toString() + "px")
        content = content.replace(Pattern.quote("[PADDINGBOTTOM]").toRegex(), mPaddingBottom.toString() + "px")

        val gbsettingsSectionAppleTitle = Settings.getGbsettingsSectionsTitlefont(mSectionId)
        val titleFamily = gbsettingsSectionAppleTitle.fontType
        mTitleAlign = treatTitleAlignment()
        val titleFontStyle = Utils.fontCss(titleFamily, gbsettingsSectionAppleTitle.size.toFloat(), gbsettingsSectionAppleTitle.color, mTitleAlign)
        val titleFontFaceStyle = Utils.fontFaceCss(titleFamily, DataManager.instance().getItemsAbsoluteUrl(gbsettingsSectionAppleTitle.urlFont))

        val gbsettingsSectionAppleText = Settings.getGbsettingsSectionsTextfont(mSectionId)
        // In RTL the text is always right-aligned, whatever alignment is configured.
        val textAlign = if (mIsRtl) "right" else Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId)
        val fontFamily = gbsettingsSectionAppleText.fontType
        val fontColor = gbsettingsSectionAppleText.color
        val fontSize = gbsettingsSectionAppleText.size
        val fontStyle = Utils.fontCss(fontFamily, fontSize.toFloat(), fontColor, textAlign)
        val fontFaceStyle = Utils.fontFaceCss(fontFamily, DataManager.instance().getItemsAbsoluteUrl(gbsettingsSectionAppleText.urlFont))

        var fontFacesStyle = String.format("%s\n%s\n", titleFontFaceStyle, fontFaceStyle)
        content = content.replace("[FONT-FACE]", fontFacesStyle)

        content = content.replace(Pattern.quote("[TITLEFONT]").toRegex(), titleFontStyle)
        content = content.replace(Pattern.quote("[TEXTFONT]").toRegex(), fontStyle)

        content = content.replace(Pattern.quote("[FONTSIZE]").toRegex(), fontSize.toString() + "px")

        val linkColor = Settings.getGbsettingsSectionsLinkcolor(mSectionId)
        // A link color of 0 means unset, so links fall back to the body text color.
        val finalColor = if (linkColor == 0) fontColor else linkColor
        content = content.replace(Pattern.quote("[LINKCOLOR]").toRegex(), UiUtils.colorForCss(finalColor))

        val listbackgroundcolor = Settings.getGbsettingsSectionsListbackgroundcolorWithOpacity(mSectionId)
        content = content.replace(Pattern.quote("[BACKGROUNDCOLOR]").toRegex(), UiUtils.colorForCss(listbackgroundcolor))

        // The policy text is inserted last, so tokens inside it that look like placeholders are
        // not rewritten by the steps above.
        content = content.replace("[CONTENT]", body)

        return content
    }

    /**
     * In RTL, left and right swap and any other value becomes center: "left" gives "right" and
     * "justify" gives "center". In LTR the configured value is returned unchanged.
     */
    private fun treatTitleAlignment(): String {
        val align = Settings.getGbsettingsSectionsTitlealign(mSectionId)

        // Fix RTL alignement
        return if (mIsRtl) {
            when (align) {
                "left" -> "right"
                "right" -> "left"
                else -> "center"
            }
        } else {
            align
        }
    }

    protected open fun sanitizeHtml() {
        // Turns the literal four-character sequence backslash, r, backslash, n into <br>; real
        // line-break characters are not matched. It then drops the backslash from \'. Throws if no
        // text was set.
        mTextContent = mTextContent!!.replace("\\\\r\\\\n".toRegex(), "<br>")
        mTextContent = mTextContent!!.replace("\\'", "'")
    }

    protected fun setTitle(title: String?) {
        mTitle = title
    }

    protected fun setTextContent(content: String?) {
        mTextContent = content
    }

    /**
     * These screens always use the collapsed navbar.
     */
    override fun isNavbarCollapsed() = true
}
