/*
 * Custom banner that registers itself with BannerMessageManager under its banner id and observes
 * that holder while attached to a window. It animates in to show a coloured message, and animates
 * out when the value becomes null. The id should be set through setBannerId before the view is
 * attached, because onAttachedToWindow looks up the holder by the current id. Timed messages hide
 * by posting null back through the manager, so all views sharing that id hide together. When
 * attached to a CommonNavbar, it keeps its top padding just below the navbar.
 */
package com.obvizo.v2.core.common.banner_message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;

/**
 * View displaying a banner message (success, warning or error) provided by the BannerMessageManager.
 */

public class BannerMessageView extends RelativeLayout implements View.OnClickListener {

    /**
     * Holder received from the manager. It is replaced on each setBannerId and again in
     * onAttachedToWindow, so a holder passed to setBannerLiveData before attach is replaced there.
     */
    private MutableLiveData<BannerMessageManager.BannerMessageData> mBannerLiveData;
    /**
     * Last message drawn, used to skip redrawing an identical message; hideView resets it to null.
     */
    private BannerMessageManager.BannerMessageData mDisplayedBannerMessage;
    /**
     * Main-thread handler that only ever holds the auto-hide runnable, so clearing all its
     * callbacks cancels a pending hide.
     */
    private Handler mHandler;
    /**
     * Held weakly so the banner does not keep the navbar alive.
     */
    private WeakReference<CommonNavbar> mNavbarAttachment;
    private String mBannerId = "";
    private boolean mIsStaticBannerId = false;
    private LiveData<Boolean> mIsNavbarDisplayedLiveData;
    /**
     * Remembers exactly which LiveData the observer was added to, so detach removes it from that
     * holder even if mBannerLiveData has changed since.
     */
    private LiveData<BannerMessageManager.BannerMessageData> mObservedBannerLiveData;
    private Observer<BannerMessageManager.BannerMessageData> mBannerObserver;

    public BannerMessageView(Context context) {
        super(context);

        initUI();
    }

