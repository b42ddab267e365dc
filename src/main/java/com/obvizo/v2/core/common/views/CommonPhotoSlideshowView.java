/*
 * A full-screen photo slideshow: initUI styles a horizontal, pager-like recycler and its indicator
 * dots from a PhotoSlideshowInfos, then refreshSlideShowContent fills the list, scrolls to the
 * selected URL and loads that URL into an overlay image. Once that load succeeds or fails, the
 * overlay slides from the info's starting Y to its resting place, and only when the slide ends is
 * the recycler shown. Each page cell loads its URL into a TouchImageView whose touch listener lets
 * the unzoomed picture be dragged vertically in portrait and closes the activity when it is
 * released far or fast enough. initUI must run before refreshSlideShowContent, because it creates
 * the adapter and stores the info that the overlay animation reads.
 */
package com.obvizo.v2.core.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.activities.PhotoSlideshowActivity;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.ImageFileListener;
import com.obvizo.v2.core.data.images.models.GBImageResponse;

import java.util.ArrayList;
import java.util.List;

public class CommonPhotoSlideshowView extends RelativeLayout
{
	/**
	 * Inflated by initializeLayout, which every constructor calls.
	 */
	private static int LAYOUT_ID = R.layout.common_photo_slideshow_layout;

	private static final String TAG = CommonPhotoSlideshowView.class.getSimpleName();

	public GBImageView mIVOverlayAnimatedImage;
	
	public GBRecyclerView                mRecyclerView;
	public Activity mActivity;
	public RecyclerPagerIndicatorDots mPagerIndicatorDots;

	private ProductSlideshowAdapter mPagerAdapter;
	
	/**
	 * Set to false only in initializeLayout, so only the first list passed to updateSlideshowItems
	 * reaches the adapter.
	 */
	private boolean isInitialized;
	
	/**
	 * Stored by initUI and read later, from the pre-draw callback, for the overlay's original
	 * height and starting Y.
	 */
	private PhotoSlideshowActivity.PhotoSlideshowInfos photoSlideshowInfos;

	
	public CommonPhotoSlideshowView(Context context) {
		super(context);

		initializeLayout();
	}

