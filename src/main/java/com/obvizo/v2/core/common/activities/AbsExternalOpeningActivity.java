/*
 * Handles incoming links and decides whether the app should open them. The path of the intent data
 * is checked against a list of path prefixes. An accepted link is forwarded, with its extras and
 * data, to the startup intent that the subclass supplies. A blocked link shows a toast and, if it
 * belongs to the app's base URL, is offered to other apps that can view it. In every case the
 * activity finishes inside onCreate and never shows its own screen.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsExternalOpeningActivity extends Activity {
	
	/*
	 * Used to determine if a deeplink or link is valid or not.
	 */
	private static final String [] prefixPathBlackList = {
			"/admin/", "/manage/", "/apiv3/", "/apiv4/", 
			"/phalcon/", "/_public/", "/apps/", "/front/", 
			"/back/", "/userapi/", "/couponapi/", "/loyaltyapi/", 
			"/statsapi/", "/pushapi/", "/resizeapi/", "/xml/", 
			"/upload/", "/upload2010/", "/cgi-bin/", "/svideo/", 
			"/video/", "/_adminV5/", "/_images/", "/fileuploader/", 
			"/api/", "/superstatic/", "/loyalty/", "/ads/", 
			"/docs/", "/oauth/", "/gbpreviewv4/", "/pview/", 
			"/front-js/", "/front-css/", "/null/", "/.well-known/", 
			"/payment_callback/", "/signinwithapple/redirect/", "/signinwithapple/"
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if (redirectToSplashscreen()) {
			Intent intent = getStartupActivityIntent();
			if (getIntent().getExtras() != null)
				intent.putExtras(getIntent().getExtras());
			intent.setData(getIntent().getData());
			startActivity(intent);
		} 
		else {
			Toast.makeText(getBaseContext(), Languages.getCantOpenLink(), Toast.LENGTH_SHORT).show();
			openAppExceptCurrentApp();
		}
		// Called on both branches, so this activity never stays on the back stack.
		finish();
	}
	
	/**
	 * Returns true when there is no data, the path is not valid according to Utils.isStringValid,
	 * or no prefix matches; only a match blocks the link.
	 */
	private boolean redirectToSplashscreen() {
		boolean isNonValidUri = false;
		
		Uri data = getIntent().getData();
		
		if (data != null && Utils.isStringValid(data.getPath())) {
			for (String path : prefixPathBlackList) {
				if (data.getPath().startsWith(path)) {
					isNonValidUri = true;
					break;
				}
			}
		}
		
		return !isNonValidUri;
	}

	public void openAppExceptCurrentApp() {
		Uri data = getIntent().getData();
		// Links outside the app's base URL get only the earlier toast and are not handed to any
		// other app.
		if (data != null && data.toString().startsWith(GBLinksManager.getAppBaseURL())) {
			
			Intent otherAppsIntent = new Intent();
			otherAppsIntent.setAction(Intent.ACTION_VIEW);
			otherAppsIntent.setData(data);
			List<ResolveInfo> apps = getPackageManager().queryIntentActivities(otherAppsIntent, 0);
			
			String currentAppPackageName = GBApplication.getAppContext().getPackageName();
			ArrayList<Intent> tempIntents = new ArrayList<Intent>();
			for(ResolveInfo app : apps) {
				String appPackageName = app.activityInfo.packageName;
				// The current package is skipped so the link cannot be routed back into this app.
				if(!currentAppPackageName.equals(appPackageName)) {
					Intent otherApp = new Intent("android.intent.action.VIEW");
					otherApp.setData(getIntent().getData());
					otherApp.setPackage(appPackageName);
					tempIntents.add(otherApp);
				}
			}
			
			// With one target the app starts directly; with several, a chooser is shown; with
			// none, a second toast is shown.
			if(tempIntents.size() == 1) {
				startActivity(tempIntents.get(0));
			}
			else if(tempIntents.size() > 0) {
				// remove(0) takes the first intent as the chooser's main target, so it is not
				// listed again among the extra initial intents.
				Intent chooserIntent = Intent.createChooser(tempIntents.remove(0), Languages.getChooseAnApp());
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, tempIntents.toArray(new Parcelable[tempIntents.size()]));
				startActivity(chooserIntent);
			}
			else {
				Toast.makeText(this, Languages.getCantOpenLink(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected abstract Intent getStartupActivityIntent();

}
