package com.obvizo.v2.core.users.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Login screen of the classic user API, started for a result.
 */
public class GBLoginActivity extends AppCompatActivity {

    public static final String EXTRA_IS_MANDATORY = "isMandatory";

    /**
     * @param isMandatory true when the user may not go on without logging in
     */
    public static void startActivity(Activity activity, int requestCode, boolean isMandatory) {
        Intent intent = new Intent(activity, GBLoginActivity.class);
        intent.putExtra(EXTRA_IS_MANDATORY, isMandatory);
        activity.startActivityForResult(intent, requestCode);
    }
}
