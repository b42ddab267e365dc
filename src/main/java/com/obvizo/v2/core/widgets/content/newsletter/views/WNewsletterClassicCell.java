/*
 * Provides the newsletter widget's cell view, made by inflating its layout into the base cell's
 * content container, together with the settings object that styles it. WNewsletterCellUIparams
 * loads the button, text, placeholder and terms settings for a widget id. initUI applies those
 * settings to the views that findViews looked up, so findViews must have run first. The indicator
 * reaches the email field, button, terms text and header slot through the getters.
 */
package com.obvizo.v2.core.widgets.content.newsletter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WNewsletterClassicCell extends WidgetCommonCell{
	
	private GBTextField mEmailEditText;
    private GBButton mSubscribeButton;
    private GBTextView mTosTextView;
    private FrameLayout mHeaderContainer;
    /**
     * Set only through setHeader and not found in the layout; it stays null until a header is
     * attached.
     */
    private WHeaderCell mWHeaderCell;

	public WNewsletterClassicCell(Context context) {
		super(context);
        // The layout is inflated into mContent, which the base cell provides, and attached there.
        LayoutInflater.from(context).inflate(R.layout.widget_newsletter_classic, mContent, true);
	}
	
	public WNewsletterClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_newsletter_classic, mContent, true);
    }

    public WNewsletterClassicCell(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_newsletter_classic, mContent, true);
    }
    
	public void initUI(WNewsletterCellUIparams params){
		super.initUI(params);
		
		// The subscribe button is styled at level 1 using the widget's button settings.
		GBButtonGlobalStyleHelper.startHelperButton(mSubscribeButton).styleButtonWithLevel(1, params.subscribeButtonSettings);
		mSubscribeButton.setText(params.mActionButtonText);
		
		GBSettingsField settingsField = WidgetsSettings.getGbsettingsWidgetsField(params.mWidgetId);
		mEmailEditText.setGBSettingsField(settingsField, params.mIsRtl, true);
		
        // This validator and its error message are what the indicator's subscribeMail checks
        // through hasError before sending.
        GBUIInputValidator inputValidator = new GBEmailInputValidator();
        inputValidator.setErrorMessage(Languages.getFieldErrorEmail());
        mEmailEditText.getInputValidators().add(inputValidator);
        mEmailEditText.setHint(params.mPlaceholder);
        mTosTextView.setGBSettingsFont(params.mTosTextFont);
	}
	
	@Override
	protected void findViews()
	{
		mEmailEditText = (GBTextField) findViewById(R.id.email_edit);
		mSubscribeButton = (GBButton) findViewById(R.id.btn_newsletter_subscribe);
		// Only the empty header slot is in the layout; the header view itself is added later by
		// setHeader.
		mHeaderContainer = (FrameLayout) findViewById(R.id.widget_header_container);
		mTosTextView = (GBTextView) findViewById(R.id.tv_tos_text);
	}
	
	public FrameLayout getHeaderContainer(){
		return mHeaderContainer;
	}
	
	public void setHeader(WHeaderCell header){
		mWHeaderCell = header;
		// Clearing the container first keeps exactly one header in it when initUI runs again on a
		// recycled cell.
		mHeaderContainer.removeAllViews();
		mHeaderContainer.addView(header);
	}
	
	public WHeaderCell getWHeaderCell()
	{
		return mWHeaderCell;
	}
	
	public GBTextField getEmailTextField() {
		return mEmailEditText;
	}

    public EditText getEmailEditText() {
        // Returns the EditText nested inside the GBTextField so the indicator can attach a
        // keyboard action listener to it.
        return mEmailEditText.getEditText().getEditText();
    }

	public GBButton getSubscribeButton() {
		return mSubscribeButton;
	}
	
	public GBTextView getTosTextView() {
		return mTosTextView;
	}
	
	/**
	 * Holds the settings read for one widget; the indicator reads mTosLinkEnabled and
	 * mTosLinkColor, and initUI applies the rest.
	 */
	public static class WNewsletterCellUIparams extends WidgetCommonBaseUIParameters
	{
		public GBSettingsButton subscribeButtonSettings;
		public String mActionButtonText;
		public String mPlaceholder;
        public boolean mTosLinkEnabled;
        public int mTosLinkColor;
		public GBSettingsFont mTosTextFont;
		
		@Override
		public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Delegates so that both entry points fill the same fields; the second method returns
            // the concrete type, so callers need no cast.
            return generateWidgetParameters_2(sectionId, widgetId);
        }

        public WNewsletterCellUIparams generateWidgetParameters_2(String sectionId, String widgetId) {
            // The base fields are filled first; initUI and the indicator later read mWidgetId and
            // the background values from them.
            super.generateWidgetParameters(sectionId, widgetId);

            subscribeButtonSettings = WidgetsSettings.getGbsettingsWidgetsSubscribebutton(widgetId);

            mActionButtonText = WidgetsSettings.getGbsettingsWidgetsActionbuttontext(widgetId);

            // The placeholder text depends on whether the commerce API is in use.
            if (GBApiUserManager.isCommerceAPI())
                mPlaceholder = Languages.getCommerceWidgetNewsLetterPlaceholder();
            else
                mPlaceholder = Languages.getWidgetNewsLetterPlaceholder();
            
            mTosTextFont =  WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
            mTosLinkEnabled = WidgetsSettings.getGbsettingsWidgetsTermsLinkEnabled(widgetId);
            mTosLinkColor = WidgetsSettings.getGbsettingsWidgetsLinkColor(widgetId);

            return this;
		}
		
	}
}
