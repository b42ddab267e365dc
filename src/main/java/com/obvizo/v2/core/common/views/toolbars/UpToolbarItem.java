/*
 * Toolbar item inflated from toolbar_up_badged_button, with a numbered BADGE-style badge. Its
 * initUI takes no Context, uses no padding and CENTER_INSIDE scaling, and builds the same
 * selected, disabled and default icon states as the other items. The one difference is that the
 * disabled icon comes from UiUtils.createDisabledBitmap. The click listener is attached to the
 * item itself rather than to the inner button.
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

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;

public class UpToolbarItem extends CommonToolbarItem {


    public UpToolbarItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.toolbar_up_badged_button, this, true);
    }

    public UpToolbarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.toolbar_up_badged_button, this, true);
    }

    public UpToolbarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.toolbar_up_badged_button, this, true);
    }

    public void initUI(String sectionUid, Bitmap normalBitmap,
                       final AbstractToolbar.CommonToolbarListener listener, ItemType type) {

        this.mImageButton = (ImageButton) findViewById(R.id.toolbar_item);
        this.mNumBadge = (NumericBadge) findViewById(R.id.badge);
        mNumBadge.initButtonUI(NumericBadge.NumToolbarType.BADGE, -1);
        GBApplication.getAppResources();

        mImageButton.setPadding(0, 0, 0, 0);

        mImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Called right after the button is found, since setType sets the button's accessibility
        // label.
        setType(type);
        final BitmapDrawable selectedIcon = createToolbarIconOn(normalBitmap, sectionUid);
        final BitmapDrawable unSelectedIcon = createToolbarIconOff(normalBitmap, sectionUid);
        final StateListDrawable bd = new StateListDrawable();
        bd.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
        // The disabled state uses createDisabledBitmap instead of the opacity-125 copy used for
        // the FAVORITE default below.
        bd.addState(new int[]{-android.R.attr.state_enabled}, new BitmapDrawable(getResources(), UiUtils.createDisabledBitmap(unSelectedIcon.getBitmap())));

        // The empty state set must stay last, or it would hide the selected and disabled entries;
        // only FAVORITE shows the faded off icon by default.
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


        if (listener != null) {
            // The listener is set on the item, and the callback receives the item so the receiver
            // can read its type.
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.notifyToolbarButtonClicked(UpToolbarItem.this);
                }
            });
        }

    }
}
