/*
 * Toolbar item whose button and badge come from classic_toolbar_item, which every constructor
 * inflates into the item. initUI must run before the item is used: it finds the button and badge,
 * builds a StateListDrawable from the section's on and off icons, and sets the type, which needs
 * the button already found for its accessibility label. It then sizes the item for a LinearLayout
 * slot and wires clicks to the listener.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;

public class ClassicToolbarItem extends CommonToolbarItem {

    public ClassicToolbarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.classic_toolbar_item, this, true);
    }

    public ClassicToolbarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.classic_toolbar_item, this, true);
    }

    public ClassicToolbarItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.classic_toolbar_item, this, true);
    }

    public void initUI(String sectionUid, Context context, Bitmap normalBitmap, final AbstractToolbar.CommonToolbarListener listener, ItemType type) {
        this.mImageButton = (ImageButton) findViewById(R.id.toolbar_item);
        mNumBadge = (NumericBadge) findViewById(R.id.badge);
        mNumBadge.initButtonUI(NumericBadge.NumToolbarType.BADGE, -1);
        // Only vertical padding is applied; FIT_CENTER then scales the icon into the remaining
        // space.
        int buttonPadding = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_down_icon_padding);
        mImageButton.setPadding(0, buttonPadding, 0, buttonPadding);
        mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageButton.setBackgroundResource(0);

        final BitmapDrawable selectedIcon = createToolbarIconOn(normalBitmap, sectionUid);
        final BitmapDrawable unSelectedIcon = createToolbarIconOff(normalBitmap, sectionUid);
        final StateListDrawable bd = new StateListDrawable();

        // StateListDrawable picks the first entry whose states all match, so selected wins over
        // disabled: a selected, disabled button shows the on icon.
        bd.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
        bd.addState(new int[]{-android.R.attr.state_enabled}, new BitmapDrawable(getResources(), UiUtils.adjustOpacity(unSelectedIcon.getBitmap(), 125)));
        setType(type);
        // The empty state set matches anything, so it must be added last. When not selected,
        // FAVORITE falls back to the faded off icon, while every other type shows the on icon.
        switch (type) {
            case FAVORITE:
                //default state is disabled -> opacity
                bd.addState(new int[]{}, new BitmapDrawable(getResources(), UiUtils.adjustOpacity(unSelectedIcon.getBitmap(), 125)));
                break;
            default:
                // default state
                bd.addState(new int[]{}, selectedIcon);
                break;
        }
        //Assign the state list
        mImageButton.setImageDrawable(bd);

        // These are LinearLayout params, so they only take effect under a LinearLayout parent; the
        // weight of 1 lets the item share spare space with weighted siblings.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        setLayoutParams(params);

        // The callback receives the item rather than the button, so the receiver can read its
        // type.
        if (listener != null) {
            mImageButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.notifyToolbarButtonClicked(ClassicToolbarItem.this);
                }
            });
        }

    }
}