	public CommonPhotoSlideshowView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initializeLayout();
	}

	public CommonPhotoSlideshowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initializeLayout();
	}

	/**
	 * The layout is attached to this view so the child lookups below find it. The context must be
	 * an Activity, or the cast throws ClassCastException.
	 */
	private void initializeLayout() {
		isInitialized = false;
		LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
		mRecyclerView = (GBRecyclerView) findViewById(R.id.cell_recyclerview);
		mPagerIndicatorDots = (RecyclerPagerIndicatorDots) findViewById(R.id.layoutPagerIndicatorDotsContainer);
		mIVOverlayAnimatedImage=(GBImageView) findViewById(R.id.iv_overlay_animated_image);
		mActivity=(Activity) getContext();
	}

	/**
	 * Creates mPagerAdapter, which updateSlideshowItems needs, so it must run before any direct
	 * call to refreshSlideShowContent.
	 */
	public void initUI(PhotoSlideshowActivity.PhotoSlideshowInfos photoSlideshowInfos1)
	{
		this.photoSlideshowInfos =photoSlideshowInfos1;
		mPagerAdapter = new ProductSlideshowAdapter(getContext(), photoSlideshowInfos1.getSectionId());

		mRecyclerView.setGBAdapter(mPagerAdapter);

		mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);

		mRecyclerView.setBackgroundColor(photoSlideshowInfos1.getBackgroundColor());
		mPagerIndicatorDots.setRecyclerView(mRecyclerView, photoSlideshowInfos1.getPagerOnColor());
		mPagerIndicatorDots.setBackgroundColor(photoSlideshowInfos1.getPagerBackgroundColor(), photoSlideshowInfos1.getPagerBackgroundOpacity());
		setBackgroundColor(photoSlideshowInfos1.getBackgroundColor());

		refreshSlideShowContent(photoSlideshowInfos1.getListUrls(), photoSlideshowInfos1 .getSelectedUrl());

	}

	/**
	 * A null list does nothing. The URL is matched case-insensitively and the first match is
	 * selected. A null or unmatched URL causes no scroll, but the overlay is still loaded with
	 * that URL.
	 */
	public void refreshSlideShowContent(List<String> listUrls, String url) {
		if (listUrls != null)
		{
			updateSlideshowItems(listUrls);
			if (url != null)
			{
				for (int i = 0; i < listUrls.size(); i++)
				{
					if (url.equalsIgnoreCase(listUrls.get(i)))
					{	
						selectedSlideshowIndex(i);
						break;
					}
				}
			}			

			// The recycler stays hidden while the overlay stands in for the chosen page. It is
			// shown again only at the end of the translate animation.
			mRecyclerView.setVisibility(View.GONE);
			mIVOverlayAnimatedImage.setVisibility(View.VISIBLE);
			GBImageLoader loader = GBImageLoader.Companion.init();
			loader.url(url);
			loader.displayInto(mIVOverlayAnimatedImage);
			loader.useCache();
			// Either load outcome starts the animation, so a failed image still leads to the
			// recycler being revealed.
			loader.listener(new ImageFileListener()
			{
				@Override
				public void onImageFileLoadSuccess(GBImageResponse imageResponse)
				{		
					startOverlayImageAnimation();
				}

				@Override
				public void onImageFileLoadFailed(GBImageResponse imageResponse)
				{
					startOverlayImageAnimation();
				}

				@Override
				public void onImageFileLoadStarted()
				{
				}
			});

			loader.loadImage();
		}

	}

	/**
	 * Gives the overlay the original image height and then waits for the next pre-draw, so the
	 * on-screen position is read after that height is laid out.
	 */
	private void startOverlayImageAnimation()
	{
			ViewGroup.LayoutParams layParams =mIVOverlayAnimatedImage.getLayoutParams();
		   layParams.height = photoSlideshowInfos.getImageOriginalHeight();
		   mIVOverlayAnimatedImage.setLayoutParams(layParams);
		   mRecyclerView.setVisibility(View.GONE);
		   ViewTreeObserver observer= mIVOverlayAnimatedImage.getViewTreeObserver();
		   observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		   {
			 @Override
			public boolean onPreDraw() {
				int[] locationOnScreen = new int[2];
				mIVOverlayAnimatedImage.getLocationOnScreen(locationOnScreen);
				// If the start Y is 300 and the overlay's top is at screen Y 100, the animation
				// begins 200 px lower and slides up to its place.
				float animationTranslateValue =photoSlideshowInfos.getImageYStarterPos()- locationOnScreen[1] ;
				
				TranslateAnimation translateAnimation = new TranslateAnimation(
						Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE,animationTranslateValue,
						Animation.ABSOLUTE, 0);
				translateAnimation.setDuration(400);

				ViewGroup.LayoutParams layoutParams = mIVOverlayAnimatedImage
						.getLayoutParams();
				// The overlay switches to full height only after its position at the original
				// height has been measured.
				layoutParams.height = LayoutParams.MATCH_PARENT;
				mIVOverlayAnimatedImage.setLayoutParams(layoutParams);

				translateAnimation.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						mIVOverlayAnimatedImage.setVisibility(View.GONE);
						
						mRecyclerView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {}
				});
				
				mIVOverlayAnimatedImage.startAnimation(translateAnimation);
				
				
				
				// Removing the listener after the first pre-draw keeps the animation from
				// restarting on every later frame.
				try {
					mIVOverlayAnimatedImage.getViewTreeObserver()
							.removeOnPreDrawListener(this);
				} catch (Exception e) {
					GBLog.e(TAG, e.getMessage(), e);
				}

				// Returning true lets the current frame draw.
				return true;
			}
		});
		
				
	}


	/**
	 * Only the first call adds anything; it clears the adapter and wraps each URL. Later calls are
	 * ignored.
	 */
	public void updateSlideshowItems(List<String> imageUrls) {
		if (!isInitialized)
		{
			mPagerAdapter.addListData(imageUrls, true);
			isInitialized = true;
		}
	}

	/**
	 * Nothing happens when the dots already show this index. Otherwise the recycler jumps without
	 * smooth scrolling and the dots follow.
	 */
	public void selectedSlideshowIndex(int index) {
		if (index != mPagerIndicatorDots.getCurrentDotSelectionPosition())
		{
			mRecyclerView.scrollToPosition(index);
			mPagerIndicatorDots.selectOnDotPageSelected(index);
		}
	}

	private static GBBaseAdapterConfigs createAdapterConfigs() {
		GBBaseAdapterConfigs.Builder configBuilder = new GBBaseAdapterConfigs.Builder();

		// 0 = horizontal orientation
		configBuilder.setLayoutManagerOrientation(0);

		return configBuilder.build();
	}

	/**
	 * Wraps each URL in a SlideshowItemIndicator and lays the pages out in one linear,
	 * single-column list.
	 */
	private class ProductSlideshowAdapter extends GBBaseRecyclerAdapter<String> {

		public ProductSlideshowAdapter(Context context, String sectionID) {
			super(context, createAdapterConfigs(), sectionID);
		}

		@Override
		public void addListData(List<String> imageUrls, boolean clearList) {

			List<GBRecyclerViewIndicator> templist = new ArrayList<GBRecyclerViewIndicator>();

			for (String url : imageUrls) {
				templist.add(new SlideshowItemIndicator(url));
			}

			addGBListIndicators(templist, clearList);

		}

		@Override
		public GBRecyclerLayoutManagerType getLayoutManagerType() {
			return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
		}

		@Override
		public int getGBColumnsCount() {
			return 1;
		}

	}

	
	  /**
	   * Per-image swipe-to-dismiss handler. Its tracker, drag offset and velocity average belong
	   * to one gesture and are reset when that gesture ends.
	   */
	  private class OnTouchImplementation implements OnTouchListener
	    {
	    	private View targetView;
	    	/**
	    	 * Offset between the raw finger Y and the view's top margin at ACTION_DOWN, so the
	    	 * view follows the finger without jumping.
	    	 */
	    	private int _yDelta;
	    	private float _alpha;
	    	/**
	    	 * Running mean of the Y velocity over the ACTION_MOVE events, with _nbMesures counting
	    	 * the samples.
	    	 */
	    	private int _averageVelocity;
	    	private VelocityTracker mVelocityTracker;
	    	private int _nbMesures;
	    	private Activity mActivity;

	    	public OnTouchImplementation(Activity activity,View view)
	    	{
	    		targetView = view;
	    		this.mActivity = activity;
	    	}

	    	@Override
	    	public boolean onTouch(final View view, MotionEvent event)
	    	{		

	    		boolean velocityIsVertical = false;
	    		if (mVelocityTracker != null)
	    		{
	    			// Uses the tracker from the previous event; it is recycled when a drag ends, so
	    			// the first touch of each gesture counts as not vertical.
	    			velocityIsVertical = (Math.abs(mVelocityTracker.getYVelocity()) > Math.abs(mVelocityTracker.getXVelocity()));	
	    		}

	    		int numberOfPictures=  mRecyclerView.getAdapter().getItemCount();

	    		ViewParent parent = view.getParent();
	    		// Multi-touch, vertical motion or a single picture stop the parents from
	    		// intercepting, so pinch zoom and vertical drags are not taken by the horizontal
	    		// pager.
	    		if (parent != null && (event.getPointerCount() > 1 || velocityIsVertical|| (numberOfPictures==1)))
	    		{
	    			parent.requestDisallowInterceptTouchEvent(true);
	    			mRecyclerView.requestDisallowInterceptTouchEvent(true);
	    		}



	    		// Dragging happens only in portrait at zoom 1. Other events still pass the
	    		// interception step above and are consumed by the return below.
	    		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && view instanceof TouchImageView && ((TouchImageView) view).getCurrentZoom() == 1)
	    		{
	    			int Y = (int) event.getRawY();

	    			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

	    			switch (event.getAction() & MotionEvent.ACTION_MASK)
	    			{
	    			case MotionEvent.ACTION_DOWN:
	    				if (mVelocityTracker == null)
	    				{
	    					mVelocityTracker = VelocityTracker.obtain();
	    				}
	    				else
	    				{
	    					mVelocityTracker.clear();
	    				}
	    				mVelocityTracker.addMovement(event);

	    				_yDelta = Y - lParams.topMargin;
	    				_alpha = 1.0f;
	    				break;

	    			case MotionEvent.ACTION_MOVE:
	    				mVelocityTracker.addMovement(event);
	    				mVelocityTracker.computeCurrentVelocity(1000);
	    				_nbMesures++;
	    				// Example: an average of 1000 over 2 samples plus a new 1600 gives
	    				// (1000*2+1600)/3 = 1200.
	    				_averageVelocity = (int) (((_averageVelocity * (_nbMesures - 1)) + mVelocityTracker.getYVelocity()) / _nbMesures);
	    				// Fades with distance moved: a top of 300 in a 1200 px recycler gives
	    				// alpha 0.75.
	    				_alpha = 1f - Math.abs((float) view.getTop() / mRecyclerView.getHeight());
	    				lParams.topMargin = (Y - _yDelta);

	    				view.setAlpha(_alpha);
	    				view.setLayoutParams(lParams);
	    				break;

	    			// A cancel always snaps back from half the current margin, restores full alpha
	    			// and a full-size layout, and resets the gesture state.
	    			case MotionEvent.ACTION_CANCEL:
	    				view.setAlpha(1);
	    				AnimationSet animationSet = new AnimationSet(false);
	    				TranslateAnimation translateAnimationReverse = new TranslateAnimation(0, 0, lParams.topMargin / 2,0);
	    				translateAnimationReverse.setDuration(500);
	    				animationSet.addAnimation(translateAnimationReverse);

	    				AlphaAnimation alphaAnimation = new AlphaAnimation(_alpha, 1);
	    				alphaAnimation.setDuration(500);
	    				animationSet.addAnimation(alphaAnimation);
	    				view.startAnimation(animationSet);
	    				view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	    				_nbMesures = 0;
	    				_averageVelocity = 0;
	    				recycleVelocityTracker();
	    				break;

	    			case MotionEvent.ACTION_UP:
	    				// Velocity in px/s divided by screen height. On a 2000 px screen, at least
	    				// 400 px/s counts as fast enough.
	    				boolean velocityIsFastEnough = Math.abs(mVelocityTracker.getYVelocity() / getResources().getDisplayMetrics().heightPixels) >= 0.2f;

	    				// True unless the final velocity and the average have opposite signs; a
	    				// zero on either side counts as matching.
	    				boolean fingerScrollIsInSameDirection = ((mVelocityTracker.getYVelocity() <= 0 || _averageVelocity >= 0) && (mVelocityTracker.getYVelocity() >= 0 || _averageVelocity <= 0));

	    				// A slow or reversed release within 30% of the recycler height snaps back,
	    				// just like a cancel.
	    				if ((!velocityIsFastEnough || !fingerScrollIsInSameDirection) && Math.abs((float) view.getTop() / mRecyclerView.getHeight()) < 0.3f)
	    				{
	    					view.setAlpha(1);
	    					AnimationSet animationSet1 = new AnimationSet(false);
	    					TranslateAnimation translateAnimationReverse1 = new TranslateAnimation(0, 0, lParams.topMargin / 2,0);
	    					translateAnimationReverse1.setDuration( 500);
	    					animationSet1.addAnimation(translateAnimationReverse1);

	    					AlphaAnimation alphaAnimation1 = new AlphaAnimation(_alpha, 1);
	    					alphaAnimation1.setDuration( 500);
	    					animationSet1.addAnimation(alphaAnimation1);
	    					view.startAnimation(animationSet1);
	    					view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	    					_nbMesures = 0;
	    					_averageVelocity = 0;
	    					recycleVelocityTracker();
	    					break;
	    				}

	    				// A top offset under 35% of the height flings the view away and then
	    				// finishes; at 35% or more the activity finishes at once with a fade-out.
	    				boolean releasedOutsideOfThreshold = (Math.abs((float) view.getTop() / mRecyclerView.getHeight()) < 0.35f);
	    				if (releasedOutsideOfThreshold)
	    					doFling(view);
	    				else
	    				{
	    					mActivity.finish();
	    					mActivity.overridePendingTransition(0,R.anim.fade_out);
	    				}

	    				// Keeps the dragged margin in place so the fling starts from where the
	    				// finger left the view.
	    				view.setLayoutParams(lParams);
	    				_nbMesures = 0;
	    				_averageVelocity = 0;
	    				recycleVelocityTracker();
	    				break;

	    			default:
	    				break;
	    			}
	    		}

	    		return true;
	    	}

	    	private void recycleVelocityTracker()
	    	{
	    		if (mVelocityTracker != null)
	    		{
	    			mVelocityTracker.recycle();
	    			mVelocityTracker = null;
	    		}
	    	}

	    	public void doFling(final View view)
	    	{

	    		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

	    		AnimationSet animation = new AnimationSet(false);

	    		// Ends at the sign of the final Y velocity times height/2.3: with a 1150 px
	    		// recycler and an upward release, it ends at -500.
	    		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, lParams.topMargin / 2,mVelocityTracker.getYVelocity() / Math.abs(mVelocityTracker.getYVelocity()) * (mRecyclerView.getHeight()) / 2.3f);

	    		// With no averaged samples, the sign of the final velocity (+1 or -1) stands in
	    		// for the average.
	    		if (_averageVelocity == 0)
	    		{
	    			_averageVelocity =(int) Math.round(mVelocityTracker.getYVelocity() /
	    					Math.abs(mVelocityTracker.getYVelocity()));
	    		}

	    		// Holds only the sign of the average, +1 or -1.
	    		float absVelocity = _averageVelocity / Math.abs(_averageVelocity);

	    		// Example: height 1000, sign +1 and top margin 200 give 500 - 100 = 400 px.
	    		float z0 = absVelocity * (mRecyclerView.getHeight()) / 2 - (lParams.topMargin / 2);
	    		// Steps at the average speed (px/s converted to px per 10 ms): 400 px at an average
	    		// of 4000 px/s gives 10 steps, and 10 ms each gives a 100 ms animation.
	    		float z = z0 / (_averageVelocity / 100f);
	    		int nbSteps = Math.round(z);

	    		// A factor of 2 slows the motion more sharply toward the end.
	    		animation.setInterpolator(new DecelerateInterpolator(2));
	    		float duration = 10 * nbSteps;
	    		translateAnimation.setDuration(Math.round(duration ));
	    		animation.addAnimation(translateAnimation);

	    		// Fades to 0.4 over the same duration as the slide.
	    		AlphaAnimation alphaAnimation = new AlphaAnimation(_alpha, 0.4f);
	    		alphaAnimation.setDuration(Math.round(duration));
	    		animation.addAnimation(alphaAnimation);
	    		animation.setAnimationListener(new Animation.AnimationListener()
	    		{
	    			@Override
	    			public void onAnimationStart(Animation animation1) { }

	    			@Override
	    			public void onAnimationRepeat(Animation animation1) { }

	    			@Override
	    			public void onAnimationEnd(Animation animation1)
	    			{
	    				// The view is hidden before finishing, so it does not reappear at its
	    				// original place during the fade-out transition.
	    				view.setVisibility(View.INVISIBLE);

	    				mActivity.finish();
	    				mActivity.overridePendingTransition(0,R.anim.fade_out);
	    			}
	    		});
	    		view.startAnimation(animation);
	    	}
	    }
	

	/**
	 * One page cell per image URL, which is its object data.
	 */
	private class SlideshowItemIndicator extends GBRecyclerViewIndicator<RelativeLayout, String, CommonListCellBaseUIParameters>
	{

		public SlideshowItemIndicator(String imageUrl) {
			super(imageUrl);
		}

		@Override
		public RelativeLayout getViewCell(Context context, ViewGroup parent)
		{
			// Inflated without a parent, so the XML root's layout params are not applied here.
			return (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.photo_slideshow_view, null, false);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<RelativeLayout> holder, CommonListCellBaseUIParameters uiParameters)
		{
			ViewGroup mainContainer = (ViewGroup) holder.getView().findViewById(R.id.container);

			ViewGroup.LayoutParams params = mainContainer.getLayoutParams();
			// Setting the container to the screen width makes each page fill exactly one screen
			// width in the pager.
			params.width = UiUtils.getScreenWidth(holder.getView().getContext());
			mainContainer.setLayoutParams(params);
			
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<RelativeLayout> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int lastCellPosition)
		{

			// Each refresh loads the cell's URL again, going through the loader's cache.
			TouchImageView imageView = (TouchImageView) holder.getView().findViewById(R.id.iv_photo);
			
			GBImageLoader loader = GBImageLoader.Companion.init();
			loader.url(getObjectData());
			loader.displayInto(imageView);
			loader.useCache();
			loader.loadImage();
			
			imageView.setListener(new TouchImageView.ImageTouchListener()
			{
				@Override
				public void setOnLongPress()
				{

					GBLog.d(TAG, "onImageLongPress");
				}

				@Override
				public void setOnClick()
				{					
					GBLog.d(TAG, "onImageClick");
				}
			});			
	
			// A fresh listener on every refresh, so a recycled cell never carries over another
			// image's gesture state.
			imageView.setOnTouchListener(new OnTouchImplementation(mActivity,imageView));
         			
			    
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String object) {
			// UI parameters are generated from the URL alone.
			return new CommonListCellBaseUIParameters().generateParameters(object);
		}
		
	}

}
