/*
 * Shows a section's configured URL in a WebView placed below the navbar. onCreateView sets up the
 * view and installs a client that routes each followed link to one of several targets: media
 * players, the internal browser, the store, the dialer, mail, SMS, an external browser, a document
 * viewer, or internal links, checked in that order. Links none of these handle get default
 * handling. The start helpers build their intents from parts of the URL that findParam pulls out
 * with regular expressions. mWebview is set only in onCreateView and is shared with nothing else.
 */
package com.obvizo.v2.core.html.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomShopUrlClassicFragment extends SimpleNavbarFragment {

	private static final String TAG = CustomShopUrlClassicFragment.class.getSimpleName();

	/**
	 * Null until onCreateView runs.
	 */
	private ObservableWebView mWebview;

	public static CustomShopUrlClassicFragment newInstance(String title, int indexSection) {
		CustomShopUrlClassicFragment f = new CustomShopUrlClassicFragment();
		f.createBundle(title, indexSection);
		return f;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=super.onCreateView(inflater,container,savedInstanceState);
		final String homeUrl = Settings.getGbsettingsSectionsUrl(mSectionId);
		// The layout is inflated into the content view, and the webview is then looked up from the
		// view returned by super, so the content view must sit inside that view.
		inflater.inflate(R.layout.custom_classic_fragment, getContentView(), true);
		mWebview = (ObservableWebView) view.findViewById(R.id.custom_webview);

		// Offset the webview below the navbar
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) mWebview.getLayoutParams();
		layoutparams.topMargin = mNavbar.getNavBarHeight();
		mWebview.setLayoutParams(layoutparams);

		// All-zero ARGB is fully transparent, so the fragment background shows through.
		mWebview.setBackgroundColor(0x00000000);
		
		if (!Settings.getGbsettingsSectionsDisablewebviewzoom(mSectionId))
			mWebview.getSettings().setBuiltInZoomControls(true);
		
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setGeolocationEnabled(true);
		mWebview.getSettings().setDomStorageEnabled(true);
		mWebview.getSettings().setAllowFileAccess(true);

		// Wide viewport and overview mode together zoom the page out to fit the screen width.
		if (Settings.getGbsettingsSectionsScalespagetofit(mSectionId)) {
			mWebview.getSettings().setUseWideViewPort(true);
			mWebview.getSettings().setLoadWithOverviewMode(true);
		}

		mWebview.requestFocus(View.FOCUS_DOWN);

		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Grants geolocation to every origin without asking the user. Passing false for
				// retain means the grant is not remembered.
				callback.invoke(origin, true, false);
			}
		});

		// setMixedContentMode only exists from API 21, so older devices keep their default.
		if(Utils.hasLollipop_API21())
			mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);


		mWebview.setWebViewClient(new CustomWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				GBLog.d(TAG, "should override url=" + url);

				String urlOverride = url;
				GBLog.d(TAG, "shouldOverride: " + urlOverride);

				// The media checks come before the http check, so an http link to an .mp3 opens an
				// audio player. endsWith means "a.mp3?x=1" does not match here.
				if (urlOverride.endsWith(".mp3")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(urlOverride), "audio/*");
					view.getContext().startActivity(intent);
					return true;
				}

				if (urlOverride.endsWith(".mp4") || urlOverride.endsWith(".3gp")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(urlOverride), "video/*");
					view.getContext().startActivity(intent);
					return true;
				}

				// When the custom browser is disabled, http links skip this branch and can still
				// reach the document and internal-link branches below.
				if (urlOverride.startsWith("http") && !Settings.getGbsettingsSectionsDisablecustombrowser(mSectionId)) {
					IntentUtils.startInternalBrowser(getActivity(), urlOverride, mSectionId);
					return true;
				} 
								else if (urlOverride.contains("market://")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlOverride)));
					return true;
				} else if (urlOverride.startsWith("tel:")) {
					startTel(url);
					return true;
				} 
								else if (urlOverride.startsWith("mailto:")) {
					startMail(url);
					return true;
				} 
								else if (urlOverride.startsWith("sms:")) {
					startSMS(url);
					return true;
				} else if (urlOverride.startsWith("obvizo://openExternal")) {
					startExternalBrowser(url);
					return true;
				} 
								else if (Utils.isDocFile(urlOverride) && !Utils.isDocEmbedded(urlOverride)) {
					if (Utils.isDocEmbedded(view.getUrl())) {
						IntentUtils.doActionView(getActivity(), urlOverride);
					} else {
						view.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(urlOverride));
					}
					return true;
				}else {
					// A true result consumes the link. An exception is only logged and the link
					// falls through to default handling.
					try {
						if (GBLinksManager.instance().processInternalLink(urlOverride,
								GBLinkContextBundle.createWebviewContext(getActivity(), urlOverride, mSectionId)))
							return true;
					} catch (Exception e) {
						GBLog.w(TAG, e.getMessage());
					}
				}

				return super.shouldOverrideUrlLoading(view, urlOverride);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				GBLog.d(TAG, "onPageFinished: " + url);
				// Runs after every page load, including pages reached through links.
				Utils.handleDetailIframes(view, mSectionId);
			}

			@Override
			protected String[] getJavascriptInterfaceNames() {
				return new String[0];
			}
		});

		// A document home URL is both loaded into the embedded viewer and handed to an outside
		// viewer.
		if (homeUrl != null && Utils.isDocFile(homeUrl) && !Utils.isDocEmbedded(homeUrl)) {
			mWebview.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(homeUrl));
			IntentUtils.doActionView(getActivity(), homeUrl);
		} else {
			mWebview.loadUrl(homeUrl);
		}
		return view;
	}

	private void startExternalBrowser(String url) {
		String urlTmp = findParam(url, ".*[?&]url=([^&]+)", null);
		String urlAndroid = findParam(url, ".*[?&]urlAndroid=([^&]+)", urlTmp);

		if (urlAndroid != null) {

			try {
				// If decoding fails, the still-encoded value is used.
				urlAndroid = URLDecoder.decode(urlAndroid, "UTF-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				GBLog.e(TAG, "Impossible to decode URL", e);
			}

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAndroid));

			// Starts only when some activity can handle the intent, which avoids
			// ActivityNotFoundException.
			if (intent.resolveActivity(getActivity().getPackageManager()) != null)
				startActivity(intent);
		}
	}

	private void startMail(String url) {

		MailTo mailTo = MailTo.parse(url);

		if (Utils.isStringValid(mailTo.getTo()) || Utils.isStringValid(mailTo.getSubject())
				|| Utils.isStringValid(mailTo.getBody())) {

			url = String.format("mailto:%s?subject=%s&body=%s", Objects.toString(mailTo.getTo(), ""), Uri.encode(Objects.toString(mailTo.getSubject(), "")), Uri.encode(Objects.toString(mailTo.getBody(), "")));
		}

		Uri mailUri = Uri.parse(url);

		Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
		mailIntent.setData(mailUri);

		startActivity(Intent.createChooser(mailIntent, null));
	}

	private void startSMS(String url) {
		// The number is the text after "sms:" up to the first & or ?. For example,
		// "sms:123?body=Hi%20there" gives number "123" and body "Hi there". A missing number gives
		// "".
		final String number = findParam(url, "sms:([^&\\?]+)", "");

		String body = findParam(url, ".*[?&]body=([^&]+)", "");
		try {
			// URLDecoder also turns '+' into a space. If decoding fails, the raw body is kept.
			body = URLDecoder.decode(body, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e1) {
			e1.printStackTrace();
		}

		final Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setType("vnd.android-dir/mms-sms");
		sendIntent.putExtra("address", number);
		sendIntent.putExtra("sms_body", body);

		DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				startActivity(sendIntent);
			}
		};

		// The SMS app opens only after the user confirms the alert that shows the number.
		Utils.showAlert(getActivity(), Languages.getPluginAlertSMSTitle(), number, null, okClickListener, "OK", null,
				null);

	}

	private void startTel(String url) {
		// ACTION_DIAL only fills in the dialer and places no call. The intent is skipped when
		// nothing can resolve it.
		Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

		if (Utils.canResolveIntent(telIntent)) {
			startActivity(telIntent);
		}
	}

	/**
	 * Returns group 1 of the first match, or defaultValue if there is none. find searches anywhere
	 * in the URL, and a leading ".*" makes the last occurrence win. Every regex passed in must
	 * have a capturing group, or m.group(1) throws.
	 */
	private String findParam(String url, String regex, String defaultValue) {
		String result = defaultValue;

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(url);
		if (true == m.find()) {
			result = m.group(1);
		}

		return result;
	}

	@Override
	protected boolean isNavbarCollapsed() {
		return true;
	}

}
