/*
 * Shows the classic terms of use in the login layout, as one fragment in its container: the
 * terms-of-service page of the section that the settings give for CLASSIC_TOS, or a not-found page
 * when no section is set. startActivity opens the screen, and onCreate adds the fragment.
 */
package com.obvizo.v2.core.users.v1.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.policy.fragments.TermsOfServiceFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Terms of use shown from the classic login form: the page of the app's CLASSIC_TOS section.
 */
public class TermsDetailClassicActivity extends AppCompatActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TermsDetailClassicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_login_activity);
        // The fragment is added only on a first creation, because after a recreation the fragment
        // manager restores the one already added, and adding again would stack a second page.
        if (savedInstanceState == null) {
            String sectionId = Settings.getSectionIdForService(SettingsConstants.Service.CLASSIC_TOS);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_fragment_container, sectionId != null ? TermsOfServiceFragment.Companion.newInstance(sectionId, false) : new NotFoundFragment())
                    .commit();
        }
    }
}
