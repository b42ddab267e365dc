/*
 * Static helpers for login form visuals. They build rectangle backgrounds with a 1dp stroke for
 * buttons and fields. A field error effect gives the field a red outline, shakes it, and after 2.5
 * seconds restores its normal background. A checkbox StateListDrawable draws a white bordered box
 * when unchecked and a scaled bitmap tinted with a colour filter when checked. A further helper
 * reads whether terms must be accepted from Settings.
 */
package com.obvizo.v2.core.users.v1.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

public class LoginUtils 
{
	/**
	 * Corners are rounded to 3dp only when hasPrettyContour is true, and the 1dp stroke is always
	 * drawn. Each call returns a new drawable.
	 */
	public static GradientDrawable createButtonBackground(Context context, int backgroundColor, int contourColor, boolean hasPrettyContour)
	{
		GradientDrawable backgroundShape = new GradientDrawable();
		backgroundShape.setShape(GradientDrawable.RECTANGLE);
		if(hasPrettyContour)
			backgroundShape.setCornerRadius(UiUtils.convertDpToPixel(3, context));
		backgroundShape.setStroke(UiUtils.convertDpToPixel(1, context), contourColor);
		backgroundShape.setColor(backgroundColor);
		
		return backgroundShape;
	}
	
	/**
	 * Builds the same shape as createButtonBackground; setErrorState calls it with Color.RED as
	 * the contour.
	 */
	private static GradientDrawable createErrorBackground(Context context, int backgroundColor, int contourColor, boolean hasPrettyContour)
	{
		GradientDrawable backgroundShape = new GradientDrawable();
		backgroundShape.setShape(GradientDrawable.RECTANGLE);
		if(hasPrettyContour)
			backgroundShape.setCornerRadius(UiUtils.convertDpToPixel(3, context));
		backgroundShape.setStroke(UiUtils.convertDpToPixel(1, context), contourColor);
		backgroundShape.setColor(backgroundColor);
		
		return backgroundShape;
	}
	
