/*
 * Shared base for the toolbar buttons: a frame holding an ImageButton and a NumericBadge that
 * subclasses find in their initUI, plus an ItemType that AbstractToolbar uses to look items up.
 * Setting the type also sets the button's accessibility text, so mImageButton must be assigned
 * first. The two static factories build a section's on and off icons from its configured colour
 * and optional texture. The setEnabled and setSelected overrides keep the inner button's state and
 * labels in step with the frame.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

public abstract class CommonToolbarItem extends FrameLayout {

    public enum ItemType {
        SHARE,
        COMMENT,
        FONT_PLUS,
        FONT_MINUS,
        FAVORITE,
        PURCHASE, ADD
    }

    /**
     * Both stay null until a subclass's initUI assigns them, so setType and setBadgeNumber must
     * not be called earlier.
     */
    public ImageButton mImageButton;
    public NumericBadge mNumBadge;
    /**
     * Null until setType runs, so an earlier setSelected skips the FAVORITE branch.
     */
    private ItemType mType;

    public CommonToolbarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommonToolbarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonToolbarItem(Context context) {
		super(context);
	}

    public void setType(ItemType type){
        this.mType = type;
        initAccessibilityLabel();
    }

    public ItemType getType(){
        return mType;
    }

    /**
     * The texture is fetched only when the section configures a texture URL; otherwise null is
     * passed to createTexturedOrColoredBitmap along with the selected colour.
     */
    public static BitmapDrawable createToolbarIconOn(Bitmap backgroundBitmap, String sectionUid) {
        String gbsettingsSectionDetailToolbarIconsSelectedtextureImageurl = Settings.getGbsettingsSectionDetailToolbarIconsSelectedtextureImageurl(sectionUid);
        Bitmap textureBitmap = null;
        if (gbsettingsSectionDetailToolbarIconsSelectedtextureImageurl != null) {
            textureBitmap = DataManager.instance().getSettingsBitmap(gbsettingsSectionDetailToolbarIconsSelectedtextureImageurl);
        }
        final int gbsettingsSectionDetailToolbarIconsSelectedcolor = Settings.getGbsettingsSectionDetailToolbarIconsSelectedcolor(sectionUid);
        Bitmap iconOnBitmap = UiUtils.createTexturedOrColoredBitmap(backgroundBitmap, textureBitmap, gbsettingsSectionDetailToolbarIconsSelectedcolor);
        return new BitmapDrawable(GBApplication.getAppResources(), iconOnBitmap);
    }

    /**
     * Takes the same steps as createToolbarIconOn, but reads the section's normal-state texture
     * URL and colour.
     */
    public static BitmapDrawable createToolbarIconOff(Bitmap backgroundBitmap, String sectionUid) {
        String gbsettingsSectionDetailToolbarIconsNormaltextureImageurl = Settings.getGbsettingsSectionDetailToolbarIconsNormaltextureImageurl(sectionUid);
        Bitmap textureBitmap = null;
        if (gbsettingsSectionDetailToolbarIconsNormaltextureImageurl != null) {
            textureBitmap = DataManager.instance().getSettingsBitmap(gbsettingsSectionDetailToolbarIconsNormaltextureImageurl);
        }
        final int gbsettingsSectionDetailToolbarIconsNormalcolor = Settings.getGbsettingsSectionDetailToolbarIconsNormalcolor(sectionUid);
        Bitmap iconOffBitmap = UiUtils.createTexturedOrColoredBitmap(backgroundBitmap, textureBitmap, gbsettingsSectionDetailToolbarIconsNormalcolor);
        return new BitmapDrawable(GBApplication.getAppResources(), iconOffBitmap);
    }


    public void setBadgeNumber(int number) {
        this.mNumBadge.setNumber(number);
    }

    /**
     * FAVORITE has no case here: its label depends on selection, so setSelected sets it instead.
     */
    private void initAccessibilityLabel() {
        switch (mType) {
            case SHARE:
                mImageButton.setContentDescription(Languages.getAccessibilityToolbarShareButton());
                break;
            case COMMENT:
                mImageButton.setContentDescription(Languages.getAccessibilityToolbarCommentButton());
                break;
            case FONT_PLUS:
                mImageButton.setContentDescription(Languages.getAccessibilityToolbarFontPlusButton());
                break;
            case FONT_MINUS:
                mImageButton.setContentDescription(Languages.getAccessibilityToolbarFontMinusButton());
                break;
            case PURCHASE:
                mImageButton.setContentDescription(Languages.getAccessibilityToolbarBuyButton());
                break;
            case ADD:
                mImageButton.setContentDescription(Languages.getAccessibilityToolbarAddEventButton());
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mImageButton != null) {
            mImageButton.setEnabled(enabled);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mType == ItemType.FAVORITE) {
            mImageButton.setContentDescription(selected ? Languages.getAccessibilityToolbarRemoveFavesButton() : Languages.getAccessibilityToolbarAddFavesButton());
        }
    }

}
