/*
 * Builds and binds a newsletter sign-up widget for a recycler list and sends each sign-up to the
 * server. getUIParameters loads the widget's settings, getViewCell creates the cell, initCell
 * applies styling and an optional header, and refreshCell attaches the subscribe handlers and the
 * terms text. The header indicator is created once in the constructor and reused by initCell for
 * every cell. A subscription validates the email, sends a GET request from an AsyncTask, and then
 * shows the server's outcome as a toast on the main thread.
 */
package com.obvizo.v2.core.widgets.content.newsletter.indicators;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;
import com.obvizo.v2.core.widgets.common.header.indicators.GBWidgetHeaderListIndicator;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;
import com.obvizo.v2.core.widgets.content.newsletter.views.WNewsletterClassicCell;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GBWidgetNewsletterClassicIndicator extends WidgetBaseIndicator<Object, GBWidgetItem, View, CommonListCellBaseUIParameters>{
	
	private final static String TAG = "GBWidgetNewsletterClassicIndicator";
	/**
	 * Created in the constructor and shared by every cell this indicator binds; initCell relies on
	 * it being non-null.
	 */
	private GBWidgetHeaderListIndicator mWidgetHeaderListIndicator = null;
	
	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		WNewsletterClassicCell cell = new WNewsletterClassicCell(context);
		// Forces the content height to wrap its children, so the cell grows to fit the field,
		// button and terms text whatever height the inflated layout gave it.
		ViewGroup.LayoutParams params = cell.getContent().getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		cell.getContent().setLayoutParams(params);
		return cell;
	}
	
	@Override
	public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters)
	{
		WNewsletterClassicCell cell = (WNewsletterClassicCell) holder.itemView;
		
		// This cast only works when the parameters came from getUIParameters, which returns this
		// subclass.
		WNewsletterClassicCell.WNewsletterCellUIparams params = ( WNewsletterClassicCell.WNewsletterCellUIparams ) parameters;
		cell.initUI(params);
		
		//Header
		if (WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(params.mWidgetId))
		{
			// A new header view is made on each initCell; setHeader removes any previous one from
			// the container.
			cell.setHeader((WHeaderCell)mWidgetHeaderListIndicator.getViewCell(cell.getContext(), cell));
			WidgetCommonBaseUIParameters headerParams = mWidgetHeaderListIndicator.getUIParameters(null);
			
			// A transparent cell gets a transparent header with no gradient, so the header does
			// not paint a band over the page; otherwise the header takes the widget's gradient.
			if ( parameters.mCellBackgroundColor == Color.TRANSPARENT )
			{
				headerParams.mWidgetBackgroundGradient = null;
				headerParams.mWidgetBackgroundColor = Color.TRANSPARENT;
			}else{
				headerParams.mWidgetBackgroundGradient = params.mWidgetBackgroundGradient;
			}
			
			cell.getWHeaderCell().initUI(headerParams);
			
			cell.getHeaderContainer().setVisibility(View.VISIBLE);
			// The header is wrapped in its own holder so the header indicator can bind it like a
			// list item; it sits in no adapter, so the adapter is null and position and type are
			// 0.
			@SuppressWarnings("unchecked")
			GBRecyclerViewHolder<View> headerHolder = new GBRecyclerViewHolder<View>(cell.getWHeaderCell());
			
			mWidgetHeaderListIndicator.refreshCell(headerHolder, null, headerParams, 0, 0);
		}
		else
			cell.getHeaderContainer().setVisibility(View.GONE);
	}
	
    public GBWidgetNewsletterClassicIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
		
		// The header item gets the id "Header_" plus the widget id, a span of 1 and vertical
		// margins only, with no top border, and takes its title from this widget's settings.
		GBWidgetHeader.Builder header= new GBWidgetHeader.Builder(widgetItem.getWidgetId(), 1);
		header.setTitle(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(widgetItem.getWidgetId()));
		header.setOnlyVerticalMargins(true);
		header.setSpanWidth(1);
		header.setShowBorderTop(false);
		header.setId("Header_"+widgetItem.getWidgetId());
		GBWidgetItem headerWidgetItem = header.build();
		
		mWidgetHeaderListIndicator = new GBWidgetHeaderListIndicator(headerWidgetItem);
	}
    
    @Override
    public void refreshCell(GBRecyclerViewHolder cellHolder, GBBaseRecyclerAdapter adapter,
                            CommonListCellBaseUIParameters parameters, int position, int type)
    {
        super.refreshCell(cellHolder, adapter, parameters, position, type);
    	final WNewsletterClassicCell cell = (WNewsletterClassicCell) cellHolder.itemView;
    	
    	manageBorders(cell, parameters);
    	manageMargins(cell, parameters);
        
        // Listeners are set again on every refresh because cells are recycled; the button and the
        // keyboard's send action both go through subscribeMail.
        cell.getSubscribeButton().setOnClickListener( new View.OnClickListener () {
						
			@Override
			public void onClick(View v) {
				subscribeMail(cell.getEmailTextField());
			}
		});
        
        cell.getEmailEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_SEND) {
		        	subscribeMail(cell.getEmailTextField());
		            return true;
		        }
		        // Returning false for other actions leaves them to the default editor handling.
		        return false;
			}
		});
        
        WNewsletterClassicCell.WNewsletterCellUIparams params = ( WNewsletterClassicCell.WNewsletterCellUIparams ) parameters;
        
        if(params.mTosLinkEnabled) {
        	cell.getTosTextView().setVisibility(View.VISIBLE);
        	// The link target comes from the widget's terms navigation setting and is captured by
        	// the click span below.
        	GBLinkNavigation link = WidgetsSettings.getGbsettingsWidgetsTermsNavigationLink(params.mWidgetId);
        	cell.getTosTextView().setMovementMethod(LinkMovementMethod.getInstance());
        	cell.getTosTextView().setText(getSpannableTerms(Languages.getWidgetNewsletterTerms(), 
        			params.mTosLinkColor,
        			cell.getContext(),
        			link), TextView.BufferType.SPANNABLE);
        	
        } else {
        	cell.getTosTextView().setVisibility(View.GONE);
        }
    }
    
    private SpannableStringBuilder getSpannableTerms(String terms, int linkColor, final Context context, final GBLinkNavigation link) {
        String urlString = Languages.getShopLoginTos();
        Boolean isTermsLoginTos = terms.contains("[TOS]");
        terms = terms.replace("[TOS]", urlString);
        
        SpannableStringBuilder spannableString = new SpannableStringBuilder(terms);
        if (isTermsLoginTos) {
            int start = terms.indexOf(urlString);
            if (start >= 0) {
	            spannableString.setSpan(new ClickableSpan() {
	                @Override
	                public void onClick(View textView) {
                        // A tap hands the configured URL and section id to GBLinksManager, which
                        // decides where to navigate.
                        GBLinksManager.instance().processLink(context, link.getUrl(), link.getSectionid());
	                }
	            }, start, start + urlString.length(), 0);
	            spannableString.setSpan(new ForegroundColorSpan(linkColor), start, start + urlString.length(), 0);
            }
        }
        return spannableString;
    }
    
    private void subscribeMail(final GBTextField editText) {

        // The text is trimmed before validation, so surrounding spaces neither fail the email
        // check nor reach the server.
        final String emailStr = editText.getText().toString().trim();
        
        // Uses the email validator that WNewsletterClassicCell.initUI added to this field.
        if (!editText.getInputValidators().hasError(emailStr))  {

            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    String url = getSubscribeEmailURL(emailStr);
                    String returnedStat = null;
                    boolean alreadyRegistered = false;
                    HttpResult result = GBNetworkManager.instance().get(url, null);

                    // The failure text is the default; it changes only when a 2XX response carries
                    // JSON whose "stat" equals "ok".
                    String resultText = Languages.getNewsletterSubscriptionFailed();
                    try {
                        if (result.is2XX()) {
                            String resultStr = Utils.getTextFromStream(result.getDownloadStream());

                            if (Utils.isStringNonNull(resultStr)) {
                                JSONObject json = new JSONObject(resultStr);
                                returnedStat = json.optString("stat");
                                // A missing "alreadyRegistered" field counts as "0", so only an
                                // exact "1" is reported as an existing subscription.
                                String isRegistered = json.optString("alreadyRegistered", "0");
                                alreadyRegistered = isRegistered.contentEquals("1");
                                GBLog.d(TAG, "Newsletter response: " + json.toString());
                            }
                        }
                        if (Utils.isStringNonNull(returnedStat) && returnedStat.equals("ok")) {
                            if (alreadyRegistered) {
                                resultText = Languages.getNewsletterAlreadySubscribed();
                            } else {
                                resultText = Languages.getNewsletterSubscriptionSuccess();
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is logged, and the failure text is still
                        // returned.
                        GBLog.e(TAG, e.getMessage(), e);
                    }
                    return resultText;
                }

                @Override
                protected void onPostExecute(String resultText) {
                    super.onPostExecute(resultText);
                    // Success is detected by comparing against the failure text while ignoring
                    // case; only then is the field cleared. The toast is shown in every case.
                    if (!resultText.equalsIgnoreCase(Languages.getNewsletterSubscriptionFailed())) {
	                    editText.clearTextField();
                    }
	                Toast.makeText(editText.getContext(), resultText, Toast.LENGTH_LONG).show();
                }

            }.execute();

        } else {
            // Invalid input makes the field display its validation error and drops focus instead
            // of sending a request.
            editText.forceInputValidation();
            editText.clearEditTextFocus();
        }
    }

    public String getSubscribeEmailURL(String email) {

        // Encode the address so characters like '+' or '&' reach the server unchanged
        String encodedEmail = email;
        if (email != null) {
            try {
                encodedEmail = URLEncoder.encode(email, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                GBLog.e(TAG, e.getMessage(), e);
            }
        }

        StringBuilder tempStringGetParams = new StringBuilder();
        tempStringGetParams.append("?email=").append(encodedEmail);

        return (GBLinksManager.getAppBaseURL() + "/apiv3/newsletter/savemail/" + tempStringGetParams.toString());
    }

    @Override
    public WNewsletterClassicCell.WNewsletterCellUIparams getUIParameters(String sectionId) {
    	// Builds fresh parameters from the settings on each call, keyed by this indicator's widget
    	// id and the given section.
    	WNewsletterClassicCell.WNewsletterCellUIparams newsletterParams = new WNewsletterClassicCell.WNewsletterCellUIparams();
    	newsletterParams.generateWidgetParameters_2(sectionId, widgetItem.getWidgetId());
        return newsletterParams;
    }
    
}
