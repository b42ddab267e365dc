/*
 * Hosts a WebView that shows either a section's stored HTML (CUSTOM) or a plugin's local HTML
 * pages (PLUGIN), and bridges page scripts to native features. Pages reach native code in two
 * ways: navigations to special links are caught by shouldOverrideUrlLoading and routed through
 * interpretUrl, and the JavaScript interface registered as "Android" accepts post, goPush, goModal
 * and goBack calls. Most features run only when the matching access flag in mParams is set, and
 * each answers the page by loading a javascript: URL that calls a named global function such as
 * gbCallback or gbDidSuccessGetLocation. Navigating within a plugin creates a new instance of this
 * fragment, passing the page name and optional POST data through its arguments bundle. Lifecycle
 * callbacks connect a media browser and send appear and disappear events to the page.
 */
package com.obvizo.v2.core.html.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.YoutubePlayerActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.PrintUtils;
import com.obvizo.v2.core.common.utils.TimeoutableLocationListener;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.PluginFilesManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.core.data.stats.GBSocialUser;
import com.obvizo.v2.core.html.PluginConstants;
import com.obvizo.v2.core.html.helpers.PluginLinkHelper;
import com.obvizo.v2.core.html.helpers.PluginRequestHelper;
import com.obvizo.v2.core.html.helpers.PluginStorageHelper;
import com.obvizo.v2.core.html.network.HttpRequestAsyncTask;
import com.obvizo.v2.core.html.network.PluginHttpRequestAsyncTask;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.html.utils.PluginUtils;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment which will create a webview to display html/css/js custom code directly in the app.
 *
 */
public class CustomClassicFragment extends SimpleNavbarFragment implements TimeoutableLocationListener.GeolocationListener, PluginHttpRequestAsyncTask.PluginHttpRequestCallback {

    private static final String TAG = CustomClassicFragment.class.getSimpleName();
    /**
     * The webview of the fragment.
     */
    private ObservableWebView mWebview;

    /**
     * An image shown while html content is loading or on error.
     */
    private ImageView mLoadingOrErrorImage;

    /**
     * The template type of the fragment.
     */
    private SettingsConstants.ModuleType mType;

    /**
     * Non-null only while a location request is in flight. startLocation starts a request only
     * when this is null, and both listener callbacks reset it to null, so getlocation links that
     * arrive while waiting start nothing.
     */
    private LocationManager locationManager;

    /**
     * The instance of Params.
     */
    protected PluginParams mParams;

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop. Its connection callback
     * installs a media controller on the activity, and getPlayingLivePLusSectionParams reads that
     * controller.
     */
    private MediaBrowserCompat mMediaBrowser;

    /**
     * Single-Uri file callback, answered and cleared in onActivityResult under request code 2888.
     * That branch returns early while this is null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Set by onShowFileChooser and answered in onActivityResult under request code 1. The WebView
     * expects each callback to be answered once, so a pending one is answered with null before it
     * is replaced.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Output Uri of a camera photo started by getMedia. onActivityResult prefers it over any
     * returned image and resets it to null after a photo result or a cancel.
     */
    private Uri mCapturedImageURI = null;
    /**
     * File URL that loadPlugin loads: the plugin base URL, then "/", then the page path, with
     * ".html" appended when missing.
     */
    private String baseURL;
    /**
     * Page path taken from a deep-view link in the activity intent, with its query string removed.
     * It is an empty string when there is no such link, and a non-empty value changes the
     * behaviour of loadPlugin, getGbHref and getGbNavigationParams.
     */
    private String mDeepViewUrl;
    /**
     * JavaScript expression that handlePostParams injects as gbPostData after each page load. Null
     * or empty means nothing is injected.
     */
    private String mPostParams;

    // Navbar local optional parameters
    private String mUrl;

    /**
     * Set when the Twitter login button is tapped. The next onResume reads and clears it through
     * checkSocialConnectionState, which then hides the login overlay.
     */
    private boolean mSignUpWithTwitter;

    /**
     * Given to the Facebook login flow; it hides the login overlay once the social user has been
     * created.
     */
    private GBSocialUser.OnCreateSocialUserListener mSocialUserListener = new GBSocialUser.OnCreateSocialUserListener() {
        @Override
        public void onFinishSocialUser() {
            resetModalView();
        }
    };
    /**
     * Stays false until the first onPageFinished, so onResume does not call gb.onappear() on a
     * page that has not loaded yet.
     */
    private boolean mShouldSendOnAppear = false;