	/**
	 * 
	 * @param inputView : Item concerned by error
	 * @param backgroundColor : background color normal case
	 * @param contourColor : color normal state
	 * @param hasPrettyContour : when false it means border radius = 0
	 */
	public static void animateFieldError(final View inputView, final int backgroundColor, final int contourColor, final boolean hasPrettyContour)
	{
		// The red outline is set before the shake starts, so the field is red for the whole 500 ms
		// animation and stays red until the delayed restore.
		setErrorState(inputView, backgroundColor, Color.RED, hasPrettyContour);
		processErrorTranslateAnimationWithView(inputView);
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the UI thread. Each call schedules its own restore 2500 ms later.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setNormalState(inputView, backgroundColor, contourColor, hasPrettyContour);
				
			}
		}, 2500);
	}
	
	private static void setErrorState(View inputView, int backgroundColor, int contourColor, boolean hasPrettyContour)
	{
		GradientDrawable errorDrawable = createErrorBackground(inputView.getContext(), backgroundColor, contourColor, hasPrettyContour);
		inputView.setBackground(errorDrawable);
	}
	
	private static void setNormalState(View inputView, int backgroundColor, int contourColor, boolean hasPrettyContour)
	{
		GradientDrawable errorDrawable = createButtonBackground(inputView.getContext(), backgroundColor, contourColor, hasPrettyContour);
		inputView.setBackground(errorDrawable);
	}
	
	private static void processErrorTranslateAnimationWithView(View inputView)
	{
		// Five 100 ms translations start 100 ms apart, so the shake lasts 500 ms. With d as 40dp
		// in pixels, their targets are +d, -2d, +2d, -2d and +d. Passing true to AnimationSet
		// makes the steps share one interpolator.
		int translationDistance = UiUtils.convertDpToPixel(40, inputView.getContext());
		
		AnimationSet translateAnimationsSet = new AnimationSet(true);
		TranslateAnimation translateToRight = new TranslateAnimation(-0, +translationDistance, 0, 0);
		translateToRight.setDuration(100);
		translateAnimationsSet.addAnimation(translateToRight);
		
		TranslateAnimation translateToLeft = new TranslateAnimation(-0, -2 * translationDistance, 0, 0);
		translateToLeft.setDuration(100);
		translateToLeft.setStartOffset(100);
		translateAnimationsSet.addAnimation(translateToLeft);
		
		TranslateAnimation translateToRight2 = new TranslateAnimation(-0, +translationDistance * 2, 0, 0);
		translateToRight2.setDuration(100);
		translateToRight2.setStartOffset(200);
		translateAnimationsSet.addAnimation(translateToRight2);
		
		TranslateAnimation translateToLeft2 = new TranslateAnimation(-0, -2 * translationDistance, 0, 0);
		translateToLeft2.setDuration(100);
		translateToLeft2.setStartOffset(300);
		translateAnimationsSet.addAnimation(translateToLeft2);
		
		TranslateAnimation translateToMiddle = new TranslateAnimation(-0, +translationDistance, 0, 0);
		translateToMiddle.setDuration(100);
		translateToMiddle.setStartOffset(400);
		translateAnimationsSet.addAnimation(translateToMiddle);
		
		inputView.startAnimation(translateAnimationsSet);
	}
	
	public static StateListDrawable createCheckboxDrawable(Context context, int colorFill, int colorBorder, int sizeCheckboxPx)
	{
		// StateListDrawable uses the first state set that matches, and the empty set matches any
		// state. The checked entry must therefore be added before it.
		StateListDrawable res = new CheckBoxStateDrawable(colorFill);
		res.addState(new int[]{android.R.attr.state_checked}, createFieldCheckboxOnStateDrawable(context, sizeCheckboxPx));
		res.addState(new int[0], createFieldCheckboxOffStateDrawable(context, colorBorder, sizeCheckboxPx));
		return res;
	}
	
	private static Drawable createFieldCheckboxOnStateDrawable(Context context, int sizeCheckboxPx)
	{
		//Scale the on state bitmap to the same size as the off state drawable
		Bitmap bmOn = Bitmap.createScaledBitmap(((BitmapDrawable) context.getResources().getDrawable(R.drawable.form_checkbox_on)).getBitmap(), sizeCheckboxPx, sizeCheckboxPx, true);
		// With DENSITY_NONE the bitmap is not rescaled for screen density, so it keeps exactly
		// sizeCheckboxPx pixels, the same size as the off-state drawable.
		bmOn.setDensity(Bitmap.DENSITY_NONE);
		return new BitmapDrawable(context.getResources(), bmOn);
	}
	
	private static GradientDrawable createFieldCheckboxOffStateDrawable(Context context, int borderColor, int sizeCheckboxPx)
	{
		GradientDrawable drawableOff = new GradientDrawable();
		drawableOff.setShape(GradientDrawable.RECTANGLE);
		drawableOff.setCornerRadius(UiUtils.convertDpToPixel(2, context));
		drawableOff.setStroke(UiUtils.convertDpToPixel(1, context), borderColor);
		drawableOff.setColor(Color.WHITE);
		// Setting the size gives the off state an intrinsic size equal to the on bitmap.
		drawableOff.setSize(sizeCheckboxPx, sizeCheckboxPx);
		return drawableOff;
	}
	
	/**
	 * Class to manage state on checkbox thanks to StateListDrawable and a color filter.
	 */
	private static class CheckBoxStateDrawable extends StateListDrawable
	{
		private int mOnColor;
		
		public CheckBoxStateDrawable(int onColor)
		{
			super();
			mOnColor = onColor;
		}
		
		/**
		 * Checked applies colorFill to the whole drawable with SRC_ATOP, which tints only
		 * non-transparent pixels. A non-empty unchecked state set clears the filter. An empty or
		 * null state set leaves the filter as it is. The call then goes to the superclass, which
		 * picks the matching child drawable.
		 */
		@Override
		protected boolean onStateChange(int[] states)
		{
			if (states != null) 
			{
				boolean isChecked = false;
				for (int state : states) 
				{
					if (state == android.R.attr.state_checked) 
						isChecked = true;
				}
				if (isChecked)
					super.setColorFilter(mOnColor, PorterDuff.Mode.SRC_ATOP);
				else if (states.length > 0)
					super.clearColorFilter();
			}
			return super.onStateChange(states);
		}

		/**
		 * Returning true makes the hosting view pass its drawable state changes here, which
		 * onStateChange needs.
		 */
		@Override
		public boolean isStateful() {
			return true;
		}
	}
	
	/**
	 * Reads the login terms setting from Settings each time it is called.
	 */
	public static boolean mustAcceptTerms()
	{
		return Settings.getGbsettingsLoginShouldacceptterms();
	}
}
