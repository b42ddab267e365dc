/*
 * A frame that inflates view_loadmore into itself and keeps its progress bar so callers can
 * recolour the spinner; the one- and two-argument constructors chain to the three-argument one, so
 * inflation happens exactly once.
 */
package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obvizo.thisisanfield1.R;

public class LoadMoreView extends FrameLayout{

    private ProgressBar mProgressBar;

    public LoadMoreView(Context context) {
        this(context,null);
    }

    public LoadMoreView(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public LoadMoreView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);

        View view = inflate(context, R.layout.view_loadmore,this);
        mProgressBar = (ProgressBar)view.findViewById(R.id.loadmore_progressbar);

    }

    public void setProgressColor(int color){
        // MULTIPLY tints the spinner drawable, so a white pixel takes on the given colour.
        mProgressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

}
