/*
 * Holds the app-wide user session through one shared instance, chosen on first use. The commerce
 * implementation is used when the commerce login type or bag section is configured and the
 * commerce module is active; otherwise the classic implementation is used. Construction restores
 * the last cached user JSON into the GBAppUser singleton and publishes LOGGEDIN or LOGGEDOUT
 * through mUserEvent, which a main-thread observer forwards to UserStateChangeObservable.
 * Subclasses implement the network operations and call putInLoggedInState, putInLogoutState,
 * refreshUserWithJson and saveUserInCache to keep the flags, cache and event in step. A background
 * user fetch that fails with a 4XX only raises mShouldLogout; the local logout happens later, when
 * manageShouldLogout is called.
 */
package com.obvizo.v2.core.users.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.common.observables.UserStateChangeObservable;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.UserApiType;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import org.json.JSONObject;

public abstract class GBApiUserManager {
    private static final String TAG = GBApiUserManager.class.getSimpleName();
    /**
     * Disk cache under the sandbox prefix plus "user". It holds userInfos.json and jwt.txt, and
     * local logout overwrites both.
     */
    private DiskCache mUserCache;

    /**
     * The shared instance, set lazily by instance(); instance() never replaces it once it is set.
     */
    protected static GBApiUserManager mInstance;

    /**
     * Set when a background user fetch got a 4XX reply, then consumed and cleared by
     * manageShouldLogout.
     */
    protected boolean mShouldLogout = false;

    /**
     * Set to true when a valid cached user is restored or putInLoggedInState runs; cleared only by
     * putInLogoutState.
     */
    protected boolean mIsLoggedIn = false;

    /**
     * Reset to false on every login or logout transition; it becomes true only through
     * setHasSkipped.
     */
    protected boolean mHasSkipped = false;

    /**
     * Login-state stream fed with postValue, so it can be written from any thread. Several posts
     * made before the main thread dispatches collapse into the last one.
     */
    protected MutableLiveData<GBApiUserHelper.UserEventType> mUserEvent = new MutableLiveData<>();

    /**
     * Synchronized so that concurrent first calls build only one instance. The commerce or classic
     * choice is made once and is not re-evaluated on later calls.
     */
    public static synchronized GBApiUserManager instance() {
        if (mInstance == null) {
            if (isCommerceAPI() && GBCommerceModuleManager.getInstance().isModuleActivated()) {
                mInstance = GBCommerceModuleManager.getInstance().getBridgeImplementation().generateAPIUserManager();
            } else {
                mInstance = new GBApiClassicUserManager();
            }
        }
        return mInstance;
    }

    /**
     * True if the login type is COMMERCE or a commerce bag section id is configured. instance()
     * additionally requires the commerce module to be activated.
     */
    public static boolean isCommerceAPI() {
        return Settings.getGbsettingsLoginType() == UserApiType.COMMERCE
                        || Utils.isStringValid(Settings.getSectionIdForModule(ModuleType.COMMERCE_BAG));
    }

