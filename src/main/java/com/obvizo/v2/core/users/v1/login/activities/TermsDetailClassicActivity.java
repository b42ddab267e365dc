package com.obvizo.v2.core.users.v1.login.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Terms of use shown from the classic login form.
 */
public class TermsDetailClassicActivity extends AppCompatActivity {
}