    /**
     * On connect, wraps the session token in a MediaControllerCompat and registers it with the
     * activity. A RuntimeException there, or a failed connection, only shows an error toast. A
     * suspended connection removes the controller from the activity.
     */
    private MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {

        @Override
        public void onConnected() {

            try {
                MediaControllerCompat mediaController = new MediaControllerCompat(getContext(), mMediaBrowser.getSessionToken());
                MediaControllerCompat.setMediaController(getActivity(), mediaController);
            } catch (RuntimeException e) {
                Toast.makeText(getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onConnectionSuspended() {
            MediaControllerCompat.setMediaController(getActivity(), null);
        }

        @Override
        public void onConnectionFailed() {
            Toast.makeText(getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The static method used to create a new instance of the fragment with the
     * sectionId, the subsection position and a simple Params.
     *
     * @param sectionId           the section id
     * @param subsectionPosition  the position of the subsection
     * @param pType               the plugin type.
     * @return A new instance of CustomClassicFragment.
     */
    public static CustomClassicFragment newInstance(String sectionId, int subsectionPosition, SettingsConstants.ModuleType pType) {
        // Uses empty PluginParams, no local page and no POST data, so a PLUGIN fragment loads its
        // index page and a CUSTOM fragment loads the section HTML.
        return newInstance(sectionId, subsectionPosition, pType, new PluginParams(), null, null);
    }

    /**
     * The static method used to create a new instance of the fragment with the
     * sectionId, the subsection position, an advanced Params and a local url
     * if provided.
     *
     * @param sectionId           the section id
     * @param subsectionPosition  the position of the subsection
     * @param type                the template type: PLUGIN or CUSTOM
     * @param params              the advanced params
     * @param localUrl            local url to load
     * @param postParams          parameters for POST method. NULL to use GET method.
     *
     * @return A new instance of CustomClassicFragment.
     */
    public static CustomClassicFragment newInstance(String sectionId, int subsectionPosition, SettingsConstants.ModuleType type, PluginParams params, String localUrl, String postParams) {
        CustomClassicFragment fragment = new CustomClassicFragment();
        Bundle bundle = fragment.createBundle(sectionId, subsectionPosition);
        // The bundle keys "ModuleType", "pUrl", "postParams" and "PluginParams" must match the
        // ones recoverBundle reads. When params is null no PluginParams entry is written, so
        // mParams stays null after recovery.
        bundle.putSerializable("ModuleType", type);

        // Navbar params
        bundle.putString("pUrl", localUrl);
        bundle.putString("postParams", postParams);
        // Advanced params
        if (params != null) {
            bundle.putSerializable("PluginParams", params);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void recoverBundle(Bundle bundle){
        // Reads back the keys written by newInstance. If a read throws, for example on a failed
        // cast, the exception is only logged: fields read before it keep their values and the
        // later ones stay unset.
        super.recoverBundle(bundle);
        if (bundle != null) {
            try {
                mType = (SettingsConstants.ModuleType)bundle.getSerializable("ModuleType");
                mParams = (PluginParams) bundle.getSerializable("PluginParams");

                // Recover POST parameters
                mPostParams = bundle.getString("postParams");

                // Recover navbar parameters
                mUrl = bundle.getString("pUrl");
            } catch (Exception e) {
                GBLog.d(TAG,"Failed to get fragment arguments from bundle");
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance. onStart connects it, onStop disconnects it, and
        // connection results arrive through mConnectionCallback.
        mMediaBrowser = new MediaBrowserCompat(getContext(), new ComponentName(getContext(),
                MusicService.class), mConnectionCallback, null);
    }

    /**
     * The interface for ObviZo Javascript.
     */
    public class gbPostInterface {
        /**
         * The global name under which page scripts see this bridge, for example Android.post(url,
         * params). The WebView client's getJavascriptInterfaceNames lists the same name.
         */
        public final static String GBPOST_JAVASCRIPT_INTERFACE_NAME = "Android";
        /**
         * The activity passed in onCreateView; post casts it to Activity for the storage helper
         * calls.
         */
        Context mContext;

        gbPostInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void goPush(final String url, final String postParams) {
            // JavascriptInterface methods run on a WebView background thread, so the navigation is
            // posted to the WebView's queue to run on the main thread, where fragment transactions
            // and WebView calls must happen.
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    CustomClassicFragment.this.goPush(url, postParams);
                }
            });
        }

        @JavascriptInterface
        public void goModal(final String url, final String postParams) {
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    CustomClassicFragment.this.goModal(url, postParams);
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    CustomClassicFragment.this.goBack();
                }
            });
        }

        @JavascriptInterface
        @SuppressWarnings("deprecation")
        public void post(final String url, final String postParams) {

            // Dispatches on the URL prefix, tested in order, with each branch gated by an access
            // flag. A URL with an unknown prefix or a disabled flag is ignored without any reply.
            // Navigation goes through the posting wrappers above. The gb request and storage calls
            // run directly on the bridge thread, and getGbCallback posts their replies.
            if (mParams.NAVIGATION_PUSH_ACCESS
                && url.startsWith("obvizo://navigate.push")) {
                // Calls the bridge's own goPush, which moves the work to the main thread.
                goPush(url, postParams);

            } else if (mParams.NAVIGATION_MODAL_ACCESS
                && url.startsWith("obvizo://navigate.modal")) {
                goModal(url, postParams);

            } else if (mParams.NAVIGATION_BACK_ACCESS
                && url.startsWith("obvizo://navigate.back")) {
                goBack();

            } else if (mParams.HTTPREQUEST_ACCESS
                 && url.startsWith("obvizo://request")) {
                // Posted because startHttpRequest loads URLs into the WebView, which must happen
                // on the main thread.
                mWebview.post(new Runnable() {
                    @Override
                    public void run() {
                        startHttpRequest(url, postParams);
                    }
                });

            } else if (mParams.HTTPREQUEST_ACCESS
                 && url.startsWith("obvizo://gbrequest")) {
                // This fragment is passed as the request callback, so the outcome comes back
                // through didHttpRequestSuccess or didHttpRequestFail, and both post their reply
                // to the page.
                PluginRequestHelper.Companion.startGbHttpRequest(postParams, CustomClassicFragment.this);

            } else if (mParams.GET_PREFERENCES_ACCESS
                 && url.startsWith("obvizo://gbgetstorageitem")) {
                // Read results go to getGbCallback, which does nothing when the helper returns
                // null.
                PluginStorageHelper.StorageResult r = PluginStorageHelper.Companion.getStorageItem((Activity)mContext, postParams);
                getGbCallback(r);

            } else if (mParams.GET_PREFERENCES_ACCESS
                    && url.startsWith("obvizo://gbgetstoragekeys")) {
                PluginStorageHelper.StorageResult r = PluginStorageHelper.Companion.getAllStorageKeys((Activity)mContext, postParams);
                getGbCallback(r);

            } else if (mParams.SET_PREFERENCES_ACCESS
                    && url.startsWith("obvizo://gbsetstorageitem")) {
                // Write, remove and clear operations send no reply to the page.
                PluginStorageHelper.Companion.setStorageItem((Activity) mContext , postParams);

            } else if (mParams.SET_PREFERENCES_ACCESS
                    && url.startsWith("obvizo://gbremovestorageitem")) {
                PluginStorageHelper.Companion.removeStorageItem((Activity) mContext, postParams);

            } else if (mParams.SET_PREFERENCES_ACCESS
                    && url.startsWith("obvizo://gbclearstorage")) {
                PluginStorageHelper.Companion.clearStorage((Activity) mContext);
            }
        }

        @JavascriptInterface
        public void getPlayingLivePLusSectionParams() {
            // Posted to the main thread because the work reads the activity's media controller and
            // loads a URL into the WebView.
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    CustomClassicFragment.this.getPlayingLivePLusSectionParams();
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 on API 30 and above, with the geofence module present and foreground
        // location already granted, moves on to background location. It shows the module's
        // rationale popup when the system asks for one and otherwise requests the permission
        // directly. Every other result is forwarded to PluginFilesManager.
        if (requestCode == 1 && Utils.has_API30()
            && GBGeolocModuleManager.getInstance().isModuleActivated() && GBGeolocModuleManager.getInstance().getBridgeImplementation().hasGeofenceModule()
            && GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    GBGeolocModuleManager.getInstance().getBridgeImplementation().getGeofenceModuleManager().initBackgroundLocationPopup(getActivity());
                } else {
                    GBGeolocModuleManager.getInstance().getBridgeImplementation().requestBackgroundLocationPermissionFromFragment(CustomClassicFragment.this);
                }
            }
        } else {
            PluginFilesManager.getInstance().onPermissionRequestResult(CustomClassicFragment.this);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The parent builds the navbar layout, and the plugin layout is then inflated into its
        // content container.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.custom_classic_fragment, getContentView(), true);
        mLoadingOrErrorImage = (ImageView) view.findViewById(R.id.custom_loading_or_error_image);
        // The placeholder stays visible until onPageFinished hides it. If no page ever finishes
        // loading, it remains on screen.
        mLoadingOrErrorImage.setBackground(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsLoadingplaceholderImageurl(mSectionId)));

        mWebview = ((ObservableWebView) view.findViewById(R.id.custom_webview));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebview.getLayoutParams();
        // A top margin equal to the navbar height keeps the page from sliding under the navbar.
        layoutParams.topMargin = mNavbar.getNavBarHeight();
        mWebview.setLayoutParams(layoutParams);
        mWebview.setBackgroundColor(Color.TRANSPARENT);
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Plugin pages are loaded from file URLs and reference sibling files such as scripts and
        // images, so file access is turned on for them.
        mWebview.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebview.getSettings().setAllowFileAccess(true);
        // Lets page scripts use localStorage and sessionStorage.
        mWebview.getSettings().setDomStorageEnabled(true);

        // Zoom is a per-section setting. When it is on, pinch zoom works and the on-screen zoom
        // buttons stay hidden.
        if (Settings.getGbsettingsSectionsWebviewzoomenabled(mSectionId)) {
            mWebview.getSettings().setBuiltInZoomControls(true);
            // hide the on-screen zoom controls
            mWebview.getSettings().setDisplayZoomControls(false);
        }

        // Lets page media start playing without a tap from the user.
        mWebview.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Registers both bridges. The names must match the list returned by
        // getJavascriptInterfaceNames below.
        mWebview.addJavascriptInterface(new gbPostInterface(getActivity()), gbPostInterface.GBPOST_JAVASCRIPT_INTERFACE_NAME);
        // VideoHTML5 is the bridge that the script injected by handleHTM5Videos calls.
        mWebview.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");

        if (Utils.hasLollipop_API21()) {
            // On API 21 and above, allows HTTP subresources inside HTTPS pages.
            mWebview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Geolocation is granted for the page's origin, without being remembered, only
                // when the geoloc module is active and foreground location permission is held. In
                // every other case the callback is not invoked.
                if (GBGeolocModuleManager.getInstance().isModuleActivated()
                    && GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted()) {
                    callback.invoke(origin, true, false);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows a native dialog for window.alert. Returning true tells the WebView the
                // alert is handled, and result.confirm() on OK releases the blocked page script.
                new AlertDialog.Builder(view.getContext()).setMessage(message)
                        .setPositiveButton(Languages.getOk(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).create().show();
                return true;
            }

            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Answers any earlier callback with null so the WebView is not left waiting on it.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                if (Utils.hasLollipop_API21() && fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose a file");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{});
                // Request code 1 is shared with the photo-library pick in getMedia.
                // onActivityResult tells the two apart by whether mFilePathCallback is non-null.
                CustomClassicFragment.this.startActivityForResult(chooserIntent, 1);
                return true;
            }
        });

        mWebview.setWebViewClient(new CustomWebViewClient() {

            @Override
            protected String[] getJavascriptInterfaceNames() {
                // Supplies the names of the two bridges registered above.
                return new String[] {
                    gbPostInterface.GBPOST_JAVASCRIPT_INTERFACE_NAME,
                    "VideoHTML5"
                };
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Logs each subresource the page loads.
                GBLog.d(TAG, "onLoadResource = " + url);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                GBLog.d(TAG, "onFormResubmission ");
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                GBLog.d(TAG, "onPageStarted " + url);
            }

            @TargetApi(11)
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                GBLog.d(TAG, "shouldOverrideKeyEvent");
                return super.shouldOverrideKeyEvent(view, event);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                GBLog.d(TAG, "shouldOverrideUrlLoading = " + url);
                // YouTube links open in the standalone player. Returning true stops the WebView
                // from loading the link itself.
                String youtubeUrl = PluginUtils.Companion.getYoutubeUrl(url);
                if (youtubeUrl != null) {
                    PluginUtils.Companion.startYoutubeStandAlonePlayer(getActivity(), youtubeUrl, url);
                    return true;
                }
                // interpretUrl returns true to cancel the WebView navigation and false to let the
                // WebView load the URL.
                return interpretUrl(url);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, including pages the WebView navigates to on its own.
                // The injections below are queued in order (gbUserInfo, gbPostData, _GB, then the
                // page lifecycle calls), so gb.onload and gb.onappear handlers can read those
                // globals.
                GBLog.d(TAG, "onPageFinished = " + url);
                // Swaps the loading placeholder for the page once something has finished loading.
                mWebview.setVisibility(View.VISIBLE);
                mLoadingOrErrorImage.setVisibility(View.INVISIBLE);

                //Add gbUserInfo script to the page
                setGbUserInfo(view);
                //Set POST parameters if exist
                handlePostParams();
                // Add variable _GB to html content
                mWebview.loadUrl(getGbNavigationParams());
                // it's executed when the page is fully loaded
                mWebview.loadUrl("javascript:gb.onload();");
                // notify the plugin that it is loaded
                mWebview.loadUrl("javascript:gbPluginDidLoad();");
                // it's executed when the view appears
                mWebview.loadUrl("javascript:gb.onappear();");
                mShouldSendOnAppear = true; // Allows gb.onappear() to be sent again on resume
                // Hands the finished page to the shared iframe handling for this section.
                Utils.handleDetailIframes(view, mSectionId);
                // Manage playing of HTML5 videos if any
                handleHTM5Videos();
            }
        });
        // Cookie acceptance is a per-section setting and is applied before any content is loaded
        // below. File-scheme cookies are enabled so that local plugin pages can use cookies.
        if (Settings.getGbsettingsSectionsAcceptcookies(mSectionId)) {
            CookieManager.setAcceptFileSchemeCookies(true);
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // A null type, from missing arguments or a failed recovery, loads nothing and leaves the
        // placeholder showing.
        if (mType != null) {
            switch (mType) {
                case PLUGIN:
                    loadPlugin(view);
                    break;
                case CUSTOM:
                    // The section HTML is fetched by the section URL and loaded with the app base
                    // URL, so relative links resolve against that URL. Null HTML loads nothing.
                    String html = DataManager.instance().getHTML(Settings.getGbsettingsSectionsSectionurl(mSectionId));
                    if (html != null) {
                        mWebview.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), html, "text/html", "UTF-8", null);
                    }
                    break;
                default:
                    GBLog.e(TAG, "Should not happen: Template type is not PLUGIN OR CUSTOM");
                    break;
            }
        }

        // The observer is tied to the view lifecycle, so it stops receiving results once the view
        // is destroyed.
        initYoutubeErrorObserver();

        return view;
    }

    private void initYoutubeErrorObserver() {
        // For each YouTube player initialization result: a user-recoverable error shows the
        // library's resolution dialog, and any other error is only logged. A non-empty video URL
        // is then opened with a view action as a fallback, whether or not an error was reported.
        YoutubePlayerActivity.Companion.getErrorReasonLiveData().observe(getViewLifecycleOwner(), new Observer<YoutubePlayerActivity.YoutubeInitializationResponse>() {
            @Override
            public void onChanged(YoutubePlayerActivity.YoutubeInitializationResponse youtubeInitializationResponse) {
                if (youtubeInitializationResponse != null) {
                    if (youtubeInitializationResponse.getErrorReason() != null) {
                        if (youtubeInitializationResponse.getErrorReason().isUserRecoverableError()) {
                            youtubeInitializationResponse.getErrorReason().getErrorDialog(getActivity(), 0).show();
                        } else {
                            String errorMessage = String.format("Error initializing the YouTubePlayer (%1$s)", youtubeInitializationResponse.getErrorReason().toString());
                            GBLog.w(TAG, errorMessage);
                        }
                    }

                    if(Utils.isStringValid(youtubeInitializationResponse.getVideoUrl())) {
                        IntentUtils.doActionView(getActivity(), youtubeInitializationResponse.getVideoUrl());
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects while the fragment is started. onStop disconnects before calling super.
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        mMediaBrowser.disconnect();
        super.onStop();
    }

    /**
     * Gets the plugin file url and load it in the webview.
     *
     * @param view the fragment's view
     */
    private void loadPlugin(View view) {
        // The page to load is chosen in this order: a deep-view link in the activity intent, then
        // mUrl, then the index page. For example, a deep-view extra path "news/item?x=1" gives
        // mDeepViewUrl "news/item", baseURL "<plugins base>/news/item.html", and the saved file
        // "/plugins/<section>/news/item.html".
        String saveUrl = null;
        mDeepViewUrl = "";
        if (getActivity().getIntent().getExtras() != null){
            GBLinkScheme link = (GBLinkScheme)getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
            if (link != null && link.getType() == GBLinkScheme.GBLinkType.PLUGIN_DEEP_VIEW){
                mDeepViewUrl = link.getExtraPathParams().get(0);
                // Drops the query string so that only the page path is used for file names.
                mDeepViewUrl = mDeepViewUrl.split("\\?")[0];
            }
        }

        baseURL = PluginFilesManager.getInstance().getPluginsBaseUrl(mSectionId) + "/";

        if (Utils.isStringValid(mDeepViewUrl)) {
            baseURL += mDeepViewUrl;
            saveUrl = "/plugins/"+mSectionId+"/" + mDeepViewUrl;
            // Replaces the navbar's left buttons with a close button when the activity was opened
            // from a notification, and with a back button otherwise. Both call the activity's back
            // handling.
            mNavbar.removeLeftButtons();

            CommonNavbarButton button = getActivity().getIntent().getBooleanExtra("isNotification", false) ? CommonNavbarButton.createCloseButton(getActivity(), mSectionId) : CommonNavbarButton.createBackButton(getActivity(), mSectionId);
            mNavbar.addLeftButton(button, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ((RootActivity) getActivity()).onBackPressed();
                }
            });
        } else if (mUrl == null) {
            // With no deep view and no page name, the plugin's index page is loaded.
            baseURL += "index";
            saveUrl = "/plugins/"+mSectionId+"/index.html";
        } else {
            // A page pushed or opened modally. goPush and goModal set isPushAnimation on mParams
            // before creating this fragment, which gives a back button for a push and an OK button
            // for a modal. Both buttons call goBack.
            baseURL += mUrl;
            saveUrl = mUrl;

            mNavbar.removeLeftButtons();

            CommonNavbarButton button = mParams.isPushAnimation ? CommonNavbarButton.createBackButton(getActivity(), mSectionId) : CommonNavbarButton.createOkButton(getActivity(), mSectionId);
            mNavbar.addLeftButton(button, new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    goBack();
                }
            });
        }

        // Make sure the saved file name has the .html extension
        if (!saveUrl.endsWith(".html")) {
            saveUrl += ".html";
        }

        // Saved names always end in ".html", for example "page2" is saved as "page2.html".
        final String fileName = saveUrl;
        // The stored HTML is rewritten before it is loaded. Attributes starting with /docs/ are
        // made absolute, the gbUserInfo script is inserted before the first </head> unless it is
        // already there, and the _GB script is replaced. The result is saved under the same name
        // before the WebView loads the page URL.
        String content = PluginFilesManager.getInstance().getHTML(fileName, false);
        if (Utils.isStringNonNull(content)) {

            String domain = GBLinksManager.getAppBaseURL() + "/docs/";
            // For example, src="/docs/a.png" becomes src="<app base URL>/docs/a.png".
            content = content.replace("=\"/docs/", "=\"" + domain);

            //Add gbUserInfo script to html content
            String userInfo = "<script>" + getGbUserInfoScript() + "</script>";
            if (!content.contains(userInfo)) {
                content = content.replaceFirst("</head>", userInfo + "</head>");
            }
            // Removes the _GB script left by an earlier save. _GB holds the current href and
            // params, so a stale value would not match the contains check below, and two scripts
            // would pile up. The pattern is non-greedy and does not span line breaks.
            content = content.replaceFirst("(<script>javascript: _GB =)(.*?)(</script>)", "");
            //Add variable _GB to html content
            String nav = "<script>" + getGbNavigationParams() + "</script>";
            if (!content.contains(nav)) {
                content = content.replaceFirst("</head>", nav + "</head>");
            }
            // save html content to file system
            PluginFilesManager.getInstance().saveHTML(content, fileName);

        }

        // The load path gets the same ".html" suffix as the saved file name.
        if (!baseURL.endsWith(".html")) {
            baseURL += ".html";
        }

        // onPageFinished injects gbUserInfo and _GB again with javascript: URLs, so they are also
        // present on pages the rewrite did not touch.
        mWebview.loadUrl(baseURL);

    }

    /**
     * Builds "javascript: _GB =" followed by JSON and a semicolon. For example, mUrl "page2" with
     * no deep view gives javascript: _GB ={"href":"page2"};. A deep view also adds a params object
     * built from the link's full query parameters. Any exception yields an empty string. Inside
     * the <script> tag that loadPlugin inserts, the leading "javascript:" parses as a statement
     * label, so the same string works both as a URL and as script text.
     */
    private String getGbNavigationParams() {
        String result = "";
        JSONObject h;
        try {
            h = new JSONObject();
            h.put("href", getGbHref());
            if (Utils.isStringValid(mDeepViewUrl)) {
                JSONObject p = new JSONObject();
                if (getActivity().getIntent().getExtras() != null) {
                    GBLinkScheme link = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
                    if (link != null && !link.getqFullparams().isEmpty()) {
                        Set<String> keys = link.getqFullparams().keySet();
                        for (String key : keys) {
                            p.put(key, link.getqFullparams().get(key));
                        }
                    }
                }
                h.put("params", p);
            }
            result = "javascript: _GB =" + h.toString() + ";";
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Get gbHref JavaScript object as String
     * @return String gbHref for Deepview pages case or for classic Plugin page case
     */
    private String getGbHref() {
        // For a deep view, the href is the link URL without its query string, or empty when there
        // is no link with extra path params. Otherwise it is mUrl when set, or else the app base
        // URL followed by "/" and the section's rewrite URL.
        String href;
        if (Utils.isStringValid(mDeepViewUrl)) {
            String params = "";
            if (this.getActivity().getIntent().getExtras() != null) {
                GBLinkScheme link = (GBLinkScheme) this.getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
                if (link != null && link.hasExtraPathParams()) {
                    String url = link.getUrl();
                    String[] parts = url.split("\\?");
                    params = parts[0];
                }
            }
            href = params;
        } else if (Utils.isStringValid(mUrl)) {
            href = mUrl;
        } else {
            href = GBLinksManager.getAppBaseURL() + "/" + Settings.getGbsettingsSectionsRewriteUrl(mSectionId);
        }
        return href;
    }

    private String getGbUserInfoScript() {
        String binaryVersion;
        try {
            // The app's versionName is used; "1.0" is used when the package lookup fails.
            binaryVersion = GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GBLog.e(TAG, "problem with binary version", e);
            binaryVersion = "1.0";
        }

        StringBuilder builder = new StringBuilder();
        // Builds one JavaScript statement defining gbUserInfo with the platform, app version, OS
        // release, a fixed gbVersion of 4, the device model and the default locale's display
        // language (for example "English"). It also sets gbAngularMode to false. Each value is
        // placed inside single quotes.
        builder.append("var gbUserInfo = {");
        builder.append(" platform:'");
        builder.append("android");
        builder.append("'");
        builder.append(", binaryVersion: '");
        builder.append(binaryVersion);
        builder.append("'");
        builder.append(",osVersion : '");
        builder.append(Build.VERSION.RELEASE);
        builder.append("'");
        builder.append(", gbVersion : '");
        builder.append("4");
        builder.append("'");
        builder.append(", deviceCode : '");
        builder.append(Build.MODEL);
        builder.append("'");
        builder.append(" , language : '");
        builder.append(Locale.getDefault().getDisplayLanguage());
        builder.append("'}; var gbAngularMode = false;");

        return builder.toString();
    }

    private void setGbUserInfo(WebView view) {
        // Runs the same script as a javascript: URL after each load, so CUSTOM HTML and pages the
        // WebView navigated to by itself also get gbUserInfo.
        view.loadUrl("javascript:" + getGbUserInfoScript());

    }

    @SuppressWarnings("deprecation")
    protected boolean interpretUrl(String url) {
        // The raw URL is kept for handlers that need it still encoded: the external browser, mail,
        // the request link and the fallback internal link. If decoding fails, the raw URL is also
        // used for the checks below.
        String oldUrl = url;
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            GBLog.e(TAG, "Impossible to decode URL", e);
            url = oldUrl;
        }

        // Branches are tested in order and the first match wins. false is returned in only three
        // cases: a local PDF not listed in the section files, a local plugin file with a non-html
        // extension, and an http link that is not internal when the section disables the custom
        // browser. Every other case returns true.
        if (url.startsWith("file://")) {// local url
            if(url.endsWith(".pdf")) {
                // Open local pdf file listed in the section files
                String[] files = Settings.getArrayStringValuesFromJson(Settings.getGbsettingsSections(mSectionId), "files");
                // The relative path is the URL with the plugin base URL removed. A listed section
                // file matches when it contains that path.
                String relativePath = url.replaceFirst(PluginFilesManager.getInstance().getPluginsBaseUrl(mSectionId), "");
                for (String file : files) {
                    if (file.contains(relativePath)) {
                        PluginFilesManager.getInstance().openPDFFile(CustomClassicFragment.this, file);
                        return true;
                    }
                }
                return false;
            } else if (url.contains(PluginFilesManager.getInstance().getPluginsBaseUrl(mSectionId) + "/") || url.endsWith(".html")) {
                // link to another html page of the plugin
                String[] split = url.split("\\?", 2);
                String[] pathParts = split[0].split("/");
                String savedFileName = pathParts[pathParts.length - 1];
                String[] nameParts = savedFileName.split("\\.");
                // Only names without a dot or ending in .html are treated as pages. For example,
                // "style.css" returns false and the WebView loads the file itself.
                if (!savedFileName.contains(".") || nameParts[nameParts.length - 1].equals("html")) {
                    String param = "";
                    if (split.length > 1) {
                        param = "?" + split[1];
                    }
                    // For example, ".../page2.html?id=3" gives savedFileName "page2.html" and
                    // param "?id=3", so url2 is "<base>/<rewritten section url>/page2.html?id=3".
                    final String url2 = Settings.getBaseUrl() + "/" + Settings.getGbsettingsSectionRewritedurl(mSectionId) + "/" + savedFileName + param;
                    checkInternalLink(url2);
                    return true;
                }
                return false;
            } else {
                // url outside of the plugin files
                url = url.replace("file://", "");
                final String url2 = Settings.getBaseUrl() + url;
                checkInternalLink(url2);
            }

        } else if (url.startsWith("intent://")) {
            IntentUtils.processIntentUri(getActivity(), url);
            return true;
        } else if (mParams.BROWSER_ACCESS && url.startsWith("obvizo://openExternal")) {
            PluginLinkHelper.startExternalBrowser(CustomClassicFragment.this, oldUrl);

        } else if (mParams.OPEN_PDF_ACCESS && url.endsWith(".pdf") && !Utils.isDocEmbedded(url)) {
            // When the current page is already an embedded document viewer, the PDF is opened with
            // an external app. Otherwise the PDF is loaded in this WebView through a hosted viewer
            // URL that carries the PDF URL, encoded, as a parameter. This branch comes before the
            // http one, so http PDF links land here when PDF access is on.
            if (Utils.isDocEmbedded(mWebview.getUrl())) {
                IntentUtils.doActionView(getActivity(), url);
            } else {
                String docData = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
                mWebview.loadUrl(docData);
            }
        } else if (mParams.BROWSER_ACCESS && url.startsWith("http")) {
            // The internal link manager gets the first chance. If it declines, either the WebView
            // loads the URL itself (custom browser disabled for the section) or the custom browser
            // opens it.
            if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {
                // if the custom browser is disabled, the webview loads the url itself
                if (Settings.getGbsettingsSectionsDisablecustombrowser(mSectionId)) {
                    return false;
                }
                PluginLinkHelper.startCustomBrowser(CustomClassicFragment.this, url, mSectionId);
            }
        } else if (mParams.GOOGLEPLAY_ACCESS && url.contains("market://")) {
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browse);

        } else if (mParams.MAIL_ACCESS && url.startsWith("mailto:")) {
            PluginLinkHelper.startMail(CustomClassicFragment.this, oldUrl);

        } else if (mParams.TEL_ACCESS && url.startsWith("tel:")) {
            PluginLinkHelper.startTel(CustomClassicFragment.this, url);

        } else if (mParams.SMS_ACCESS && url.startsWith("smsto:")) {
            PluginLinkHelper.startSMSTo(CustomClassicFragment.this, url);

        } else if (mParams.SMS_ACCESS && url.startsWith("sms:")) {
            PluginLinkHelper.startSMS(CustomClassicFragment.this, url);

        } else if (mParams.MAPS_ACCESS && url.startsWith("obvizo://maps")) {
            PluginLinkHelper.startMap(CustomClassicFragment.this, url);

        } else if (mParams.OPENAPP_ACCESS && url.startsWith("obvizo://openapp")) {
            PluginLinkHelper.startApp(CustomClassicFragment.this, url, mSectionId);

        } else if (mParams.GOTOSECTION_ACCESS && url.startsWith("obvizo://gotosection")) {
            PluginLinkHelper.startSection(getActivity(), url, mSectionId);

        } else if (mParams.LOCATION_ACCESS && url.startsWith("obvizo://getlocation")) {
            startLocation();

        } else if (mParams.NAVIGATION_PUSH_ACCESS
            && url.startsWith("obvizo://navigate.push")) {
            // The link form takes its POST data from a postparams query parameter through
            // extractParams.
            goPush(url, extractParams(url));

        } else if (mParams.NAVIGATION_MODAL_ACCESS
            && url.startsWith("obvizo://navigate.modal")) {
            goModal(url, extractParams(url));

        } else if (mParams.NAVIGATION_BACK_ACCESS
            && url.startsWith("obvizo://navigate.back")) {
            goBack();

        } else if (mParams.MEDIA_ACCESS
            && url.startsWith("obvizo://getmedia")) {
            getMedia(url);

        } else if (mParams.GET_PREFERENCES_ACCESS && url.startsWith("obvizo://getpreference")) {
            getPreferences(url);

        } else if (mParams.SET_PREFERENCES_ACCESS && url.startsWith("obvizo://setpreference")) {
            setPreferences(url);

        } else if (mParams.HTTPREQUEST_ACCESS
            && url.startsWith("obvizo://request")) {
            // The raw URL is passed because startHttpRequest decodes the url parameter itself.
            startHttpRequest(oldUrl, null);

        } else if (mParams.GET_REACHABILITY_ACCESS
            && url.startsWith("obvizo://getreachability")) {
            getReachability();

        } else if (mParams.ALERT_ACCESS
            && url.startsWith("obvizo://alert")) {
            showAlert(url);

        } else if (mParams.AUTHENTICATE_ACCESS
            && url.startsWith("obvizo://authenticate")) {
            authenticate(url);

        } else if (mParams.PRINT_ACCESS &&
                url.startsWith("obvizo://print")) {
            PrintUtils.createPrintJob(getActivity(), mWebview);

        } else if (mParams.SHARE_ACCESS &&
                url.startsWith("obvizo://share")) {
            share(url);
        } else if (mParams.CREATE_SECTION_ACCESS &&
                url.startsWith("obvizo://createsection")) {
            PluginLinkHelper.createSection(getActivity(), url, mSectionId);

        } else if (mParams.GET_TIMEZONE_OFFSET && url.startsWith("obvizo://gettimezoneoffset")) {
            getTimezoneOffset();

        } else if (mParams.GET_PLAYING_LIVE_SECTION_ACCESS && url.startsWith("obvizo://getplayingliveplussectionparams")) {
            getPlayingLivePLusSectionParams();

        } else if (mParams.GET_USER_INFO && url.startsWith("obvizo://getuser")) {
            getUserInfos();

        } else {
            // Everything else, including app-scheme links whose access flag is off, goes to
            // checkInternalLink with the raw URL.
            checkInternalLink(oldUrl);
        }
        // true cancels the WebView's own navigation.
        return true;
    }

    private String extractParams(String url) {
        // Splits the whole URL on "&" and returns the value of the first key named postparams,
        // compared without case, with single quotes turned into double quotes. For example,
        // "...?page=p2&postParams={'a':1}" gives {"a":1}. The first segment still holds the path,
        // so the parameter is found only when it is not first in the query. It returns null when
        // the parameter is absent.
        for (String retval: url.split("&")) {
            String[] keyValue = retval.split("=");
            if (keyValue[0].equalsIgnoreCase("postparams")) {
                url = keyValue[1].replace("'", "\"");
                return url;
            }
        }
        return null;
    }

    /**
     * Set POST parameters using Javascript
     */
    private void handlePostParams() {
        // The expression is injected exactly as it was passed. For example, {"a":1} becomes var
        // gbPostData = {"a":1};.
        if (mPostParams != null && !mPostParams.isEmpty()) {
            mWebview.loadUrl("javascript:var gbPostData = " + mPostParams + ";");
        }
    }

    private void checkInternalLink(String url) {
        try {
            // The link manager handles known internal links. Unhandled URLs open in the internal
            // browser, and any exception is logged and swallowed.
            if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(this.getActivity(), url, mSectionId))) {
                IntentUtils.startInternalBrowser(getActivity(), url, mSectionId);
            }
        } catch (Exception e) {
            GBLog.e(TAG, "problem on checking internal link", e);
        }
    }

