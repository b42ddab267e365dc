package com.obvizo.v2.core.common.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Base of the detail screens that swipe between the items of a list: one page per item, which
 * the screen creates.
 */
public abstract class DetailSwipeActivity extends AppCompatActivity {

    /**
     * @return the number of pages, one per item
     */
    protected abstract int getPagesCount();

    /**
     * @return the page of the item at position
     */
    protected abstract Fragment createPage(int position);

    /**
     * The pages of the screen; only the page shown is resumed.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return createPage(position);
        }

        @Override
        public int getCount() {
            return getPagesCount();
        }
    }
}