    /**
     * observeForever must be called on the main thread, so the registration is posted to the main
     * looper. When the observer attaches, LiveData hands it the latest posted state.
     */
    protected GBApiUserManager() {
        //observe mUserEvent
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mUserEvent.observeForever(new UserStateChangeObservable());
            }
        });
        // Field initializers have already set mIsLoggedIn to false here, so this first post is
        // always LOGGEDOUT. The restore below posts the real state.
        mUserEvent.postValue((mIsLoggedIn && Utils.isStringValid(GBAppUser.instance().getUserId())) ? GBApiUserHelper.UserEventType.LOGGEDIN : GBApiUserHelper.UserEventType.LOGGEDOUT);
        // The cache must exist before restoreGBUserFromCache reads from it.
        mUserCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "user");
        restoreGBUserFromCache();

    }

    public abstract void doTwitterLogin(Context context, GBApiUserListener cb);

    /**
     * Called on an AsyncTask background thread by doUpdateGeolocAsync.
     */
    protected abstract String doUpdateGeoloc();

    /**
     * Checked by doGetuserAsynchronously before any fetch starts.
     */
    protected abstract boolean shouldGetUser();

    public abstract void doInternLogin(Context context, String login, String password, GBApiUserListener cb);

    public abstract void doFacebookSocialLoginWithMandatoryFields(Context context, GBSocialLoginApiUserListener cb, FacebookManager.GBUserFacebookProfile fbProfile);

    /**
     * The outcome comes back through GBApiUserResponseListener, whose failure response carries the
     * HTTP code used for the 4XX check.
     */
    public abstract void doGetuserAsync(GBApiUserResponseListener cb);

    public abstract void doLogout(Context context, GBApiUserListener cb);

    public abstract void doSocialLoginWithMandatoryFieldsSecondStep(Context context, String email, String login, String password, JSONObject attribs, String authMethod, GBApiUserListener cb);

    public abstract void doInternCreate(Context context, String email, String login, String password, GBApiUserListener cb);

    public abstract void doInternCreateWithAttribs(Context context, String email, String login, String password, JSONObject attribs, String nick, String gender, String avatar, GBApiUserListener cb);

    public abstract void doDelete(Context context, GBApiUserListener cb);

    public abstract void doIsAvailable(Context context, String login, GBApiUserListener cb);

    public abstract void doForgotPassword(Context context, String login, GBApiUserListener cb);

    public abstract void doUpdatePassword(Context context, String oldPassword, String newPassword, GBApiUserListener cb);

    public abstract void doUpdateUserAndUpdatePhoto(Context context, String login, String password, String email, JSONObject params, JSONObject attribs, String photoFile, GBApiUserListener cb);

    public abstract void doFacebookSocialLogin(Context context, GBApiUserListener cb, FacebookManager.GBUserFacebookProfile fbProfile);

    public  abstract void doSaveProfileSettings(Context context, String jsonParams, String jsonAttributes, GBApiUserListener cb);

    public abstract void doTwitterSocialLoginWithMandatoryFields(Context context, GBSocialLoginApiUserListener cb);

    public abstract void showAndManageForgotPasswordDialog(final Context context);


    /**************************************************************
     * Public methods
     *************************************************************/

    @Deprecated
    public LiveData<GBApiUserHelper.UserEventType> getUserEventLiveData() {
        // This and the other deprecated wrappers delegate straight to GBApiUserHelper.INSTANCE.
        return GBApiUserHelper.INSTANCE.getUserEventLiveData();
    }

    @Deprecated
    public boolean isLoggedIn(){
        return GBApiUserHelper.INSTANCE.isLoggedIn();
    }

    @Deprecated
    public boolean showLoginViewForSection(String sectionId){
        return GBApiUserHelper.INSTANCE.showLoginViewForSection(sectionId);
    }

    @Deprecated
    public boolean showRootLoginView(){
        return GBApiUserHelper.INSTANCE.showRootLoginView();
    }

    @Deprecated
    public boolean showUnauthorizedScreen(String pageId){
        return GBApiUserHelper.INSTANCE.showUnauthorizedScreen(pageId);
    }



    /**
     * A parse or read error is only logged and leaves the user as it was. JSON that does not
     * produce a valid user resets the singleton, so partial fields are not kept. This method never
     * sets mIsLoggedIn back to false.
     */
    private void restoreGBUserFromCache() {

        String jsonSaved;
        try {
            jsonSaved = mUserCache.getText("userInfos.json");
            if (Utils.isStringValid(jsonSaved)) {
                final JSONObject userJson = new JSONObject(jsonSaved);
                GBAppUser.instance().refreshUserFromJson(userJson);
                if (GBAppUser.instance().isValid()) {
                    mIsLoggedIn = true;
                } else {
                    GBAppUser.instance().resetUser();
                }
            }
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }

        // LOGGEDIN needs both the flag and a user id that passes isStringValid.
        mUserEvent.postValue((mIsLoggedIn && Utils.isStringValid(GBAppUser.instance().getUserId())) ? GBApiUserHelper.UserEventType.LOGGEDIN : GBApiUserHelper.UserEventType.LOGGEDOUT);
    }

    /**
     * Changes only the flags and the event; GBAppUser and the disk cache are left as they are.
     */
    protected void putInLogoutState() {
        mHasSkipped = false;
        mIsLoggedIn = false;
        mUserEvent.postValue(GBApiUserHelper.UserEventType.LOGGEDOUT);
    }

    protected void putInLoggedInState() {
        mHasSkipped = false;
        mIsLoggedIn = true;
        mUserEvent.postValue(GBApiUserHelper.UserEventType.LOGGEDIN);
    }

    protected String getErrorString() {
        return Languages.getErrorTitle();
    }

    /**
     * GBAppUser must have been filled from JSON first, because getJsonString serializes the
     * JSONObject kept by refreshUserFromJson.
     */
    protected void saveUserInCache() {
        mUserCache.saveText(GBAppUser.instance().getJsonString(), "userInfos.json");
    }

    /**
     * Overwrites the user JSON and token files with empty text. The chat, loyalty and couponing
     * caches are cleared only when those modules are present, so their singletons are not touched
     * otherwise.
     */
    private void removeUserAndAssociatedDataFromCache() {
        mUserCache.saveText("", "userInfos.json");
        mUserCache.saveText("", "jwt.txt");

        if (Settings.isModulePresent(ModuleType.CHAT))
            GBChatApiManager.instance().flushChatCache();

        if (Settings.isModulePresent(ModuleType.LOYALTY))
            LoyaltyManager.instance().clearCache(GBApplication.getAppContext());

        if (Settings.isModulePresent(ModuleType.COUPONING))
            GBCouponingApiManager.getInstance(GBApplication.getAppContext()).clearCache();
    }

    /**
     * Runs in this order: reset the in-memory user, post LOGGEDOUT, then wipe the disk data. No
     * server call is made.
     */
    public void doLocalLogout() {
        GBAppUser.instance().resetUser();
        putInLogoutState();
        removeUserAndAssociatedDataFromCache();
    }

    /**
     * The login check uses GBApiUserHelper through the deprecated isLoggedIn. doUpdateGeoloc then
     * runs off the main thread.
     */
    public void doUpdateGeolocAsync() {
        if (!isLoggedIn())
            return;

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Void... params) {
                return doUpdateGeoloc();
            }

            @Override
            protected void onPostExecute(String result) {
            }
        }.execute();
    }

    /**
     * getLogin is read after the refresh, so the newly loaded user is the one recorded as the last
     * valid login.
     */
    protected void refreshUserWithJson(JSONObject json) {

        GBAppUser.instance().refreshUserFromJson(json);
        // save the user to the cache
        saveUserInCache();
        // save last valid login
        setLastValidLogin(GBAppUser.instance().getLogin());
        // save the last refresh time
        setLastRefreshUserTimeToNow();
    }

    /**
     * Uses the application context, so no activity is needed; as with any Toast, the calling
     * thread needs a Looper.
     */
    protected void showMessage(String message) {
        Toast.makeText(GBApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public boolean hasSkipped() {
        return mHasSkipped;
    }

    @Deprecated
    public String getLastValidLogin() {
        return GBApiUserHelper.INSTANCE.getLastValidLogin();
    }

    @Deprecated
    private void setLastValidLogin(String lastValidLogin) {
         GBApiUserHelper.INSTANCE.setLastValidLogin(lastValidLogin);
    }

    @Deprecated
    public long getLastRefreshUserTime() {
        return GBApiUserHelper.INSTANCE.getLastRefreshUserTime();

    }

    @Deprecated
    private void setLastRefreshUserTimeToNow() {
         GBApiUserHelper.INSTANCE.setLastRefreshUserTimeToNow();
    }


    public void setHasSkipped(boolean hasSkipped) {
        this.mHasSkipped = hasSkipped;
    }

    /**
     * Fetches through instance() rather than this. Success is ignored, and only a 4XX failure
     * raises mShouldLogout. For example, 401 raises it, while 500 or an unset -1 does not.
     */
    public void doGetuserAsynchronously() {

        if (!shouldGetUser())
            return;

        instance().doGetuserAsync(new GBApiUserResponseListener() {
            @Override
            public void onRequestSuccess(GBUserAPIResponse res) {
            }

            @Override
            public void onRequestFailed(GBUserAPIResponse res) {
                if (res.is4XX()) {
                    //try to get user, if the request failed and the code is 4XX It means that the token is no more valid
                    mShouldLogout = true;
                }
            }
        });
    }

    /**
     * The flag is cleared after doLocalLogout, so further calls do nothing until another 4XX
     * arrives.
     */
    public void manageShouldLogout() {
        if (mShouldLogout) {
            doLocalLogout();
            mShouldLogout = false;
        }
    }


    /**
     * httpCode stays -1 when no status was recorded, and is4XX treats that as not a 4XX.
     */
    public static class GBUserAPIResponse {
        public String response = null;
        public int httpCode = -1;

        /**
         * Covers 400 to 499 inclusive, so 404 is true and 500 is false.
         */
        public boolean is4XX() {
            return (httpCode >= 400 && httpCode < 500);
        }
    }

    public interface GBApiUserResponseListener {
        void onRequestSuccess(GBUserAPIResponse res);

        void onRequestFailed(GBUserAPIResponse res);
    }

    public interface GBApiUserListener {
        void onRequestSuccess();

        void onRequestFailed(String error);

    }

    public interface GBSocialLoginApiUserListener {
        void onSocialRequestSuccess(boolean needsMoreInformations);

        void onSocialRequestFailed();

    }
}
