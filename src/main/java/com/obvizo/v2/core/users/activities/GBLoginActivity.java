package com.obvizo.v2.core.users.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.v1.login.fragments.LoginOrSignupFirstStepFragment;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface;

/**
 * Login screen of the user API, started for a result: it hosts the login form of the API that the
 * settings choose and ends with RESULT_OK once the user is logged in. A mandatory login can't be
 * left but by leaving the app.
 */
public class GBLoginActivity extends AppCompatActivity implements GBApiUserManager.GBApiUserListener, GBApiUserManager.GBSocialLoginApiUserListener {

    private static final String TAG = GBLoginActivity.class.getSimpleName();

    public static final String EXTRA_IS_MANDATORY = "isMandatory";

    /**
     * @param isMandatory true when the user may not go on without logging in
     */
    public static void startActivity(Activity activity, int requestCode, boolean isMandatory) {
        Intent intent = new Intent(activity, GBLoginActivity.class);
        intent.putExtra(EXTRA_IS_MANDATORY, isMandatory);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_login_activity);
        if (!GBApiUserHelper.INSTANCE.isClassicV3()) {
            // The classic API's login form, with its sign-in services
            GBLog.i(TAG, "Login form of the user API " + Settings.getGbsettingsLoginType());
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.login_fragment_container, new LoginOrSignupFirstStepFragment(false, false))
                        .commit();
            }
            return;
        }
        IClassicV3ModuleInterface classicV3 = GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation();
        if (savedInstanceState == null) {
            String sectionId = Settings.getProfileSectionId();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_fragment_container, classicV3.getClassicV3UserLogin().createLoginFragment(sectionId != null ? sectionId : "", false))
                    .commit();
        }
        classicV3.getClassicV3UserManager().getUserLoggedInLiveData().observe(this, isLoggedIn -> {
            if (isLoggedIn) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().getBooleanExtra(EXTRA_IS_MANDATORY, false)) {
            finishAffinity();
        }
    }

    @Override
    public void onRequestSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The classic form's request failed: its error is shown, the form stays.
     */
    @Override
    public void onRequestFailed(String error) {
        if (Utils.isStringValid(error)) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSocialRequestSuccess(boolean needsMoreInformations) {
        onRequestSuccess();
    }

    @Override
    public void onSocialRequestFailed() {
        onRequestFailed(Languages.getAppleAuthStatusFailed());
    }
}
