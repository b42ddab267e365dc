/*
 * Animates a view's layout height from its height at construction time to a target height, setting
 * the layout parameter and requesting a new layout on each frame.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BackAnimation extends Animation
{
    View view;
    int targetHeight;
    int originalHeight;
    int extraHeight;

    public BackAnimation(View view, int targetHeight, boolean down)
    {
        this.view = view;
        this.targetHeight = targetHeight;
        originalHeight = view.getHeight();
        extraHeight = this.targetHeight - originalHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
    	// Linear in interpolatedTime: with original 100 and target 300, extra is 200, so t=0.5
    	// gives 300-200*0.5=200 and t=1 gives 300.
    	int height = (int) (targetHeight-extraHeight*(1.0f-interpolatedTime));
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }
}
