/*
 * Turns plugin link URLs into Android navigation. Each public static method pulls query values out
 * of a URL with PluginUtils.findParam, then opens an in-app section, another app, a map, the
 * dialer, an SMS confirm dialog, a mail chooser or a browser. createSection also loads a
 * properties file from the section's plugin folder, cleans it with formatProperties and pushes a
 * new fragment onto the RootActivity stack.
 */
package com.obvizo.v2.core.html.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.html.utils.PluginUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Properties;

public class PluginLinkHelper {

    private static String TAG = "PluginLinkHelper";

    public static void startSection(Activity activity, String url, String title) {
        // The value runs up to the next '&', so "x?a=1&id=news&b=2" yields "news". Because null is
        // passed as the default, nothing happens when id is absent.
        String sectionFragId = PluginUtils.Companion.findParam(url, ".*[?&]id=([^&]+)", null);

        if (Utils.isStringValid(sectionFragId)) {
            // The section context is built from a custom-scheme link of the form prefix +
            // "section=" + id, and the raw id is passed alongside it.
            GBLinkContextBundle bundle = GBLinkContextBundle.createSectionContext(activity, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + sectionFragId, title);

            GBLinksManager.instance().navigateToSection(
                    bundle,
                    sectionFragId,
                    null);
        }

    }

