/*
 * Builds the subscription page header from settings in a single pass from the constructor: a logo,
 * a title and a description inside a vertical, centred layout. The header is always laid out
 * left-to-right, whatever the RTL setting. It does not observe any state, so its content stays as
 * set when the view is created.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.data.Settings

class HeaderSubscriptionView: GBLinearLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.header_subscription_view, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setIsRtl(false)
        initUI()
    }

    fun initUI() {
        // The logo drawable is looked up through DataManager using the logo URL held in settings.
        findViewById<GBImageView>(R.id.subscription_header_logo).setImageDrawable(
            DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSubscriptionContentLogoUrl())
        )

        var textView = findViewById<GBTextView>(R.id.subscription_header_title)
        textView.setGBSettingsFont(Settings.getGbsettingsSubscriptionTitleFont())
        textView.text = Settings.getGbsettingsSubscriptionContentTitle()

        // The description uses the general subscription text font, the same one the footer uses
        // for its texts.
        textView = findViewById(R.id.subscription_header_description)
        textView.setGBSettingsFont(Settings.getGbsettingsSubscriptionTextFont())
        textView.text = Settings.getGbsettingsSubscriptionContentDescription()
    }
}
