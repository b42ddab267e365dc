package com.obvizo.v2.classicV3.core.users.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.obvizo.v2.classicV3.core.policy.activities.RootPrivacyV3Activity
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.v1.login.LoginUtils

/**
 * Helpers of the V3 login screens: the fields' look and error shake (those of the classic login
 * form) and the terms text whose links open the terms of service and the privacy policy.
 */
object LoginV3Utils {

    fun createButtonBackground(context: Context?, backgroundColor: Int, contourColor: Int, hasPrettyContour: Boolean): Drawable =
        LoginUtils.createButtonBackground(context, backgroundColor, contourColor, hasPrettyContour)

    fun animateFieldError(inputView: View, backgroundColor: Int, contourColor: Int, hasPrettyContour: Boolean) =
        LoginUtils.animateFieldError(inputView, backgroundColor, contourColor, hasPrettyContour)

    fun createCheckboxDrawable(context: Context, colorFill: Int, colorBorder: Int, sizeCheckboxPx: Int): Drawable =
        LoginUtils.createCheckboxDrawable(context, colorFill, colorBorder, sizeCheckboxPx)

    /**
     * "I agree with the Terms of service and the Privacy policy": each name opens its page.
     */
    fun getLoginSpannableTerms(): CharSequence {
        val text = SpannableStringBuilder(Languages.getAgreeWithTermsOfService()).append(" ")
        appendLink(text, Languages.getProfileV3LinksTos(), RootPrivacyV3Activity.PolicyV3FragmentType.TOS)
        text.append(" · ")
        appendLink(text, Languages.getProfileV3LinksPrivacy(), RootPrivacyV3Activity.PolicyV3FragmentType.PRIVACY)
        return text
    }

    private fun appendLink(text: SpannableStringBuilder, title: String, type: RootPrivacyV3Activity.PolicyV3FragmentType) {
        val start = text.length
        text.append(title)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                RootPrivacyV3Activity().startActivity(widget.context, type, false, false)
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
