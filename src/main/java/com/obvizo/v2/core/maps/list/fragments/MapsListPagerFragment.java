package com.obvizo.v2.core.maps.list.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.maps.list.adapters.MapsListPagerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Le fragment qui contient la liste et la map.
 * Hérite de SimpleNavbarPagerFragment afin d'associer le pager. 
 */
public class MapsListPagerFragment extends SimpleNavbarPagerFragment {
	
	private static final String TAG = MapsListPagerFragment.class.getSimpleName();
	
	private MapListFragment mMapListFragment;
	
	/* Ref au container horizontal utilisé pour faire les switch entre la map et la liste */
	private LinearLayout mFragmentContainer;
	
	/* La largeur de l'écran est utile pour calculer la position X de destination du swipe horizontal */
	private int mDeviceWidth;
	
	private SettingsConstants.TemplateType mTemplateType;
	
	/* Maintient en mémoire les items par sous-section */
	private SparseArray<List<GBItem>> mMapsListItemsBySubsection = new SparseArray<List<GBItem>>();
	
	private MapsListPagerAdapter.MapsListListener mMapsListListener = new MapsListPagerAdapter.MapsListListener() {
		@Override
		public void refreshMapPlaces(ArrayList<GBItem> mapItems, int position) {
			/* Garantit que même si on a pas récupéré de position valide, on a les points de la 1ère page */
			int subsection = position;
			// A position of -1 is stored under subsection 0, so the first page still has its
			// points when no valid position came back.
			if (position == -1)
				subsection = 0;
			
			mMapsListItemsBySubsection.put(subsection, mapItems);
			
            /* On ne rafraichit que si la position est invalide ou correspond à la page courante */
            if (position == -1 || getPager().getCurrentItem() == position) {					
				// The map only follows the page the user is on; items from other pages are cached
				// but not drawn until that page is selected.
				mMapListFragment.refreshMapPoints(mapItems, position);
			}
		}
	};
	
	/**
     * Créé une nouvelle instance de ce fragment
     * <br/>Associe le sectionId passé en paramètre à cette instance
	 * @param sectionId
	 * @param defaultSubsection
	 * @param templateType
	 * @return la nouvelle instance
	 */
	public static MapsListPagerFragment newInstance(String sectionId, int defaultSubsection, SettingsConstants.TemplateType templateType) {
		MapsListPagerFragment fragment = new MapsListPagerFragment();
        Bundle aBundle = fragment.createBundle(sectionId, defaultSubsection);
        // Stored alongside the section id and default subsection so recoverBundle can read it back
        // as a Serializable under the same "templateType" key.
        aBundle.putSerializable("templateType", templateType);
        fragment.setArguments(aBundle);
        return fragment;
	} 
	