    public BannerMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUI();
    }

    public BannerMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initUI();
    }

    private void initUI() {
        // Inflated with attachToRoot true, so the layout's children become direct content of this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.common_navbar_error_banner, this, true);

        GBLinearLayout bannerContainer = (GBLinearLayout) findViewById(R.id.view_banner_container);
        bannerContainer.setIsRtl(Settings.getGbsettingsIsrtl());

        // Tapping anywhere on the banner hides the message for its id through the manager.
        setOnClickListener(this);
        mHandler = new Handler(Looper.getMainLooper());

        mBannerId = "";
        mBannerLiveData = new MutableLiveData<>();
    }

    private void refreshMargins() {
        if (mNavbarAttachment != null && mNavbarAttachment.get() != null) {
            CommonNavbar navbar = mNavbarAttachment.get();
            // Requires the navbar's layout params to be MarginLayoutParams. The top padding is the
            // navbar's top margin plus its height; for example, a margin of 24 and a height of 56
            // give a padding of 80 px.
            int toolbarTopPadding = ((MarginLayoutParams) navbar.getLayoutParams()).topMargin;
            setPadding(0, toolbarTopPadding + navbar.getNavBarHeight(), 0, 0);
        }
    }

    /**
     * Displays the given message in the banner, unless it is already the displayed one.
     */
    private void displayMessage(BannerMessageManager.BannerMessageData messageData) {
        // A repeat of the displayed message falls to the else branch and does not restart the
        // animation or the timeout.
        if (mDisplayedBannerMessage == null || mDisplayedBannerMessage.isDifferentMessage(messageData)) {
            mDisplayedBannerMessage = messageData;
            refreshMargins();
            // Each type picks its background colour from uiParams and an icon; ORANGE_WARNING
            // shares WARNING's icon and only differs in colour.
            switch (messageData.getType()) {
                case SUCCESS:
                    findViewById(R.id.view_banner_container).setBackgroundColor(uiParams.successBgColor);
                    ((ImageView) findViewById(R.id.view_iv_icon)).setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.ic_mat_success));
                    break;
                case WARNING:
                    findViewById(R.id.view_banner_container).setBackgroundColor(uiParams.warningBgColor);
                    ((ImageView) findViewById(R.id.view_iv_icon)).setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.ic_mat_info));
                    break;
                case ORANGE_WARNING:
                    findViewById(R.id.view_banner_container).setBackgroundColor(uiParams.orangeWarningBgColor);
                    ((ImageView) findViewById(R.id.view_iv_icon)).setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.ic_mat_info));
                    break;
                case ERROR:
                    findViewById(R.id.view_banner_container).setBackgroundColor(uiParams.errorBgColor);
                    ((ImageView) findViewById(R.id.view_iv_icon)).setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.ic_mat_error_outline));
                    break;
            }
            ((ImageView) findViewById(R.id.view_iv_icon)).setColorFilter(
                    Color.WHITE, PorterDuff.Mode.MULTIPLY);

            ((GBTextView) findViewById(R.id.view_tv_title)).setText(messageData.getMessage());
            ((GBTextView) findViewById(R.id.view_tv_title)).setTextColor(uiParams.textColor);

            // Any running animation is cleared first so that a hide animation in progress does not
            // overlap the show animation.
            Animation bottomUp = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_in_top_to_bottom_minimal_searchbar);
            clearAnimation();
            setVisibility(View.VISIBLE);
            startAnimation(bottomUp);

            // Cancels the pending auto-hide of the previous message. For example, a 3000 ms
            // message replaced after 1000 ms by one with timeout 0 stays on screen.
            mHandler.removeCallbacksAndMessages(null);
            //publish a self runnable which removes the message
            // from the screen after the timeout in milliseconds
            if (messageData.getTimeout() > 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hides through the manager rather than calling hideView directly, so the
                        // null reaches every observer of this id and hideView clears
                        // mDisplayedBannerMessage.
                        BannerMessageManager.getInstance().hideMessage(getBannerId());
                    }
                }, messageData.getTimeout());
            }
        } else {
            // Same message as the one displayed: the view is made visible again while the original
            // timeout keeps running.
            setVisibility(View.VISIBLE);
        }

        if (messageData.getMessage() != null) {
            // Announced on every delivery, including repeats, so screen readers hear the text
            // again.
            announceForAccessibility(messageData.getMessage());
        }
    }

    /**
     * Hides the banner view with an animation bottom to top
     */
    private void hideView() {
        // Cleared even when the view is already hidden, so the next message, even an identical
        // one, is fully displayed.
        mDisplayedBannerMessage = null;
        if (getVisibility() == View.VISIBLE) {
            Animation topDown = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_out_bottom_to_top_minimal_searchbar);
            clearAnimation();
            setVisibility(View.GONE);
            startAnimation(topDown);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looks the holder up again by the current id and static flag. Once the owner is started,
        // LiveData delivers its latest value to the new observer, so a message posted before
        // attach is shown on attach.
        mBannerLiveData = BannerMessageManager.getInstance().attachBannerView(getBannerId(),
                mIsStaticBannerId);
        // The context must be a LifecycleOwner; the observer is bound to that lifecycle and is
        // removed when this view is detached.
        mObservedBannerLiveData = mBannerLiveData;
        mBannerLiveData.observe((LifecycleOwner) getContext(), mBannerObserver = new Observer<BannerMessageManager.BannerMessageData>() {
                    @Override
                    public void onChanged(BannerMessageManager.BannerMessageData messageModel) {
                        if (messageModel != null) {
                            displayMessage(messageModel);
                        } else {
                            hideView();
                        }
                    }
                }
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the observer from the exact holder it was added to, so it does not stay
        // registered after the view leaves the window.
        if (mObservedBannerLiveData != null && mBannerObserver != null) {
            mObservedBannerLiveData.removeObserver(mBannerObserver);
        }
        // For ids attached as static, the manager keeps the holder, so its latest message is still
        // there for the next view using that id.
        if (Utils.isStringValid(mBannerId)) {
            BannerMessageManager.getInstance().detachBannerView(mBannerId);
        }
    }

    /**
     * Use this method to attach the banner view with a CommonNavbar
     * The Banner view will be stacked right below the navbar, having its top padding refreshed every time
     * the navbar state changes.
     *
     * @param navbar : the toolbar on which we want to attach the banner.
     */
    public void attachNavbar(CommonNavbar navbar) {
        if (navbar != null) {
            mNavbarAttachment = new WeakReference<>(navbar);
            mIsNavbarDisplayedLiveData = mNavbarAttachment.get().getIsNavbarDisplayedLiveData();
            // Any change in the navbar's display state recalculates the padding; the Boolean value
            // itself is not used.
            mIsNavbarDisplayedLiveData.observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean emptyToolbarVisible) {
                    refreshMargins();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        BannerMessageManager.getInstance().hideMessage(getBannerId());
    }

    public String getBannerId() {
        return mBannerId;
    }

    public void setBannerId(String bannerId) {
        setBannerId(bannerId, false);
    }

    /**
     * Registers with the manager immediately, so messages can be posted to this id before the view
     * is attached.
     */
    public void setBannerId(String bannerId, boolean isStaticBannerId) {
        mBannerId = bannerId;
        mIsStaticBannerId = isStaticBannerId;
        mBannerLiveData = BannerMessageManager.getInstance().attachBannerView(getBannerId(), mIsStaticBannerId);
    }

    public MutableLiveData<BannerMessageManager.BannerMessageData> getBannerLiveData() {
        return mBannerLiveData;
    }

    /**
     * A null argument is ignored and the current holder is kept.
     */
    public void setBannerLiveData(MutableLiveData<BannerMessageManager.BannerMessageData> bannerLiveData) {
        if (bannerLiveData != null) mBannerLiveData = bannerLiveData;
    }

    /**
     * Background colours per type and the text colour read by displayMessage.
     */
    public class UIParams {
        public int errorBgColor = Color.parseColor("#D80101");
        public int warningBgColor = Color.parseColor("#F6C244");
        public int orangeWarningBgColor = Color.parseColor("#E78437");
        public int successBgColor = Color.parseColor("#53A351");
        public int textColor = Color.WHITE;
    }

    /**
     * Created per view, so changing its fields affects only this banner.
     */
    private final UIParams uiParams = new UIParams();

}
