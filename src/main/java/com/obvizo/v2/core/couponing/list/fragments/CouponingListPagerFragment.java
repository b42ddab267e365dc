/*
 * Puts a pager of coupon lists for one section on screen, together with a floating menu button
 * whose two secondary actions open the historical and saved coupon screens. newInstance stores the
 * section, subsection position and template type as arguments, and recoverBundle reads the
 * template type back. The first onCreateView builds the pager, its CouponingListPagerAdapter and
 * the floating buttons, and caches the root view. Later calls return that cached root. Clicks on
 * the secondary buttons come back to onItemClick through the listener set in setupFloatingButtons.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListPagerAdapter;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.SettingsConstants;

public class CouponingListPagerFragment extends SimpleNavbarPagerFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener{

    private static final String TAG = CouponingListPagerFragment.class.getSimpleName();

    /**
     * Defaults to the classic couponing list. recoverBundle can overwrite it from the saved
     * bundle, and the value is handed to CouponingListPagerAdapter when the view is first built.
     */
    private SettingsConstants.TemplateType mTemplateType = SettingsConstants.TemplateType.COUPONING_LIST_CLASSIC;
    private FloatingButtonContainerView mFloatingButtonsContainer;

    /**
     * Root view kept after the first onCreateView. While it is non-null, later calls return it
     * unchanged instead of rebuilding the pager, the adapter, the observer and the floating
     * buttons.
     */
    private ViewGroup viewMainContainer;

    /**
     * createBundle stores the section id and subsection position. The template type is then added
     * under the "templateType" key, which is the same key recoverBundle reads back.
     */
    public static CouponingListPagerFragment newInstance(String sectionId, int subsectionPosition, SettingsConstants.TemplateType templateType) {
        CouponingListPagerFragment fragment = new CouponingListPagerFragment();
        fragment.createBundle(sectionId, subsectionPosition);
        Bundle bundle = fragment.createOrGetBundle();
        bundle.putSerializable("templateType", templateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle savedInstanceState) {
        super.recoverBundle(savedInstanceState);

        // Without a bundle the template type keeps its current value. A stored value of another
        // type fails the cast and is only logged, leaving mTemplateType unchanged.
        if (savedInstanceState != null) {
            try{
                mTemplateType = (SettingsConstants.TemplateType) savedInstanceState.getSerializable("templateType");
            }catch (Exception e){
                GBLog.d(TAG, "Failed to recover bundle");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewMainContainer == null) {
            viewMainContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

            GBLog.i(TAG, "onCreateView");
            // The shared pager layout is inflated into the content view supplied by the parent
            // class, and the pager is then looked up from the root container.
            inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
            setPager((ViewPager) viewMainContainer.findViewById(R.id.multicat_pager));

            // The adapter receives the section id, the current template type and the navbar shared
            // with this fragment.
            GBFragmentStatePagerAdapter pagerAdapter = new CouponingListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mNavbar);
            getPager().setAdapter(pagerAdapter);

            // Runs once the pager and its adapter are both in place.
            initPagerBehaviour();

            // Each time the adapter reports a newly created child fragment index, the navbar
            // resets that subsection's scrolled Y to 0. Passing this fragment as the owner ties
            // the subscription to the fragment's lifecycle.
            pagerAdapter.getCreatedFragmentIndexLiveData().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer subsectionPosition) {
                    mNavbar.updateSubsectionScrolledY(subsectionPosition, 0);
                }
            });

            // Added as the last child of the root, so in the default drawing order it sits above
            // the pager.
            mFloatingButtonsContainer = new FloatingButtonContainerView(getContext());
            viewMainContainer.addView(mFloatingButtonsContainer);
            setupFloatingButtons();
        }

        return viewMainContainer;
    }

    /**
     * Builds the main menu button for the section first, then two secondary buttons cloned from
     * its parameters with inverted colours and their own icons. Both secondary buttons are added
     * through one editor and committed together by cleanAndCommit.
     */
    private void setupFloatingButtons() {
        FloatingButtonView.FloatingButtonUIParameters parameters = new FloatingButtonView.FloatingButtonUIParameters(
                0, mSectionId, DataManager.getVectorDrawableFromResource(R.drawable.ic_menu_material_android));

        mFloatingButtonsContainer.initUI(mSectionId, parameters);

        FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters actionSaved = new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(Languages.getHistoricalCoupons(), -1,
                parameters.cloneWithInvertedColorsNewIcon(2, parameters, DataManager.getVectorDrawableFromResource(R.drawable.history)));
        FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters actionFavs = new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(Languages.getSavedCoupons(), -1,
                parameters.cloneWithInvertedColorsNewIcon(1, parameters, DataManager.getVectorDrawableFromResource(R.drawable.ic_couponing_empty_icon)));

        FloatingButtonContainerView.FloatingSecondaryEditor editor = mFloatingButtonsContainer.addSecondaryFloatingButton(actionSaved);
        editor.addSecondaryFloatingButton(actionFavs);
        editor.cleanAndCommit();

        mFloatingButtonsContainer.setOnMenuClickListener(this);
    }
    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator toMergelessIndicator, int position) {
        // Position 0 opens the historical coupons screen and position 1 the saved favourites
        // screen, both for this section. Any other position is ignored.
        switch(position) {

            case 1 :
                CouponingFavoritesSavedActivity.startActivity(getContext(), mSectionId);
                break;
            case 0:
                CouponingHistoricalActivity.startActivity(getContext(), mSectionId);

                break;
        }

    }
}
