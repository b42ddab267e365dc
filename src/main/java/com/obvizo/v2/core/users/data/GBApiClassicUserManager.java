package com.obvizo.v2.core.users.data;

import android.content.Context;

import com.obvizo.v2.core.data.sharing.FacebookManager;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

import java.util.Map;

/**
 * User manager of the apps whose accounts are not the shop's. This backend keeps its accounts in
 * the classic V3 user API (GBApiUserHelper, classic V3 module); it offers no account calls of the
 * former classic API, so each of them fails with the error text, and a user of that API is never
 * refreshed.
 */
public class GBApiClassicUserManager extends GBApiUserManager {

    /**
     * @return the app's user manager, which is this one when the app's accounts are not the shop's
     */
    public static GBApiClassicUserManager instance() {
        return (GBApiClassicUserManager) GBApiUserManager.instance();
    }

    @Override
    protected String doUpdateGeoloc() {
        return null;
    }

    @Override
    protected boolean shouldGetUser() {
        return false;
    }

    private void fail(GBApiUserListener cb) {
        if (cb != null) {
            cb.onRequestFailed(getErrorString());
        }
    }

    private void fail(GBSocialLoginApiUserListener cb) {
        if (cb != null) {
            cb.onSocialRequestFailed();
        }
    }

    @Override
    public void doTwitterLogin(Context context, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doInternLogin(Context context, String login, String password, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doFacebookSocialLoginWithMandatoryFields(Context context, GBSocialLoginApiUserListener cb, FacebookManager.GBUserFacebookProfile fbProfile) {
        fail(cb);
    }

    @Override
    public void doGetuserAsync(GBApiUserResponseListener cb) {
        if (cb != null) {
            cb.onRequestFailed(new GBUserAPIResponse());
        }
    }

    @Override
    public void doLogout(Context context, GBApiUserListener cb) {
        doLocalLogout();
        if (cb != null) {
            cb.onRequestSuccess();
        }
    }

    @Override
    public void doSocialLoginWithMandatoryFieldsSecondStep(Context context, String email, String login, String password, JSONObject attribs, String authMethod, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doInternCreate(Context context, String email, String login, String password, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doInternCreateWithAttribs(Context context, String email, String login, String password, JSONObject attribs, String nick, String gender, String avatar, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doDelete(Context context, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doIsAvailable(Context context, String login, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doForgotPassword(Context context, String login, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doUpdatePassword(Context context, String oldPassword, String newPassword, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doUpdateUserAndUpdatePhoto(Context context, String login, String password, String email, JSONObject params, JSONObject attribs, String photoFile, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doFacebookSocialLogin(Context context, GBApiUserListener cb, FacebookManager.GBUserFacebookProfile fbProfile) {
        fail(cb);
    }

    @Override
    public void doSaveProfileSettings(Context context, String jsonParams, String jsonAttributes, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doTwitterSocialLoginWithMandatoryFields(Context context, GBSocialLoginApiUserListener cb) {
        fail(cb);
    }

    /**
     * Logs in with the Apple sign-in that the state (mandatory fields, app, device, platform)
     * names.
     */
    public void doAppleLoginWithState(Context context, Map<String, String> params, GBApiUserListener cb, MutableLiveData<Boolean> needsUpdate) {
        fail(cb);
    }

    @Override
    public void showAndManageForgotPasswordDialog(Context context) {
        showMessage(getErrorString());
    }
}
