package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsIntent;

import com.obvizo.v2.core.data.stats.StatsManager;
import java.net.URISyntaxException;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import androidx.fragment.app.Fragment;
import android.provider.MediaStore;
import android.content.ContentValues;

public class IntentUtils {

	/**
	 * From Android 12 a PendingIntent must say whether it is mutable: the given flags are kept and
	 * FLAG_IMMUTABLE is added, as no caller lets the receiver fill in the intent.
	 */
	public static int getPendingIntentFlags(int flags) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return flags | PendingIntent.FLAG_IMMUTABLE;
		}
		return flags;
	}

	/**
	 * Opens a web page in the app, in a custom tab of the device's browser.
	 */
	public static void startInternalBrowser(Activity activity, String url, String sectionId) {
		new CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url));
	}

	/**
	 * Opens a link with the app of the device that handles it.
	 */
	public static void doActionView(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (Utils.canResolveIntent(context, intent)) {
			context.startActivity(intent);
		} else {
			GBLog.w(IntentUtils.class.getSimpleName(), "No app to open " + url);
		}
	}

	/**
	 * Shares an item's title and address with the apps of the device, and counts the share.
	 */
	public static void share(Activity activity, String title, String url, String itemId, String sectionId) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		activity.startActivity(Intent.createChooser(intent, title));
		StatsManager.SharedStatsItem statsItem = new StatsManager.SharedStatsItem();
		statsItem.sectionId = sectionId;
		statsItem.itemId = itemId;
		statsItem.itemName = title;
		StatsManager.getInstance().trackItemShared(statsItem);
	}

	/**
	 * Opens the mail app of the device on a new mail to the recipient.
	 */
	public static void sendMail(Context context, String subject, String body, String recipient) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipient));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (Utils.canResolveIntent(context, intent)) {
			context.startActivity(intent);
		} else {
			GBLog.w(IntentUtils.class.getSimpleName(), "No app to send a mail to " + recipient);
		}
	}

	/**
	 * Opens a web page in the app with the given screen transition.
	 */
	public static void startInternalBrowser(Activity activity, String url, String title, NavigationAnimationUtils.NavigationAnimationType animationType) {
		startInternalBrowser(activity, url, title);
		NavigationAnimationUtils.overrideForwardAnimation(activity, animationType);
	}

	/**
	 * Opens an "intent://" link: the app it names, else its fallback address.
	 */
	public static void processIntentUri(Activity activity, String url) {
		try {
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			if (Utils.canResolveIntent(activity, intent)) {
				activity.startActivity(intent);
			} else if (Utils.isStringValid(intent.getStringExtra("browser_fallback_url"))) {
				doActionView(activity, intent.getStringExtra("browser_fallback_url"));
			}
		} catch (URISyntaxException e) {
			GBLog.w(IntentUtils.class.getSimpleName(), "Invalid intent link " + url);
		}
	}

	/**
	 * Starts the camera for a photo, saved in the device's pictures.
	 *
	 * @return the address of the photo to come
	 */
	public static Uri startCapturePhotoFromFragment(Fragment fragment, int requestCode) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, String.valueOf(System.currentTimeMillis()));
		Uri photoUri = fragment.requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		fragment.startActivityForResult(intent, requestCode);
		return photoUri;
	}

	/**
	 * Opens a chooser between the device's pictures and the camera; the camera's photo is saved
	 * in the device's pictures.
	 *
	 * @return the address of the camera's photo to come
	 */
	public static Uri startGetPickOrCapturePhotoChooser(Activity activity, int requestCode) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, String.valueOf(System.currentTimeMillis()));
		Uri photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		Intent chooser = Intent.createChooser(pick, null);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
		activity.startActivityForResult(chooser, requestCode);
		return photoUri;
	}

	/**
	 * Opens the messaging app on a text message to the "sms:" address.
	 */
	public static void sendSMS(Activity activity, String smsUri, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsUri));
		intent.putExtra("sms_body", body);
		if (activity != null && Utils.canResolveIntent(activity, intent)) {
			activity.startActivity(intent);
		}
	}
}
