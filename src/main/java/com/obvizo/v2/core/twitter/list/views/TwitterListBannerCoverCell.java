/*
 * A Twitter account header view. The constructor inflates the cover layout, keeps its child views
 * and hides the banner and bio. initUI fills the avatar, the name, a joined counts line and a
 * follow button that opens the account's page with ACTION_VIEW. setText styles a text view and
 * hides it when its text is empty, and subclasses reuse it and the protected views.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;

/**
 * The Twitter account over its tweets: its picture, its name, its counts of tweets, followers
 * and followings, and a button that opens its page to follow it.
 */
public class TwitterListBannerCoverCell extends LinearLayout {

    /**
     * The fields are protected so that TwitterListPhotoCoverCell can fill the banner image and
     * bio, which this class keeps hidden.
     */
    protected View mTopViewSpacing;
    protected ImageView mBannerImage;
    protected ImageView mAvatar;
    protected TextView mName;
    protected TextView mBio;
    protected TextView mCounts;
    protected GBButton mFollowButton;

    public TwitterListBannerCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_cover_cell, this, true);
        mTopViewSpacing = findViewById(R.id.twitterCoverTopSpacing);
        mBannerImage = findViewById(R.id.ivTwitterCoverBanner);
        mAvatar = findViewById(R.id.ivTwitterCoverAvatar);
        mName = findViewById(R.id.tvTwitterCoverName);
        mBio = findViewById(R.id.tvTwitterCoverBio);
        mCounts = findViewById(R.id.tvTwitterCoverCounts);
        mFollowButton = findViewById(R.id.btnTwitterCoverFollow);
        // This class never shows the banner or bio again; only the photo subclass does, after its
        // call to initUI.
        mBannerImage.setVisibility(GONE);
        mBio.setVisibility(GONE);
    }

    /**
     * A null count is left out; without infos (no name) the cell shows nothing but its colour.
     * The button's settings give its fill and font; the follow colours and border width are not
     * drawn (the callers give no border, and the account's follow state is not known here).
     */
    public void initUI(Activity activity, int backgroundColor, String largeThumbnail, float pictureRadius, String name, int nameColor, Typeface nameFont, int nameSize,
                       String nbTweets, String nbFollowers, String nbFollowing, int infosColor, Typeface infosFont, int infosSize,
                       int followColorOnShape, int followBorderWidth, int followColorOff, int followFillColorOff, int followColorOn,
                       final String screenName, String userId, GBSettingsButton followButton, String sectionId, GBTwitterPageInfos pageInfos) {
        setBackgroundColor(backgroundColor);
        // With no valid thumbnail, no image is loaded. Otherwise the avatar gets a rounded shape
        // of pictureRadius dp, converted to pixels, and clips to that outline so the loaded image
        // has rounded corners.
        if (Utils.isStringValid(largeThumbnail)) {
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(UiUtils.convertDpToPixel(pictureRadius));
            mAvatar.setBackground(frame);
            mAvatar.setClipToOutline(true);
            DataManager.instance().loadItemImage(largeThumbnail, mAvatar, null);
        }
        // Visibility is set on each call, so a later call without a thumbnail hides an avatar
        // shown earlier.
        mAvatar.setVisibility(Utils.isStringValid(largeThumbnail) ? VISIBLE : GONE);
        setText(mName, name, nameColor, nameFont, nameSize);
        StringBuilder counts = new StringBuilder();
        // Each count is paired with its language key. Null counts are skipped, and the rest are
        // joined with two spaces: 120, null and 45 give only the tweets and following parts. With
        // all three null the line is empty, and setText hides it.
        String[][] values = {{nbTweets, "TwitterTweets"}, {nbFollowers, "TwitterFollowers"}, {nbFollowing, "TwitterFollowing"}};
        for (String[] value : values) {
            if (value[0] != null) {
                counts.append(counts.length() > 0 ? "  " : "").append(value[0]).append(' ').append(Languages.getLanguageString(value[1]));
            }
        }
        setText(mCounts, counts.toString(), infosColor, infosFont, infosSize);
        // The button is hidden when screenName is not valid, but its style, text and listener are
        // still set.
        mFollowButton.setVisibility(Utils.isStringValid(screenName) ? VISIBLE : GONE);
        GBButtonGlobalStyleHelper.startHelperButton(mFollowButton).styleButtonWithLevel(1, followButton);
        // A title in the button settings wins; without one the localised follow label is used.
        // followButton must not be null, because its title is read here.
        mFollowButton.setText(Utils.isStringValid(followButton.getTitle()) ? followButton.getTitle() : Languages.getLanguageString("TwitterFollow"));
        mFollowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // screenName is final so the listener can capture it. The page address is built at
                // click time from the screen name.
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + screenName)));
            }
        });
    }

    /**
     * Every styled text goes through this method. The size is in sp, and the view is hidden when
     * the text is not valid, so an empty name or counts line takes no space.
     */
    protected void setText(TextView view, String text, int color, Typeface typeface, int size) {
        view.setText(text);
        view.setTextColor(color);
        view.setTypeface(typeface);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setVisibility(Utils.isStringValid(text) ? VISIBLE : GONE);
    }

    /**
     * This casts the current layout params to margin params. The cell must therefore already have
     * layout params from a parent that supports margins.
     */
    public void setTopMargin(int topMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.topMargin = topMargin;
        setLayoutParams(params);
    }

    /**
     * @return the space over the content, as high as a transparent navbar over the cell
     */
    public View getTopViewSpacing() {
        return mTopViewSpacing;
    }
}
