/*
 * Drives Sign in with Apple through an external sign-in screen. startAppleSignin marks the state
 * PENDING and opens that screen, whose authorize URL comes from generateAppleSigninOAuthUrl.
 * Loaded URLs are passed to onInterceptUrlRequest, and a hit on the redirect callback becomes
 * success, cancel or failure according to its status query parameter. On success,
 * GBApiClassicUserManager performs the backend login using the same state value. Progress is
 * published through LiveData for state, errors, loading and needs-update, and closeManager drops
 * the shared instance so the next getInstance starts again at NONE.
 */
package com.obvizo.v2.core.users.data;

import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.activities.GBAppleExternalSigninActivity;
import com.obvizo.v2.data.Settings;

import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public class GBAppleSigninManager {
    private static final String TAG = GBAppleSigninManager.class.getSimpleName();
    private static GBAppleSigninManager instance;

    /**
     * Not synchronized, and these methods use setValue, so calls belong on the main thread. After
     * closeManager, this returns a new instance.
     */
    public static GBAppleSigninManager getInstance() {
        if (instance == null)
            instance = new GBAppleSigninManager();
        return instance;
    }

    /**
     * Last backend login error message; it is set only when the Apple login request fails.
     */
    private MutableLiveData<String> mAppleSigninErroLiveData = new MutableLiveData<>();
    private MutableLiveData<AppleSigninState> mAppleSigninStateLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> mNeedsUpdateLiveData;
    private MutableLiveData<Boolean> mIsLoadingLiveData;
    /**
     * Captured by startAppleSignin and encoded into the OAuth state, so it must be set before the
     * URL is generated.
     */
    private boolean isMandatoryField;

    public GBAppleSigninManager() {
        mAppleSigninStateLiveData.setValue(AppleSigninState.NONE);
        mNeedsUpdateLiveData = new MutableLiveData<>();
        mNeedsUpdateLiveData.setValue(false);
        mIsLoadingLiveData = new MutableLiveData<>();
        mIsLoadingLiveData.setValue(false);
        isMandatoryField = false;
    }

    /**
     * @return a live data holding the current state of signin
     */
    public LiveData<AppleSigninState> startAppleSignin(boolean mandatoryField) {
        GBLog.d(TAG, "[APPLESIGNIN] startAppleSignin withMandatoryFields: " + mandatoryField);
        this.isMandatoryField = mandatoryField;
        // PENDING is set before launching, so closeManager can tell an abandoned flow from a
        // finished one.
        mAppleSigninStateLiveData.setValue(AppleSigninState.PENDING);
        GBAppleExternalSigninActivity.startActivity();
        return mAppleSigninStateLiveData;
    }

    /**
     * Callback called when the signin has been done successfully
     */
    public void onSuccessSignin() {
        GBLog.d(TAG, "[APPLESIGNIN] onSuccessSignin callback");
        updateIsLoadingState(true);
        Map<String, String> userParameter = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        // This is the unencoded form of the state placed in the authorize URL. Both depend on
        // isMandatoryField still holding the value from startAppleSignin.
        userParameter.put("state", getOAuthStateParamValue(false));
        // mNeedsUpdateLiveData is handed to the login call; this class only initialises it to
        // false.
        GBApiClassicUserManager.instance().doAppleLoginWithState(GBApplication.getAppContext(), userParameter,
                new GBApiUserManager.GBApiUserListener() {
                    @Override
                    public void onRequestSuccess() {
                        GBLog.d(TAG, "[APPLESIGNIN] doAppleLoginWithState - success");
                        mAppleSigninStateLiveData.setValue(AppleSigninState.SUCCESS);
                        updateIsLoadingState(false);
                    }

                    @Override
                    public void onRequestFailed(String error) {
                        GBLog.d(TAG, "[APPLESIGNIN] doAppleLoginWithState - failed: " + error);
                        updateIsLoadingState(false);
                        mAppleSigninErroLiveData.setValue(error);
                        getInstance().onFailedSignin(Languages.getAppleAuthStatusFailed());
                    }
                },
                mNeedsUpdateLiveData);
    }

    /**
     * Callback called to try and intercept the callback webservice
     */
    public boolean onInterceptUrlRequest(String url) {
        GBLog.d(TAG, "[APPLESIGNIN] onInterceptUrlRequest: " + url);
        // Prefix match, so any URL starting with the redirect callback is consumed. For example,
        // status=ok leads to success, status=canceled leads to cancel, and any other or missing
        // status leads to failure. Returning true tells the caller the URL was handled.
        String redirectCallbackUrl = getInstance().generateRedirectCallbackUrl();
        if (Utils.isStringValid(url) && url.startsWith(redirectCallbackUrl)) {
            Uri redirectUrl = Uri.parse(url);
            String status = redirectUrl.getQueryParameter("status");
            if (Utils.isStringValid(status)) {
                if (status.equalsIgnoreCase("ok")) {
                    onSuccessSignin();
                } else if (status.equalsIgnoreCase("canceled")) {
                    onCancelledSignin();
                } else {
                    onFailedSignin(Languages.getAppleAuthStatusFailed());
                }
            } else {
                onFailedSignin(Languages.getAppleAuthStatusFailed());
            }
            return true;
        }
        return false;
    }

    public String generateAppleSigninOAuthUrl() {

        // A fresh random UUID is used as the nonce on each call, and the state is URL-encoded.
        // form_post mode returns the authorization result as a POST to the callback URI.
        return GBLinksManager.getAppBaseURL() + "/auth/authorize?" +
                "client_id=" + GBApplication.getAppResources().getString(R.string.apple_client_id) +
                "&redirect_uri=" + generateCallbackURI() +
                "&response_type=code%20id_token" +
                "&scope=name%20email" +
                "&response_mode=form_post" +
                "&nonce=" + UUID.randomUUID() +
                "&state=" + getInstance().getOAuthStateParamValue(true);
    }

    public String generateCallbackURI() {
        return GBLinksManager.getAppBaseURL() + "/signinwithapple/";
    }

    public String generateRedirectCallbackUrl() {
        return (generateCallbackURI() + "redirect");
    }

    /**
     * The format is mandatory|webzineId|udid|android, with mandatory as 1 or 0. For example,
     * mandatory with webzine 42 gives "1|42|<udid>|android", which encodes to
     * "1%7C42%7C<udid>%7Candroid".
     */
    public String getOAuthStateParamValue(boolean encode) {
        String mandatory = isMandatoryField ? "1" : "0";
        String webzineId = Settings.getWebzineid();
        String udid = StatsManager.getDeviceUdid();
        String platform = "android";
        String paramState = mandatory + '|' + webzineId + '|' + udid + '|' + platform;
        if (encode) {
            return URLEncoder.encode(paramState);
        } else {
            return paramState;
        }
    }

    public LiveData<AppleSigninState> getAppleSigninStateLiveData() {
        return mAppleSigninStateLiveData;
    }

    /**
     * Cancelling also closes the manager, whereas failure leaves the instance in place.
     */
    public void onCancelledSignin() {
        mAppleSigninStateLiveData.setValue(AppleSigninState.CANCELLED);
        closeManager();
    }

    /**
     * A toast is shown only for a valid message. Loading is cleared so a progress display does not
     * stay up.
     */
    public void onFailedSignin(String error) {
        if (Utils.isStringValid(error))
            Toast.makeText(GBApplication.getAppContext(), error, Toast.LENGTH_SHORT).show();
        mAppleSigninStateLiveData.setValue(AppleSigninState.FAILED);
        updateIsLoadingState(false);

    }

    /**
     * Only a flow that is still PENDING is turned into CANCELLED; finished states stay visible to
     * observers of this LiveData.
     */
    public void closeManager() {
        if (mAppleSigninStateLiveData.getValue() == AppleSigninState.PENDING) {
            mAppleSigninStateLiveData.setValue(AppleSigninState.CANCELLED);
        }
        instance = null;
    }

    public LiveData<String> getAppleSigninErroLiveData() {
        return mAppleSigninErroLiveData;
    }

    public MutableLiveData<Boolean> getNeedsUpdateLiveData() {
        return mNeedsUpdateLiveData;
    }

    /**
     * Needs the Apple login setting on and a client id resource that is valid and is not "none" in
     * any letter case.
     */
    public boolean hasValidCredentialsAndAuthEnabled() {
        return Settings.getGbsettingsLoginAppleenabled()
                && Utils.isStringValid(GBApplication.getAppResources().getString(R.string.apple_client_id))
                && !(GBApplication.getAppResources().getString(R.string.apple_client_id)).equalsIgnoreCase("none");
    }

    /**
     * Skips setValue when the value is unchanged, so observers are not notified again with the
     * same value.
     */
    public void updateIsLoadingState(boolean isLoading) {
        if (mIsLoadingLiveData.getValue() != isLoading)
            mIsLoadingLiveData.setValue(isLoading);
    }

    public MutableLiveData<Boolean> getIsLoadingLiveData() {
        return mIsLoadingLiveData;
    }

    /**
     * NONE before any attempt and PENDING while the external screen is open; after that, one of
     * the three outcomes.
     */
    public enum AppleSigninState {
        NONE, PENDING, SUCCESS, FAILED, CANCELLED
    }

}