    // --------------------------------------------------------------------
    // SHARE
    // --------------------------------------------------------------------

    private void share(String url) {
        // Text and link come from query parameters, defaulting to empty, each matched after either
        // "?" or "&".
        String text = PluginUtils.Companion.findParam(url, ".*[?&]text=([^&]+)", "");
        String link = PluginUtils.Companion.findParam(url, ".*[?&]link=([^&]+)", "");
        IntentUtils.share(getActivity(), text, link, "", mSectionId);
    }

    // --------------------------------------------------------------------
    // AUTHENTICATE
    // --------------------------------------------------------------------

    /**
     * Manages the authentication functionality.
     *
     * @param pUrl the url containing parameters
     */
    @SuppressWarnings("deprecation")
    private void authenticate(String pUrl) {

        // Uses the login overlay views in this fragment's layout. services defaults to "all". For
        // "all", both buttons are wired; for a single service, the other button is hidden.
        // connected records whether the user is already logged in, and the overlay is shown only
        // when they are not.
        TextView title = (TextView) getView().findViewById(R.id.comments_login_title);
        title.setText(Languages.getPluginAuthenticateTitle());

        boolean connected = false;

        String services = PluginUtils.Companion.findParam(pUrl, ".*[?&]services=([^&]+)", "all");
        switch (PluginConstants.GBAuthenticateServiceWithString(services.toLowerCase())) {
            case GBAuthenticateServiceAll:
                connected = (TwitterSharer.getInstance().getTwitterAccessToken() != null || FacebookManager.getInstance().isLoggedIn());

                // Set Facebook Click Event
                getView().findViewById(R.id.comments_login_facebook).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FacebookManager.getInstance().doLoginPluginSession(getActivity(), mSocialUserListener, mWebview);
                    }
                });

                // Set Twitter Click Event
                getView().findViewById(R.id.comments_login_twitter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read and cleared on the next onResume, after the login flow returns to
                        // this fragment.
                        mSignUpWithTwitter = true;
                        TwitterSharer.getInstance().doLoginToTwitter(getActivity());
                    }
                });
                break;

            case GBAuthenticateServiceFacebook:
                connected = FacebookManager.getInstance().isLoggedIn();

                // Hide Twitter
                getView().findViewById(R.id.comments_login_twitter).setVisibility(View.GONE);

                // Set Facebook Click Event
                getView().findViewById(R.id.comments_login_facebook).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FacebookManager.getInstance().doLoginPluginSession(getActivity(), mSocialUserListener, mWebview);
                    }
                });
                break;

            case GBAuthenticateServiceTwitter:
                connected = (TwitterSharer.getInstance().getTwitterAccessToken() != null);

                // Hide Facebook
                getView().findViewById(R.id.comments_login_facebook).setVisibility(View.GONE);

                // Set Twitter Click Event
                getView().findViewById(R.id.comments_login_twitter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSignUpWithTwitter = true;
                        TwitterSharer.getInstance().doLoginToTwitter(getActivity());
                    }
                });
                break;

            default:
                break;
        }

        // Show Modal View
        if (!connected) {
            getView().findViewById(R.id.comments_loginview).setVisibility(View.VISIBLE);
            // Shows "Skip" the login for this section.
            String skippable = PluginUtils.Companion.findParam(pUrl, ".*[?&]skip=([^&]+)", "yes").toLowerCase();
            // The skip button appears only for "yes", compared without case, which is also the
            // default. resetModalView leaves it hidden in every other case.
            if (skippable.equals("yes")) {
                View skipView = getView().findViewById(R.id.comments_login_skip);
                skipView.setVisibility(View.VISIBLE);
                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetModalView();
                    }
                });
            }
        }
    }

    /**
     * Check if shared object is connected to third party
     */
    private void checkSocialConnectionState() {
        GBLog.d(TAG, "checkSocialConnectionState");
        // Fetches the Twitter person in the background, then hides the overlay on the main thread
        // in onPostExecute. The fetched person is not used here.
        if (mSignUpWithTwitter) {
            mSignUpWithTwitter = false;
            new AsyncTask<Void, Void, TwitterSharer.TwitterPerson>() {

                @Override
                protected TwitterSharer.TwitterPerson doInBackground(Void... params) {
                    return TwitterSharer.getInstance().retrieveTwitterPersonForGBUserApi();
                }

                @Override
                protected void onPostExecute(TwitterSharer.TwitterPerson result) {
                    resetModalView();
                }
            }.execute();
        }
    }

    /**
     * Hide the modal view
     */
    private void resetModalView() {
        // Restores the default overlay state: overlay hidden, both login buttons visible again for
        // the next authenticate, and skip hidden.
        getView().findViewById(R.id.comments_loginview).setVisibility(View.GONE);
        getView().findViewById(R.id.comments_login_facebook).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.comments_login_twitter).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.comments_login_skip).setVisibility(View.GONE);
    }

    // --------------------------------------------------------------------
    // SHOW ALERT
    // --------------------------------------------------------------------
    private void showAlert(String pUrl) {
        // Title and message come from query parameters. Cancel and confirm call gbAlertDidCancel
        // and gbAlertDidConfirm on the page, with "OK" and null passed for the remaining dialog
        // labels.
        String title = PluginUtils.Companion.findParam(pUrl, ".*[?&]title=([^&]+)", "");
        String message = PluginUtils.Companion.findParam(pUrl, ".*[?&]message=([^&]+)", "");

        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mWebview.loadUrl("javascript:gbAlertDidCancel();");
            }
        };
        DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mWebview.loadUrl("javascript:gbAlertDidConfirm();");
            }
        };

        PluginUtils.Companion.showAlert(getActivity(), title, message, cancel, confirm, "OK", null, null);
    }

    // --------------------------------------------------------------------
    // GET REACHABILITY STATE
    // --------------------------------------------------------------------
    private void getReachability() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Detect if there is accessible network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The page receives "0" when there is no active network, "1" for an active network that is
        // not Wi-Fi, and "2" for Wi-Fi.
        if (info == null) {
            // No connection
            mWebview.loadUrl(String.format("javascript:gbDidSuccessGetReachability('%s');", "0"));
        } else if (info.getType() != ConnectivityManager.TYPE_WIFI) {
            // Connected but not Wifi
            mWebview.loadUrl(String.format("javascript:gbDidSuccessGetReachability('%s');", "1"));
        } else {
            // Connected and wifi
            mWebview.loadUrl(String.format("javascript:gbDidSuccessGetReachability('%s');", "2"));
        }
    }

    // --------------------------------------------------------------------
    // HTTP REQUEST
    // --------------------------------------------------------------------

    /** Execute the HTTP Request .
     *
     * @param requestUrl the url containing parameters
     * @param pPostData parameters used in POST method case
     */
    @Deprecated
    private void startHttpRequest(String requestUrl, String pPostData) {
        GBLog.v(TAG, "startHttpRequest");
        // The app scheme prefix is removed, the url parameter is read (falling back to the whole
        // remainder) and decoded. For example, "?url=<encoded>&tag=7&method=POST" gives callback
        // tag "7", cache "YES" and method "POST". Tag, cache and method default to "0", "YES" and
        // "GET".
        String requestParams = requestUrl.replaceAll("obvizo://request", ""); // remove obvizo://request if present
        requestUrl = PluginUtils.Companion.findParam(requestParams, ".*[?&]url=([^&]+)", requestParams);
        try {
            requestUrl = URLDecoder.decode(requestUrl, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            GBLog.e(TAG, "Impossible to decode URL", e);
        }
        final String gbCallback = PluginUtils.Companion.findParam(requestParams, ".*[?&]tag=([^&]+)", "0");
        final String cachePolicy = PluginUtils.Companion.findParam(requestParams, ".*[?&]cache=([^&]+)", "YES");
        // Check the HTTP Method by default GET.
        String method = PluginUtils.Companion.findParam(requestParams, ".*[?&]method=([^&]+)", "GET");

        boolean executeDownload = true;
        // When caching is on and cached data exists, the page is answered immediately through
        // gbRequestDidSuccessWithCache and executeDownload is set to false. The task below is
        // executed in either case.
        if (cachePolicy.toLowerCase().equals("yes")) {
            // Check our local cache first.
            String data = DataManager.instance().getPluginDataRequest(requestUrl);
            GBLog.d(TAG, "DATA CACHE = " + data);
            // If our local data cache exists, return it.
            if (data != null) {
                // Remove the line breaks.
                data = data.replace("\n", "");
                // The data is encoded twice with %20 for spaces instead of +.
                try {
                    // Percent-encoded output contains only letters, digits and . - * _ %, so the
                    // data cannot close the single-quoted argument. If encoding throws, the data
                    // is used unencoded.
                    data = encodeTwice(data);
                } catch (UnsupportedEncodingException e) {
                }
                String js = String.format("javascript:gbRequestDidSuccessWithCache('%s', '%s', '%s');", escapeJs(gbCallback), data, escapeJs(requestUrl));
                mWebview.loadUrl(js);
                executeDownload = false;
            }
        }

        // Start an AsyncTask that performs a background HTTP request and returns with a data string.
        HttpRequestAsyncTask requestTask = new HttpRequestAsyncTask(executeDownload);
        requestTask.setListener(new HttpRequestAsyncTask.OnRequestDoneListener() {

            @Override
            public void OnPatternReceived(String pData) {
                // The task hands back a complete javascript: URL, which is loaded unchanged.
                mWebview.loadUrl(pData);
            }
        });
        // Arguments in order: the decoded URL, the callback tag, the method, and the POST data
        // (null for the link form).
        requestTask.execute(requestUrl, gbCallback, method, pPostData);
    }

    /**
     * Called when a HTTP request ends with success
     *
     * @param successCall the part of the url with "gbCallback(...)" (i.e obvizo://gbcallback/'plop'?...
     *          "gbCallback(...)"  = successCall.
     * @param data the returned data of the request
     */
    @Override
    public void didHttpRequestSuccess(final String successCall, final String data) {
        GBLog.v(TAG, "didHttpRequestSuccess");
        // Posted because the callback may arrive off the main thread. The data is parsed as a JSON
        // object, and anything else becomes {}. For example, {"success":"ok"} becomes
        // gbCallback('<escaped call>',[{"success":"ok"}]). "%" is doubled to "%25" so that a
        // percent sign in the data is not read as an escape when the javascript: URL is loaded.
        mWebview.post(new Runnable() {

            @Override
            public void run() {
                // "{success:\"ok\"}" => {success:"ok"}
                JSONObject result;
                try {
                    result = new JSONObject(data);
                } catch (JSONException e) {
                    result = new JSONObject();
                }
                // response return in obvizo context.
                mWebview.loadUrl("javascript: gbCallback('" +  escapeJs(successCall) + "',[" + String.valueOf(result).replace("%", "%25") + "]);");
            }
        });
    }

    /**
     * Called when a HTTP request ends with fail
     *
     * @param errCall the part of the url with "gbCallback(...)"
     *          (i.e obvizo://gbcallback/'plop'?...
     *          "gbCallback(...)"  = errCall
     * @param errCode the error code
     * @param error the error response
     */
    @Override
    public void didHttpRequestFail(final String errCall, final int errCode, final String error) {
        GBLog.v(TAG, "didHttpRequestFail");
        mWebview.post(new Runnable() {

            @Override
            public void run() {
                JSONObject errObj;
                try {
                    errObj = new JSONObject(error);
                } catch (JSONException e) {
                    errObj = new JSONObject();
                }
                // The page receives the error code and the parsed error object, for example
                // gbCallback('<call>',[404, {}]) when the error is not a JSON object.
                mWebview.loadUrl("javascript: gbCallback('" + escapeJs(errCall)+"',["+ errCode+", "+String.valueOf(errObj).replace("%", "%25")+"]);");
            }
        });
    }

    // --------------------------------------------------------------------
    // GB STORAGE
    // --------------------------------------------------------------------

    /** Calls a Javascript method with the result as parameter.
     * @param result the storage result
     */
    private void getGbCallback(final PluginStorageHelper.StorageResult result) {
        if (result == null) {
            return;
        }

        mWebview.post(new Runnable() {
            @Override
            public void run() {
                String values = result.getValues();
                // Non-empty values become a one-element string array, for example abc becomes
                // ['abc']. Other values are concatenated unchanged.
                values = Utils.isStringValid(values) ? ("['" + values + "']") : values;
                mWebview.loadUrl("javascript: gbCallback('" + escapeJs(result.getCallback()) + "'," + values + ");");
            }
        });
    }

    /**
     * Sets a key-value pair in mSectionId shared preferences.
     *
     * @param pUrl the url containing parameters
     */
    @Deprecated
    private void setPreferences(String pUrl) {
        String key = PluginUtils.Companion.findParam(pUrl, ".*[?&]key=([^&]+)", "");
        String value = PluginUtils.Companion.findParam(pUrl, ".*[?&]value=([^&]+)", "");
        if (getActivity() != null && Utils.areStringValid(key, value)) {
            // Keys are namespaced by section, for example section "12" with key "color" is stored
            // as "12_color". Nothing is written unless both key and value are valid. commit writes
            // synchronously, and the page gets no reply.
            key = String.format("%s_%s", mSectionId, key);
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "preferences_name", android.content.Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Gets the value from a key in mSectionId shared preferences.
     *
     * @param pUrl the url containing parameters
     */
    @Deprecated
    private void getPreferences(String pUrl) {
        GBLog.v(TAG, "getPreferences");
        String key = PluginUtils.Companion.findParam(pUrl, ".*[?&]key=([^&]+)", "");
        if (getActivity() != null && Utils.isStringValid(key)) {
            // Uses the same section namespacing as setPreferences. A missing key yields "", and
            // the page is answered with the unprefixed key.
            String sectionKey = String.format("%s_%s", mSectionId, key);
            String value = getActivity().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "preferences_name", android.content.Context.MODE_PRIVATE).getString(sectionKey, "");
            getPreferenceDidSuccess(key, value);
        }
    }

    /**
     * Returns a Javascript function with the key and the value.
     *
     * @param pKey the key
     * @param pValue the associated value
     */
    private void getPreferenceDidSuccess(String pKey, String pValue) {
        GBLog.v(TAG, "getPreferenceDidSuccess");
        mWebview.loadUrl(String.format("javascript:gbDidSuccessGetPreference('%s', '%s');", escapeJs(pKey), escapeJs(pValue)));
    }

    /**
     * Escapes a value so that it can be placed inside a quoted Javascript string of a javascript: url.
     *
     * @param value the value to escape
     * @return the escaped value
     */
    public static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '.' || c == '-' || c == '_' || c == ':' || c == '/') {
                builder.append(c);
            } else {
                builder.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }

    /**
     * Encodes a request's data or error for the page's callbacks: URL-encoded twice, with %20 for
     * spaces instead of +.
     *
     * @param value the text to encode
     * @return the encoded text
     */
    public static String encodeTwice(String value) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into "+", which is replaced by "%20", and the second pass
        // encodes the "%" signs of the first. For example, "a b" becomes "a%20b" and then
        // "a%2520b".
        String once = URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        return URLEncoder.encode(once, "UTF-8").replace("+", "%20");
    }

    // --------------------------------------------------------------------
    // SELECT PHOTO OR VIDEO
    // --------------------------------------------------------------------
    /** Shows a popup to select if we should use the photo with a source and source type
    * specified by a service in a url. (camera feed or the photo library).
    * @param pUrl the url with the markup containing parameters
    */
    @SuppressWarnings("deprecation")
    private void getMedia(String pUrl) {
        // Source and type come from query parameters. Any type other than photo is treated as
        // video. The "all" source shows a dialog with camera, library and cancel buttons; any
        // other source goes straight to the two-argument getMedia.
        PluginConstants.GBGetMediaSource source = PluginConstants.GBGetMediaSourceWithString(PluginUtils.Companion.findParam(pUrl, ".*[?&]source=([^&]+)", ""));
        final PluginConstants.GBGetMediaType type = PluginConstants.GBGetMediaTypeWithString(PluginUtils.Companion.findParam(pUrl, ".*[?&]type=([^&]+)", ""));

        if (source == PluginConstants.GBGetMediaSource.GBGetMediaSourceAll) {

            final Dialog dialog = new Dialog(getActivity());
            final String title;
            String buttonTitle;
            if (type == PluginConstants.GBGetMediaType.GBGetMediaTypePhoto) {
                title = Languages.getPluginChoosePicture();
                buttonTitle = Languages.getUsePhotoInstructions();
            } else {
                title = Languages.getPluginChooseVideo();
                buttonTitle = Languages.getUseVideoInstructions();
            }

            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);

            // Button "Use Photo or Video (or Camera))
            GBButton button = new GBButton(getActivity());
            button.setBackground(null);
            button.setText(buttonTitle);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the camera or picker starts.
                    dialog.dismiss();
                    getMedia(type, PluginConstants.GBGetMediaSource.GBGetMediaSourceCamera);
                }
            });
            layout.addView(button);

            // Button Library.
            button = new GBButton(getActivity());
            button.setBackground(null);
            button.setText(Languages.getChooseInLibrary());
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    getMedia(type, PluginConstants.GBGetMediaSource.GBGetMediaSourceLibrary);
                }
            });
            layout.addView(button);

            // Button Cancel
            button = new GBButton(getActivity());
            button.setBackground(null);
            button.setText(Languages.getCancel());
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            layout.addView(button);

            dialog.setTitle(title);
            dialog.setContentView(layout);
            dialog.show();

        } else {
            getMedia(type, source);
        }
    }

    /** Checks the required permissions, then starts the camera or the media picker.
     */
    private void getMedia(PluginConstants.GBGetMediaType type, PluginConstants.GBGetMediaSource source) {

        // Collects the storage and camera permissions not yet granted. The camera needs both, and
        // the library needs storage only. When a permission is missing it is requested and the
        // capture or pick is not started in this call. Photos use request code 1 and videos code
        // 2, which onActivityResult branches on.
        List<String> permissionList = new ArrayList<>();
        boolean isStoragePermissionGranted = PermissionsUtils.isStoragePermissionGranted();
        boolean isCameraPermissionGranted = PermissionsUtils.isCameraPermissionGranted();
        if (!isStoragePermissionGranted) {
            permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (!isCameraPermissionGranted) {
            permissionList.add("android.permission.CAMERA");
        }

        if (type == PluginConstants.GBGetMediaType.GBGetMediaTypePhoto) {
            if (source == PluginConstants.GBGetMediaSource.GBGetMediaSourceCamera) {
                if (permissionList.size() > 0) {
                    PermissionsUtils.requestMultiplePermissionFromFragment(CustomClassicFragment.this, permissionList.toArray(new String[permissionList.size()]));
                } else {
                    // The helper returns the Uri the camera writes to, and onActivityResult reads
                    // the photo from it.
                    mCapturedImageURI = IntentUtils.startCapturePhotoFromFragment(CustomClassicFragment.this, 1);
                }
            } else {
                if (!isStoragePermissionGranted) {
                    PermissionsUtils.requestStoragePermissionFromFragment(CustomClassicFragment.this);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, null), 1);
                }
            }
        } else {
            if (source == PluginConstants.GBGetMediaSource.GBGetMediaSourceCamera) {
                if (permissionList.size() > 0) {
                    PermissionsUtils.requestMultiplePermissionFromFragment(CustomClassicFragment.this, permissionList.toArray(new String[permissionList.size()]));
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Video capture uses request code 2, like the video library pick below.
                    startActivityForResult(Intent.createChooser(intent, null), 2);
                }
            } else {
                if (!isStoragePermissionGranted) {
                    PermissionsUtils.requestStoragePermissionFromFragment(CustomClassicFragment.this);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    startActivityForResult(Intent.createChooser(intent, null), 2);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Request code 2888 answers mUploadMessage, code 1 with a pending file chooser answers
        // mFilePathCallback, and other results for codes 1 and 2 are media for the plugin page.
        if (requestCode == 2 || requestCode == 1 || requestCode == 2888) {
            String errorMessage = null;
            String data64Encoded = null;
            String fileName;
            String fileType = null;
            Bitmap bitmap = null;
            if(requestCode == 2888) {
                if (null == mUploadMessage) {
                    return;
                }

                Uri result = null;

                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // With no returned intent, the camera output Uri is used.
                        result = data == null ? mCapturedImageURI
                                : data.getData();

                    } catch (Exception e) {
                        Toast.makeText(GBApplication.getAppContext(),
                                "activity :" + e, Toast.LENGTH_LONG).show();
                    }
                }

                // The callback is answered even with a null result and then cleared, so it is used
                // only once.
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else if(requestCode == 1 && mFilePathCallback != null){
                Uri[] results = null;

                if (resultCode == Activity.RESULT_OK && data != null) {

                    // A multiple selection arrives as ClipData and a single one as the data
                    // string. A cancel, or no data, answers null, which the WebView treats as no
                    // file chosen.
                    if (data.getClipData() != null) {
                        //We have multiple selection
                        ClipData clipData = data.getClipData();
                        results = new Uri[clipData.getItemCount()];

                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }


                    } else if (data.getDataString() != null) {
                        //We have unique selection
                        results = new Uri[]{Uri.parse(data.getDataString())};
                    }
                }

                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            } else {
                if (resultCode == Activity.RESULT_OK) {

                    // The media file is named after the current time in milliseconds.
                    fileName = String.valueOf(System.currentTimeMillis());

                    if (requestCode == 1) {
                        // Some cameras return only a thumbnail bitmap in the "data" extra.
                        if (data != null) {// Some cameras returns a thumbnail IMAGE_JPEG bitmap
                            bitmap = (Bitmap) data.getParcelableExtra("data");
                        }
                        //Test if we took one picture
                        if (bitmap != null) {
                            fileType = "image/jpeg";
                        } else if (data != null) {
                            if (data.getData() != null) {
                                Uri uri = data.getData();
                                fileType = getActivity().getContentResolver().getType(uri);

                                try {
                                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                                } catch (IOException e) {
                                    errorMessage = e.toString();
                                }
                            }
                        }

                        //If a picture has been captured with the camera, use it
                        if (mCapturedImageURI != null) {
                            // A camera-capture Uri overrides any earlier result, and the bitmap's
                            // rotation is corrected from the file.
                            fileType = getActivity().getContentResolver().getType(mCapturedImageURI);
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), mCapturedImageURI);
                                //Check rotation
                                bitmap = UiUtils.imageFileRotationFix(ImageUtils.getPath(getActivity(), mCapturedImageURI), bitmap);
                            } catch (IOException e) {
                                errorMessage = e.toString();
                            }
                        }

                        // A result with no known MIME type is reported to the page as a failure.
                        if (fileType == null) {
                            errorMessage = "Invalid image";
                        }

                        if (errorMessage == null) {
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            // PNG stays PNG, and everything else is written as JPEG at quality 80.
                            // PNG ignores the quality value.
                            if (fileType.equals("image/png")) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                            } else {
                                // If it is not PNG file, we always save it as JPEG
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                            }

                            ByteArrayInputStream in = new ByteArrayInputStream(outputStream.toByteArray());
                            // The same bytes are saved as plugin media and Base64-encoded for the
                            // page.
                            DataManager.instance().savePluginDataMedia(in, fileName);
                            data64Encoded = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                        }

                        // Cleared so that a later library pick is not mistaken for a camera photo.
                        mCapturedImageURI = null;

                    } else if (requestCode == 2) {
                        if (data.getData() != null) {
                            Uri uri = data.getData();
                            try {
                                // The video stream is copied into plugin media storage. For video,
                                // the page receives the absolute file path instead of Base64 data.
                                DataManager.instance().savePluginDataMedia(getActivity().getContentResolver().openInputStream(uri), fileName);
                                data64Encoded = DataManager.instance().getPluginAbsoluteMediaPath(fileName).toString();
                            } catch (Exception e) {
                                GBLog.e(TAG, "Impossible to convert VIDEO Uri to InputStream", e);
                                errorMessage = e.getMessage();
                            }
                        }

                        if (data64Encoded == null) {
                            errorMessage = "Invalid video";
                        }
                    }

                    // Send the result to the plugin.
                    if (errorMessage != null || data64Encoded == null) {
                        // Any error, or missing data, calls gbDidFailGetMedia with the escaped
                        // message.
                        mWebview.loadUrl(String.format("javascript:gbDidFailGetMedia('%s');", escapeJs(errorMessage)));
                    } else {
                        // The page gets the data (Base64 for a photo, a path for a video) followed
                        // by the saved file's absolute path.
                        mWebview.loadUrl(String.format("javascript:gbDidSuccessGetMedia('%s', '%s');", data64Encoded, DataManager.instance().getPluginAbsoluteMediaPath(fileName)));
                    }

                } else {
                    // A cancelled or failed capture clears the camera Uri and reports the
                    // cancellation to the page.
                    mCapturedImageURI = null;
                    mWebview.loadUrl(String.format("javascript:gbDidFailGetMedia('%s');", "Operation cancelled by the user"));
                }
            }
        }
        // Every request code reaches super, except the 2888 case that returns early when no upload
        // callback is pending.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Goes back to the previous page through the RootActivity.
     */
    private void goBack() {
        ((RootActivity)getActivity()).onBackPressed();
    }

    /**
     * Pushes a new fragment in Modal mode with the specified parameters.
     *
     * @param pUrl
     *            the url containing parameters
     * @param pPostData
     *            parameters used in POST method case
     */
    private void goModal(String pUrl, String pPostData) {
        // The page name follows "?" or "&" as page= and may contain letters, digits, "_" and "-".
        // For example, "...?page=detail-2&x=1" gives "detail-2". Without a match nothing happens.
        // isPushAnimation is set to false before the new fragment is built, so its loadPlugin
        // shows an OK button, and it slides in from the bottom.
        Pattern pattern = Pattern.compile("[&\\?]page=([\\w-]+)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(pUrl);
        if (matcher.find()) {
            mParams.isPushAnimation = false;
            CustomClassicFragment fragment = CustomClassicFragment.newInstance(mSectionId, mSubsectionIndex, mType,
                    mParams, matcher.group(1), pPostData);

            ((RootActivity)getActivity()).pushFragment(mSectionId, fragment,
                    R.anim.swipe_in_bottom_to_top, R.anim.stay_animation, R.anim.stay_animation, R.anim.swipe_out_top_to_bottom);
        }
    }

    /**
     * Pushes a new fragment with the specified parameters.
     *
     * @param pUrl the url containing parameters
     * @param pPostData parameters used in POST method case
     */
    private void goPush(String pUrl, String pPostData) {
        // Marks the navigation as a push so the new fragment's loadPlugin shows a back button. The
        // new fragment is pushed with lateral animations, and only while this fragment is still
        // attached to an activity.
        mParams.isPushAnimation = true;
        Pattern pattern = Pattern.compile("[&\\?]page=([\\w-]+)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(pUrl);
        if (matcher.find()) {
            CustomClassicFragment newFragment = CustomClassicFragment.newInstance(mSectionId, mSubsectionIndex, mType,
                    mParams, matcher.group(1), pPostData);
            if (getActivity() != null) {
                ((RootActivity) getActivity()).pushFragment(mSectionId, newFragment,
                        R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation,
                        R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
            }
        }
    }

    // --------------------------------------------------------------------
    // Geolocation
    // --------------------------------------------------------------------
    private void startLocation() {
        // Only runs when the geoloc module is active. Without foreground permission it requests
        // the permission and returns without answering the page.
        if (GBGeolocModuleManager.getInstance().isModuleActivated()) {
            // Checking Geolocation Permissions
            if (!GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted()) {
                GBGeolocModuleManager.getInstance().getBridgeImplementation().requestLocationPermissionFromFragment(CustomClassicFragment.this);
                return;
            }

            if (locationManager == null && getActivity() != null) {
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                // The listener gets a 10000 ms timeout and reports back through this fragment's
                // onLocationChanged and onLocationFailed. Updates are requested from each of the
                // GPS and network providers that is enabled.
                TimeoutableLocationListener locationListener = new TimeoutableLocationListener(locationManager, 10000L, this);
                try {
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                    }

                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                    }
                } catch (SecurityException ex){
                    // A SecurityException is reported to the page as a location failure.
                    onLocationFailed("Location permission not granted");
                }
            }
        }
    }

    // --------------------------------------------------------------------
    // LIVE AND LIVE PLUS
    // --------------------------------------------------------------------

    /** Execute Plugin call back with the params of the currently playing live section.
     *
     */
    private void getPlayingLivePLusSectionParams() {

        // The page always gets an answer. It is an empty string unless the media browser is
        // connected, a controller exists and it is playing this section's media; in that case the
        // stored current-player parameters are sent.
        String dataResult = "";

        if (mMediaBrowser.isConnected()) {
            MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
            if (mediaController != null) {
                if (isPlaying(mediaController)) {
                    dataResult = getActivity().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_CURRENT_PLAYER_PLAYING", android.content.Context.MODE_PRIVATE)
                            .getString(CommonConstants.CURRENT_PLAYING_SHARED_PREFERENCES, "");
                }
            }
        }
        getPlayingLivePLusParamsDidSuccess(dataResult);

    }

    /**
     * Returns if the mediaController is playing the object of the current section.
     *
     * @param mediaController       this media controller
     * @return true if the mediaController is playing the current object, false otherwise
     */
    private boolean isPlaying(final MediaControllerCompat mediaController){
        // True only when metadata exists, the state is STATE_PLAYING, and the media id equals this
        // section's id.
        MediaMetadataCompat mediaMetadata = mediaController.getMetadata();
        PlaybackStateCompat pbState = mediaController.getPlaybackState();
        int currentState = pbState.getState();
        return mediaMetadata != null && currentState == PlaybackStateCompat.STATE_PLAYING && mSectionId.equals(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
    }

    /** Call the plugin with the playing live section params.
     * @param data the playing live section params
     */
    private void getPlayingLivePLusParamsDidSuccess(String data) {
        GBLog.v(TAG, "getPlayingLivePLusParamsDidSuccess");
        mWebview.loadUrl(String.format("javascript:gbDidSuccessGetPlayingLivePlusParams('%s');", escapeJs(data)));
    }

    private void getTimezoneOffset() {
        Calendar calendar = Calendar.getInstance();
        // Zone plus daylight-saving offset, converted from milliseconds to minutes. For example,
        // 3600000 + 3600000 ms gives 120. East of UTC is positive, the opposite sign of
        // JavaScript's Date.getTimezoneOffset.
        mWebview.loadUrl(String.format("javascript:gbDidSuccessGetTimezoneOffset('%s');", ((calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000)));
    }

    /**
     * Tells the Plugin the current user info (can be v1 or v3) as JSON object if it's connected
     */
    public void getUserInfos() {

        // Check if classic user is connected (v1 or v3 users)
        if (GBAppUser.instance().isValidClassicUser() || GBAppUser.instance().isValidClassicUserV3()) {
            // A v1 or v3 classic user gets the escaped user JSON. Anyone else gets
            // gbDidFailGetUser with an empty message.
            mWebview.loadUrl(String.format("javascript:gbDidSuccessGetUser('%s');", escapeJs(PluginUtils.Companion.getUserJson().toString())));
        } else {
            mWebview.loadUrl(String.format("javascript:gbDidFailGetUser('%s');", ""));
        }
    }

    @Override
    public void onPause() {
        // Both disappear events are queued before super, while the WebView is still active.
        mWebview.loadUrl("javascript:gbViewWillDisappear();");
        mWebview.loadUrl("javascript:gbViewDidDisappear();");
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // gbViewWillAppear runs immediately and gbViewDidAppear runs 500 ms later on the main
        // thread. gb.onappear is repeated only after the first page load. The social login check
        // runs last.
        mWebview.loadUrl("javascript:gbViewWillAppear();");
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mWebview.loadUrl("javascript:gbViewDidAppear();");
            }
        }, 500);
        if (mShouldSendOnAppear) {
            mWebview.loadUrl("javascript:gb.onappear();");
        }
        checkSocialConnectionState();
    }

    @Override
    public void onLocationFailed(final String error) {
        // Clearing the manager lets the next getlocation link start a new request. The reply is
        // posted because the listener may call back off the main thread.
        locationManager = null;
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                mWebview.loadUrl(String.format("javascript:gbDidFailGetLocation('%s');", escapeJs(error)));
            }
        });

    }

    @Override
    public void onLocationChanged(final Location location) {
        GBLog.v(TAG, "onLocationChanged");
        locationManager = null;
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                // Latitude and longitude are sent as decimal strings.
                mWebview.loadUrl(String.format("javascript:gbDidSuccessGetLocation('%s', '%s');", String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())));
            }
        });
    }

    @Override
    protected boolean isNavbarCollapsed() {
        // Always reports the navbar as collapsed for this fragment.
        return true;
    }

    /**
     * Get HTML5 video blocks from webview and manage playing.
     */
    private void handleHTM5Videos(){
        // Adds a play listener to each video element present when the script runs; videos added to
        // the page later are not covered. The listener pauses and rewinds the element, then passes
        // its currentSrc to the VideoHTML5 bridge for native playback. The inner function captures
        // each index separately.
        mWebview.loadUrl("javascript:" +
            "(function(){" +
            "var videos = document.getElementsByTagName(\"video\");" +
            "videosCount = videos.length;" +
            "for (var i=0;i<videosCount;i++){" +
                "(function(index){" +
                    "videos[index].addEventListener(\"play\", function(event) {" +
                        "event.preventDefault();" +
                        "var m = videos[index];" +
                        "m.pause();" +
                        "m.currentTime = 0;" +
                        "VideoHTML5.viewVideo(videos[index].currentSrc);" +
                    "},false);" +
                "})(i);" +
            "}" +
        "})();");
    }
}