    public static void startApp(Fragment fragment, String url, String title) {
        if (fragment == null)
            return;

        // Both values stop at the first '&', so an unencoded '&' inside the url parameter cuts the
        // link short.
        String scheme = PluginUtils.Companion.findParam(url, ".*[?&]scheme=([^&]+)", "");
        String link = PluginUtils.Companion.findParam(url, ".*[?&]url=([^&]+)", "");

        // The app scheme replaces the http(s) scheme of the link
        String linkWithoutScheme = link.replace("https://", "");
        linkWithoutScheme = linkWithoutScheme.replace("http://", "");

        Intent openURL = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + linkWithoutScheme));
        try {
            fragment.startActivity(openURL);
        } catch (ActivityNotFoundException exception) {
            startCustomBrowser(fragment, link, title);
        }
    }

    public static void startMap(Fragment fragment, String url) {
        if (fragment == null)
            return;

        // Only the first occurrence of the custom-scheme prefix becomes the maps web address; the
        // path and query after it are kept as they are.
        url = url.replaceFirst("obvizo://", "https://maps.google.com/");
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void startTel(Fragment fragment, String url) {
        if (fragment == null)
            return;

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // Nothing happens if no app resolves the intent.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        if (Utils.canResolveIntent(intent)) {
            fragment.startActivity(intent);
        }
    }

    public static void startSMS(final Fragment fragment, String url) {
        if (fragment == null)
            return;

        // The number is everything after "sms:" up to '&' or '?'. For example,
        // "sms:12345?body=Hi%20there" gives "12345" and, once decoded, the body "Hi there";
        // URLDecoder also turns '+' into a space.
        final String phoneNumber = PluginUtils.Companion.findParam(url, "sms:([^&\\?]+)", "");
        String message = PluginUtils.Companion.findParam(url, ".*[?&]body=([^&]+)", "");
        try {
            message = URLDecoder.decode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String finalMessage = message;
        DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                IntentUtils.sendSMS(fragment.getActivity(), "sms:" + phoneNumber, finalMessage);
            }

        };

        // Nothing is sent until the user taps OK. The dialog shows the number, and the listener
        // then opens the SMS composer through IntentUtils with an "sms:" URI rebuilt from that
        // number.
        PluginUtils.Companion.showAlert(fragment.getActivity(), Languages.getPluginAlertSMSTitle(), phoneNumber, null, callback, "OK", null, null);
    }


    /**
     * Follows the same flow as startSMS, but for "smsto:" URLs, whose text comes in the "message"
     * parameter.
     */
    public static void startSMSTo(final Fragment fragment, String url) {
        if (fragment == null)
            return;

        String phoneNumberTmp = PluginUtils.Companion.findParam(url, "smsto:([^&\\?]+)", "");
        String messageTmp = PluginUtils.Companion.findParam(url, ".*[?&]message=([^&]+)", "");
        try {
            messageTmp = URLDecoder.decode(messageTmp, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String phoneNumber = phoneNumberTmp;
        final String message = messageTmp;

        DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                IntentUtils.sendSMS(fragment.getActivity(), "sms:" + phoneNumber, message);
            }

        };

        PluginUtils.Companion.showAlert(fragment.getActivity(), Languages.getPluginAlertSMSTitle(), phoneNumber, null, callback, "OK", null, null);
    }

    public static void startMail(Fragment fragment, String url) {
        if (fragment == null)
            return;

        MailTo mailTo = MailTo.parse(url);
        Uri uri = Uri.parse(Utils.isStringValid(mailTo.getTo()) || Utils.isStringValid(mailTo.getSubject()) || Utils.isStringValid(mailTo.getBody()) ? String.format("mailto:%s?subject=%s&body=%s", encodeMailField(mailTo.getTo(), "@,"), encodeMailField(mailTo.getSubject(), null), encodeMailField(mailTo.getBody(), null)) : url);

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);

        fragment.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * A null field becomes "" so that String.format never writes the text "null" into the URI.
     */
    private static String encodeMailField(String value, String allow) {
        return value == null ? "" : Uri.encode(value, allow);
    }


    /**
     * The section context is used only to pick the navigation animation; the link itself opens in
     * the app's internal browser.
     */
    public static void startCustomBrowser(Fragment fragment, String link, String title) {
        GBLinkContextBundle bundle = GBLinkContextBundle.createSectionContext(fragment.getActivity(), link, title);

        NavigationAnimationUtils.NavigationAnimationType animationType = NavigationAnimationUtils.getAnimationType(bundle);

        IntentUtils.startInternalBrowser(fragment.getActivity(), link, title, animationType);
    }

    public static void createSection(Activity activity, String url, String fragId) {
        // "params" names a properties file relative to the section's plugin folder, and "type" and
        // "template" are passed on to the fragment factory. Any missing parameter becomes "".
        String params = PluginUtils.Companion.findParam(url, ".*[?&]params=([^&]+)", "");
        String template = PluginUtils.Companion.findParam(url, ".*[?&]template=([^&]+)", "");
        String type = PluginUtils.Companion.findParam(url, ".*[?&]type=([^&]+)", "");

        try {

            Properties props = new Properties();
            String basePath = DataManager.instance().getPluginsBasePathWithSectionId(fragId) + "/";
            File baseFolder = new File(basePath);
            File input = new File(basePath + params);

            // The file is read only if it exists and its canonical path lies under the base
            // folder. A params value such as "../x" that climbs out is ignored, and the fragment
            // then gets empty properties.
            if (input.exists() && isInsideFolder(baseFolder, input)) {
                try (FileInputStream inputStream = new FileInputStream(input)) {
                    props.load(inputStream);
                }
            }

            Properties formattedProperties = formatProperties(props);
            formattedProperties.put("paramsFilename", params);

            SimpleNavbarFragment frag = FragmentFactory.createSimpleNavbarFragmentWithParams(fragId, type, template, formattedProperties);

            // The cast requires the host activity to be a RootActivity. A failure here, like any
            // failure above, is caught below and only logged, so the screen stays unchanged.
            RootActivity rootActivity = (RootActivity) activity;
            rootActivity.pushFragment(fragId, frag, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation, R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);

        } catch (Exception e) {
            GBLog.w(TAG, "problem while creating section");
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator stops "/a/plug2/f"
     * from counting as inside "/a/plug", because it does not start with "/a/plug/".
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Copies every entry into a new Properties, removing double quotes from keys and values and
     * semicolons from values; for example, "title"="Home"; becomes title=Home. The input is left
     * as it is.
     */
    public static Properties formatProperties(Properties props) {
        Properties formattedProperties = new Properties();
        Enumeration<Object> keys = props.keys();

        while (keys.hasMoreElements()) {
            String nextKey = (String) keys.nextElement();
            String nextValue = props.getProperty(nextKey);

            formattedProperties.put(nextKey.replace("\"", ""), nextValue.replace("\"", "").replace(";", ""));
        }

        return formattedProperties;
    }

    public static void startExternalBrowser(Fragment fragment, String url) {
        // "urlAndroid" takes priority and "url" is the fallback. If both are missing the result is
        // null and nothing opens.
        String link = PluginUtils.Companion.findParam(url, ".*[?&]urlAndroid=([^&]+)", PluginUtils.Companion.findParam(url, ".*[?&]url=([^&]+)", null));
        if (link == null) {
            return;
        }

        try {
            link = URLDecoder.decode(link, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            GBLog.e(TAG, "Impossible to decode URL", e);
        }

        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            link = "https://" + link;
        }

        Intent openURL = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (openURL.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivity(openURL);
        }
    }
}