	@Override
	protected void recoverBundle(Bundle savedInstanceState) {
		super.recoverBundle(savedInstanceState);
        if(savedInstanceState != null){
            try {
            	// A missing or wrongly typed value is only logged, leaving mTemplateType as it
            	// was.
            	mTemplateType = (SettingsConstants.TemplateType) savedInstanceState.getSerializable("templateType");
            } 
            catch (Exception exep) { GBLog.d(TAG, "Failed to recover bundle"); }
	    }
		
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GBLog.i(TAG, "onCreateView");
		
		View mv = super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated into the parent's content view, so the lookups below search the
		// whole view returned by the parent.
		inflater.inflate(R.layout.maps_list_pager_fragment, getContentView(), true);

		mFragmentContainer = (LinearLayout) mv.findViewById(R.id.horizontal_scroll_content);
        final FrameLayout mapContainer = (FrameLayout) mv.findViewById(R.id.map_container);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
		// Offsets the map below the navbar; the params set further down carry this margin over.
		params.topMargin = mNavbar.getNavBarHeight();
		mapContainer.setLayoutParams(params);

		/* Récupère la largeur de l'écran pour effectuer le switch */
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Map and list sit side by side in a horizontal container; this width is the scroll offset
		// at which the map fills the screen.
		mDeviceWidth = metrics.widthPixels;		

		setPager((ViewPager) mv.findViewById(R.id.multicat_pager)); 
        final GBFragmentStatePagerAdapter adapter = new MapsListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mMapsListListener);
        getPager().setAdapter(adapter);
        // Each time the adapter creates a page fragment, that subsection's navbar scroll position
        // is reset to 0.
        adapter.getCreatedFragmentIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                mNavbar.updateSubsectionScrolledY( index, 0);
            }
        });
		/* Le container de la map prend la largeur de l'écran */
		LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(mDeviceWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		mapParams.topMargin = params.topMargin;
		mapContainer.setLayoutParams(mapParams);
		
		/* On créé la MapFragment ici  */
		mMapListFragment = new MapListFragment(mSectionId);		
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// The tag includes hashCode() so that several instances of this fragment give their map
		// fragments different tags.
		ft.add(mapContainer.getId(), mMapListFragment, "map" + hashCode());
		ft.commit();
				
		/* Gère le swap entre la MapFragment et le PagerFragment */
		final ImageButton floatingButton = (ImageButton) mv.findViewById(R.id.map_button);		
		
		if (Settings.getGbsettingsSectionsDisplaylist(mSectionId)) {
			//customize the floating button
			customizeFloatingButton(floatingButton);
			
			floatingButton.setVisibility(View.VISIBLE);
			// When the list is not the starting view, the container jumps to the map at once and
			// the button starts selected, which shows the list icon.
			boolean isStartingView = Settings.getGbsettingsSectionsDisplaylistfirst(mSectionId);

			if (!isStartingView) {
				scrollToMapWithoutAnim();
				floatingButton.setSelected(true);
			}

			// callback du clic sur le bouton flottant de le maps
			floatingButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					toggleMapAndList();
					// Selected state drives both the icon (StateListDrawable) and the
					// accessibility label: selected means the map is showing and the button leads
					// to the list.
					v.setSelected(!v.isSelected());
					v.setContentDescription(v.isSelected() ? Languages.getAccessibilityMapListButton() : Languages.getAccessibilityMapMapButton());
				}
			});
			
			floatingButton.setContentDescription(isStartingView ? Languages.getAccessibilityMapMapButton() : Languages.getAccessibilityMapListButton());
		}
		else {
			// With no list display, the map is the only view shown and no button handler is set.
			scrollToMapWithoutAnim();
		}

		initPagerBehaviour();
		return mv;
	}

	private void customizeFloatingButton(final ImageButton btn){
		GBSettingsGradient gradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId);
		if( gradient.isEnabled()){
			btn.setBackground(gradient.generateOvalDrawable());
		}else{
			ShapeDrawable ovalShape =new ShapeDrawable();
			ovalShape.setShape(new OvalShape());
			ovalShape.getPaint().setColor(Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId));
			btn.setBackground(ovalShape);
		}

		// Selected state shows the list icon; the empty state set matches every state, so it must
		// be added last or it would hide the selected entry.
		StateListDrawable drawable = new StateListDrawable();

		Drawable colouredListIcon = new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.maps_list_icon)), Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId)));
		drawable.addState(new int[]{ android.R.attr.state_selected}, colouredListIcon);

		Drawable colouredMapsIcon = new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.user_pager_map_icon)), Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId)));
		drawable.addState( new int[]{}, colouredMapsIcon);

		btn.setImageDrawable(drawable);
	}
	
	@Override
	protected void initPagerBehaviour() {
		super.initPagerBehaviour();
		/* Gère le comportement du pager */
		getPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			@Override
			public void onPageSelected(int position) {
				setSelection(position);
				refreshMarkersOnMap(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}	
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		

	}

	/**
	 * L'animation qui gère la translation du container entre le pager et la map
	 */
	private class ScrollAnim extends Animation {
		private int mInitialX;
		private int mTargetedX;
		
		public ScrollAnim (int currentX , int targetX) {
			mInitialX = currentX;
			mTargetedX = targetX;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear interpolation of the scroll X; with mInitialX 0, a 1080 px target and
			// interpolatedTime 0.5, newX is 540.
			int newX = (int) (mInitialX + (mTargetedX - mInitialX) * interpolatedTime);					
			mFragmentContainer.scrollTo(newX, 0);
		}
	}
	
	/**
	 * Toggle l'anim de translation entre la liste et la map.
	 * Affiche/Cache la category en fonction de l'endroit où l'on se trouve. 
	 */
	private void toggleMapAndList() {
		Animation anim;
		
		/* Gère le sens de l'anim en fonction de la position actuelle du mFragmentContainer*/
		if (mFragmentContainer.getScrollX() != 0) {
			anim = new ScrollAnim(mFragmentContainer.getScrollX(), 0);
			
			// Category controls only exist with more than one subsection; they come back once the
			// list is fully in view.
			if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
				/* Affiche la category quand l'animation est finie */
				anim.setAnimationListener(new Animation.AnimationListener() {			
					@Override
					public void onAnimationStart(Animation animation) {}					
					@Override
					public void onAnimationRepeat(Animation animation) {}					
					@Override
					public void onAnimationEnd(Animation animation) {					
						showOrHideCategorie(true);
					}
				});
			}
		} else {
			anim = new ScrollAnim(0, mDeviceWidth);
			
			// Going to the map hides the category controls straight away, before the slide begins.
			if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
				/* On cache la category quand on fait la transition à ce moment */
				showOrHideCategorie(false);
			}						
		}
		
		anim.setDuration(300);
		anim.setInterpolator(new DecelerateInterpolator());
        anim.setStartOffset(0);
        mFragmentContainer.startAnimation(anim);
	}
	
	/**
	 * @param show Affiche ou cache la category en fonction de la vue sur laquelle on est (map / liste)
	 */
	private void showOrHideCategorie(boolean show) {
		GBLog.d(TAG, "on showOrHideCategorie: " + show);
		
		// Other category templates have no control to toggle and are left as they are.
		switch (mCategoryTemplate) {
		case CIRCLEBAND:
			mCircleBand.setVisibility(show ? View.VISIBLE : View.GONE);
			break;
		case PAGER:
			mViewPagerIndicatorDots.setVisibility(show ? View.VISIBLE : View.GONE);
			break;
		case DROPDOWN:
			mCategorieDropdown.setVisibility(show ? View.VISIBLE : View.GONE);
			break;			
		}
	}
	
	/**
	 * Scroll vers la map sans anim.
	 */	
	private void scrollToMapWithoutAnim() {
		// Shows the map at once; the category is shown again after 1200 ms all the same.
		mFragmentContainer.scrollTo(mDeviceWidth, 0);
		
		/* Affiche la category après un délai de 1200 ms */
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
		    	showOrHideCategorie(true);				
			}
		}, 1200);
	}
	
	/**
	 * Rafraichit les items sur la map en fonction de la sous-section sélectionnée. 
	 * @param subsection
	 */
	private void refreshMarkersOnMap(int subsection) {		
		// A subsection that has not reported its items yet gives null from the cache, and that
		// null is passed on to the map.
		mMapListFragment.refreshMapPoints(mMapsListItemsBySubsection.get(subsection), subsection);
	}

	/**
	 * La navbar est collapsed que l'on soit sur la liste ou la map.
	 */
	@Override
	protected boolean isNavbarCollapsed() {
		// Always true, whether the list or the map is showing.
		return true;
	}

}
