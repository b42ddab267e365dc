package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;

import java.util.Locale;

/**
 * The avatar of an author: the author's picture, or without one, the initial of the author's
 * name in a disc.
 */
public class AuthorDefaultAvatarView extends FrameLayout {

    private final ImageView mPicture;
    private final TextView mInitial;

    public AuthorDefaultAvatarView(Context context) {
        this(context, null);
    }

    public AuthorDefaultAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicture = new ImageView(context);
        mPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPicture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mInitial = new TextView(context);
        mInitial.setGravity(Gravity.CENTER);
        mInitial.setBackgroundResource(R.drawable.author_default_avatar);
        mInitial.setTextColor(0xFFFFFFFF);
        addView(mInitial, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param pictureUrl the author's picture, or null
     */
    public void setAvatarUI(String pictureUrl, String name) {
        boolean hasPicture = Utils.isStringValid(pictureUrl);
        mPicture.setVisibility(hasPicture ? VISIBLE : GONE);
        mInitial.setVisibility(hasPicture ? GONE : VISIBLE);
        if (hasPicture) {
            DataManager.instance().loadItemImage(pictureUrl, mPicture, null);
        } else {
            mInitial.setText(Utils.isStringValid(name) ? name.substring(0, 1).toUpperCase(Locale.getDefault()) : "");
        }
    }

    /**
     * @param size the size in sp of the initial shown without a picture
     */
    public void setTextSize(int size) {
        mInitial.setTextSize(size);
    }
}
