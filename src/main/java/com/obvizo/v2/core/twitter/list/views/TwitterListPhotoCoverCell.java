/*
 * Adds a photo banner and a bio to the banner cover cell. Its initUI passes the shared arguments,
 * in another order, to the parent's initUI. It then loads the banner and styles the bio through
 * the inherited setText.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;

/**
 * The Twitter account over its tweets, as a photo cover: its banner image, then its picture, its
 * name, its bio, its counts and its follow button.
 */
public class TwitterListPhotoCoverCell extends TwitterListBannerCoverCell {

    public TwitterListPhotoCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initUI(Activity activity, String bannerImage, String largeThumbnail, String name, int nameColor, Typeface nameFont, int nameSize,
                       String bio, int bioColor, Typeface bioFont, int bioSize, String nbTweets, String nbFollowers, String nbFollowing,
                       int infosColor, Typeface infosFont, int infosSize, int followColorOnShape, int followBorderWidth, int followColorOff,
                       int followFillColorOff, int followColorOn, float pictureRadius, int backgroundColor, String screenName, String userId,
                       GBSettingsButton followButton, String sectionId) {
        // The parent fills the avatar, name, counts and button. pageInfos is passed as null, since
        // this variant takes none.
        initUI(activity, backgroundColor, largeThumbnail, pictureRadius, name, nameColor, nameFont, nameSize, nbTweets, nbFollowers, nbFollowing,
                infosColor, infosFont, infosSize, followColorOnShape, followBorderWidth, followColorOff, followFillColorOff, followColorOn,
                screenName, userId, followButton, sectionId, null);
        // As with the avatar, the image loads only for a valid address. Visibility is set on each
        // call, so an empty banner hides one shown earlier.
        if (Utils.isStringValid(bannerImage)) {
            DataManager.instance().loadItemImage(bannerImage, mBannerImage, null);
        }
        mBannerImage.setVisibility(Utils.isStringValid(bannerImage) ? VISIBLE : GONE);
        // The bio goes through setText, so it shows only when its text is valid.
        setText(mBio, bio, bioColor, bioFont, bioSize);
    }
}
