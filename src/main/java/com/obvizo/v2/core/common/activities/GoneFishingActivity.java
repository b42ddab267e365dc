package com.obvizo.v2.core.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.thisisanfield1.R;

/**
 * Shown instead of the app when the app, or its installed version, is no longer active.
 */
public class GoneFishingActivity extends AppCompatActivity {

    public static void startGoneFishingActivity(Context context) {
        context.startActivity(new Intent(context, GoneFishingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gone_fishing_activity);
    }
}
