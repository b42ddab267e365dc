package com.obvizo.v2.core.users.data;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * User manager of the apps whose accounts are not the shop's: the classic user API
 * (GBApiUserClassicRequestUtils) logs in, signs up, signs in with Apple, sends the forgotten
 * password's mail, refreshes the user and logs out; its answers' errors are the server's text. The
 * other account calls (Twitter, Facebook, profile edition) are not offered: they fail with the
 * error text.
 */
public class GBApiClassicUserManager extends GBApiUserManager {

    private static final String TAG = GBApiClassicUserManager.class.getSimpleName();

    /**
     * The answer of a request of the classic user API: its HTTP code and its JSON object, or null.
     */
    private interface ClassicAnswer {
        void onAnswer(int httpCode, JSONObject json);
    }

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
        return mIsLoggedIn && GBAppUser.instance().getClassicUser().getToken() != null;
    }

    /**
     * @return the parameters of every request with these, given by pairs of name and value
     */
    private static Map<String, String> params(String... namesAndValues) {
        Map<String, String> params = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    /**
     * POSTs the route's request in the background and hands its answer to the main thread.
     */
    private void request(final String route, final Map<String, String> params, final ClassicAnswer answer) {
        new AsyncTask<Void, Void, HttpResult>() {
            @Override
            protected HttpResult doInBackground(Void... voids) {
                return GBNetworkManager.instance().post(GBApiUserClassicRequestUtils.getUrl(route), params);
            }

            @Override
            protected void onPostExecute(HttpResult result) {
                JSONObject json = null;
                try {
                    json = result.iGetBody();
                } catch (JSONException e) {
                    GBLog.w(TAG, "No answer of the classic user API's " + route);
                }
                answer.onAnswer(result.getHTTPCode(), json);
            }
        }.execute();
    }

    private static boolean isSuccess(int httpCode, JSONObject json) {
        return httpCode / 100 == 2 && json != null;
    }

    /**
     * The listener's success, else its failure with the server's error text.
     */
    private void answer(int httpCode, JSONObject json, GBApiUserListener cb) {
        if (cb != null && isSuccess(httpCode, json)) {
            cb.onRequestSuccess();
        } else if (cb != null) {
            cb.onRequestFailed(json == null ? getErrorString()
                    : Languages.getLanguageByKey(json.optString("error_language_var"), json.optString("error_description", getErrorString())));
        }
    }

    /**
     * The user that the answer gives is logged in, then the listener is answered.
     */
    private void logIn(int httpCode, JSONObject json, GBApiUserListener cb) {
        if (isSuccess(httpCode, json)) {
            refreshUserWithJson(json);
            putInLoggedInState();
        }
        answer(httpCode, json, cb);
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
        request("login", params("login", login, "password", password), (code, json) -> logIn(code, json, cb));
    }

    @Override
    public void doFacebookSocialLoginWithMandatoryFields(Context context, GBSocialLoginApiUserListener cb, FacebookManager.GBUserFacebookProfile fbProfile) {
        fail(cb);
    }

    @Override
    public void doGetuserAsync(GBApiUserResponseListener cb) {
        request("user", params("token", GBAppUser.instance().getClassicUser().getToken()), (code, json) -> {
            GBUserAPIResponse res = new GBUserAPIResponse();
            res.httpCode = code;
            res.response = json != null ? json.toString() : null;
            if (isSuccess(code, json)) {
                refreshUserWithJson(json);
                cb.onRequestSuccess(res);
            } else {
                cb.onRequestFailed(res);
            }
        });
    }

    /**
     * Ends the session on the server, then here whatever the server answered.
     */
    @Override
    public void doLogout(Context context, GBApiUserListener cb) {
        request("logout", params("token", GBAppUser.instance().getClassicUser().getToken()), (code, json) -> {
            doLocalLogout();
            if (cb != null) {
                cb.onRequestSuccess();
            }
        });
    }

    @Override
    public void doSocialLoginWithMandatoryFieldsSecondStep(Context context, String email, String login, String password, JSONObject attribs, String authMethod, GBApiUserListener cb) {
        fail(cb);
    }

    @Override
    public void doInternCreate(Context context, String email, String login, String password, GBApiUserListener cb) {
        request("register", params("email", email, "login", login, "password", password), (code, json) -> logIn(code, json, cb));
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
        request("available", params("login", login), (code, json) -> answer(code, json, cb));
    }

    /**
     * The server mails the account of this login or e-mail a link to choose a new password.
     */
    @Override
    public void doForgotPassword(Context context, String login, GBApiUserListener cb) {
        request("pwd-reset", params("login", login), (code, json) -> answer(code, json, cb));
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
        request("apple", params, (code, json) -> logIn(code, json, cb));
    }

    /**
     * Asks the login or e-mail of the account whose password is forgotten, then sends it.
     */
    @Override
    public void showAndManageForgotPasswordDialog(Context context) {
        EditText login = new EditText(context);
        login.setHint(Languages.getUserNameOrEmail());
        new AlertDialog.Builder(context)
                .setTitle(Languages.getForgotPassword())
                .setView(login)
                .setNegativeButton(Languages.getGenericCancel(), null)
                .setPositiveButton(Languages.getOk(), (dialog, which) -> doForgotPassword(context, login.getText().toString(), new GBApiUserListener() {
                    @Override
                    public void onRequestSuccess() {
                        showMessage(Languages.getLoginV3SuccessSendPassword());
                    }

                    @Override
                    public void onRequestFailed(String error) {
                        showMessage(error);
                    }
                }))
                .show();
    }
}
