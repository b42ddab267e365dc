/*
 * showAtFirstStart decides whether to launch the activity and records the launch in private
 * preferences. onCreate builds the screen in code: a horizontal RecyclerView of the steps with a
 * PagerSnapHelper, and a bottom row of Skip and Next buttons. mPosition is the shared state. Next
 * advances it, the scroll listener updates it after a swipe settles, and onSaveInstanceState
 * carries it across recreation. Page changes go through onPageShown, and both buttons exit through
 * close.
 */
package com.obvizo.v2.core.walkthrough.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.settings.GBSettingsWalkthroughStep;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.walkthrough.adapters.WalkthroughClassicAdapter;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The walkthrough: the pages of the settings (gbsettings.walkthrough), swiped one by one, shown
 * over the root at the app's first start when the settings enable it. "Skip", or "Start" on the
 * last page, closes it into the root.
 */
public class WalkthroughActivity extends AppCompatActivity {

    private static final String PREFERENCES = "walkthrough";
    private static final String KEY_SHOWN = "shown";
    private static final String KEY_POSITION = "position";

    private RecyclerView mPages;
    private Button mNextButton;
    private int mPosition;

    /**
     * Opens the walkthrough over the root once: at the first start, when the settings have one.
     */
    public static void showAtFirstStart(Activity root) {
        SharedPreferences preferences = root.getSharedPreferences(GBApplication.getSandboxDirPrefix() + PREFERENCES, Context.MODE_PRIVATE);
        // All three conditions must hold: the walkthrough is enabled, it has at least one step,
        // and no shown flag exists yet. With an empty step list nothing is written, so steps added
        // later are still shown once.
        if (Settings.getGbsettingsWalkthroughEnabled() && !Settings.getGbsettingsWalkthroughSteps().isEmpty()
                && !preferences.getBoolean(KEY_SHOWN, false)) {
            // The flag is written before the launch, so the walkthrough will not open again even
            // if it is closed at once.
            preferences.edit().putBoolean(KEY_SHOWN, true).apply();
            root.startActivity(new Intent(root, WalkthroughActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<GBSettingsWalkthroughStep> steps = Settings.getGbsettingsWalkthroughSteps();
        FrameLayout layout = new FrameLayout(this);
        mPages = new RecyclerView(this);
        // The id lets the framework save and restore the RecyclerView's scroll position when the
        // activity is recreated.
        mPages.setId(R.id.walkthrough_pages);
        mPages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPages.setAdapter(new WalkthroughClassicAdapter(steps));
        // The snap helper settles each swipe on one page, so the listener below can find a
        // completely visible page once scrolling stops.
        new PagerSnapHelper().attachToRecyclerView(mPages);
        layout.addView(mPages, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(this);
        Button skipButton = new Button(this);
        skipButton.setId(R.id.walkthrough_skip);
        skipButton.setText(R.string.walkthrough_skip);
        skipButton.setOnClickListener(v -> close(StatsManager.WalkthroughEvent.SKIPPED));
        buttons.addView(skipButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mNextButton = new Button(this);
        mNextButton.setId(R.id.walkthrough_next);
        mNextButton.setOnClickListener(v -> {
            // Example with 3 steps: at position 0 or 1, Next scrolls one page on and reports it at
            // once; at position 2 it closes as completed. mPosition changes before the scroll
            // ends, so the idle callback then finds the same position and reports nothing again.
            if (mPosition < steps.size() - 1) {
                mPages.smoothScrollToPosition(mPosition + 1);
                onPageShown(mPosition + 1, steps.size());
            } else {
                close(StatsManager.WalkthroughEvent.COMPLETED);
            }
        });
        buttons.addView(mNextButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(layout);

        mPages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The position is acted on only when scrolling is idle and the position differs
                // from mPosition, so each change of page is tracked once.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION && position != mPosition) {
                    onPageShown(position, steps.size());
                }
            }
        });
        // A fresh start tracks DISPLAYED and page 0. After recreation only mPosition and the
        // button label are restored, so neither event is tracked again.
        if (savedInstanceState == null) {
            StatsManager.getInstance().trackWalkthroughEvent(StatsManager.WalkthroughEvent.DISPLAYED);
            onPageShown(0, steps.size());
        } else {
            mPosition = savedInstanceState.getInt(KEY_POSITION, 0);
            mNextButton.setText(mPosition < steps.size() - 1 ? R.string.walkthrough_next : R.string.walkthrough_start);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, mPosition);
    }

    private void onPageShown(int position, int count) {
        mPosition = position;
        mNextButton.setText(position < count - 1 ? R.string.walkthrough_next : R.string.walkthrough_start);
        // Steps are tracked 1-based: page 0 is reported as step 1.
        StatsManager.getInstance().trackWalkthroughStepEvent(position + 1);
    }

    private void close(StatsManager.WalkthroughEvent event) {
        StatsManager.getInstance().trackWalkthroughEvent(event);
        finish();
    }
}
