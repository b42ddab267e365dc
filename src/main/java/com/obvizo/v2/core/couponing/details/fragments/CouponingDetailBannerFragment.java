/*
 * Shows one coupon's detail screen in banner form: a top image with an optional distance label,
 * the title, the shop name, a tappable address, an HTML description, extra infos and a redeem
 * button. newInstance puts the section id and coupon into the fragment arguments, and onCreate
 * reads them back. onCreateView inflates the layout once, looks up its views, then calls
 * setupUISettings before refreshUIContent. That order matters because refreshUIContent reads
 * btnRedeemSettings, which only setupUISettings assigns. All styling comes from per-section
 * Settings keyed by mSectionId.
 */
package com.obvizo.v2.core.couponing.details.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBFrameLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class CouponingDetailBannerFragment extends CouponingDetailBaseFragment implements View.OnClickListener, ObservableWebView.OnScrollChangedCallback {
    /**
     * Redeem button configuration for this section; it is read again in refreshUIContent to choose
     * the button title.
     */
    private GBSettingsButton btnRedeemSettings;
    private GBButton viewBtnRedeem;
    private ViewGroup viewFrameBackground;
    private ViewGroup viewFrameTopDistanceContainer;
    private ViewGroup viewFrameTopImageContainer;
    private ImageView viewIVAddressIcon;
    private ImageView viewIVSeparator;
    private ImageView viewIVTopImageView;
    private ViewGroup viewLayoutAddressContainer;
    private ViewGroup viewMainContainer;
    private ObservableScrollView viewScrollViewContainer;
    private GBTextView viewTVAddress;
    private GBTextView viewTVDescription;
    private GBTextView viewTVInfos;
    private GBTextView viewTVSubtitle;
    private GBTextView viewTVTitle;

    /* Opens the coupon location in a maps application */
    class AddressClickListener implements View.OnClickListener {
        AddressClickListener() {
        }

        public void onClick(View v) {
            if (CouponingDetailBannerFragment.this.mGBCoupon != null && CouponingDetailBannerFragment.this.mGBCoupon.getLocation() != null) {
                // The map link is built from latitude and longitude turned into strings, plus the
                // address text, and opened with a generic VIEW intent.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Utils.getGMapLink(String.valueOf(CouponingDetailBannerFragment.this.mGBCoupon.getLocation().getLat()), String.valueOf(CouponingDetailBannerFragment.this.mGBCoupon.getLocation().getLng()), CouponingDetailBannerFragment.this.mGBCoupon.getAddress())));
                CouponingDetailBannerFragment.this.startActivity(intent);
            }
        }
    }

    /**
     * Returns null instead of a fragment when the coupon is null or the section id fails
     * Utils.isStringNonNull, so callers must check the result before adding it.
     */
    public static CouponingDetailBannerFragment newInstance(Activity parentActivity, String sectionID, GBCoupon iCoupon) {
        if (iCoupon == null || !Utils.isStringNonNull(sectionID)) {
            return null;
        }
        CouponingDetailBannerFragment fragment = new CouponingDetailBannerFragment();
        Bundle args = new Bundle();
        // Section id and coupon go into the arguments Bundle so onCreate can read them back; the
        // coupon must therefore be Serializable. The parent activity is set directly on the
        // instance and is not kept in the Bundle.
        args.putString("EXTRA_SECTION_ID", sectionID);
        args.putSerializable("EXTRA_GB_COUPON_OBJ", iCoupon);
        fragment.setArguments(args);
        fragment.setParentActivity(parentActivity);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Fills the mSectionId and mGBCoupon fields declared outside this file; with no
            // arguments both keep their previous values.
            this.mSectionId = args.getString("EXTRA_SECTION_ID");
            this.mGBCoupon = (GBCoupon) args.getSerializable("EXTRA_GB_COUPON_OBJ");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built and filled only on the first call; later calls return the same
        // container without refreshing it.
        if (this.viewMainContainer == null) {
            this.viewMainContainer = (ViewGroup) inflater.inflate(R.layout.couponing_detail_banner_layout, null, false);
            ((GBFrameLayout) this.viewMainContainer.findViewById(R.id.coupaningDetailContainer)).setIsRtl(Settings.getGbsettingsSectionsIsrtl(this.mSectionId));
            this.viewFrameBackground = (ViewGroup) this.viewMainContainer.findViewById(R.id.frameCouponingDetailBannerBackgroundContainer);
            this.viewFrameTopImageContainer = (ViewGroup) this.viewMainContainer.findViewById(R.id.frameCouponingDetailBannerTopImageContainer);
            this.viewFrameTopDistanceContainer = (ViewGroup) this.viewMainContainer.findViewById(R.id.layoutCouponingDetailBannerDistanceContainer);
            this.viewIVTopImageView = (ImageView) this.viewMainContainer.findViewById(R.id.ivCouponingDetailBannerTopImageBanner);
            this.viewTVTitle = (GBTextView) this.viewMainContainer.findViewById(R.id.tvCouponingDetailBannerTitle);
            this.viewTVSubtitle = (GBTextView) this.viewMainContainer.findViewById(R.id.tvCouponingDetailBannerSubtitle);
            this.viewLayoutAddressContainer = (ViewGroup) this.viewMainContainer.findViewById(R.id.layoutCouponingDetailBannerAddressContainer);
            this.viewIVAddressIcon = (ImageView) this.viewMainContainer.findViewById(R.id.ivCouponingDetailBannerAddressIcon);
            this.viewTVAddress = (GBTextView) this.viewMainContainer.findViewById(R.id.tvCouponingDetailBannerAddress);
            this.viewIVSeparator = (ImageView) this.viewMainContainer.findViewById(R.id.ivCouponingDetailBannerSeparator);
            this.viewTVDescription = (GBTextView) this.viewMainContainer.findViewById(R.id.tvCouponingDetailBannerDescription);
            this.viewTVInfos = (GBTextView) this.viewMainContainer.findViewById(R.id.tvCouponingDetailBannerInfos);
            this.viewBtnRedeem = (GBButton) this.viewMainContainer.findViewById(R.id.btnCouponingDetailBannerRedeemButton);
            this.viewScrollViewContainer = (ObservableScrollView) this.viewMainContainer.findViewById(R.id.scrollViewCouponingDetailBannerLayout);
            // Registers this fragment for scroll change events of the scroll view.
            this.viewScrollViewContainer.addOnScrollChangedCallback(this);
            this.viewTopMargin = this.viewMainContainer.findViewById(R.id.frameCouponingDetailMinimalTopMargin);
            // Makes the top image area at least as tall as the collapsed navbar for this section,
            // so it never shrinks below that height.
            this.viewFrameTopImageContainer.setMinimumHeight(NavbarUtils.getCollapsedNavbarHeight(this.mSectionId));
            // Not every layout has the minimal top margin view, so it may be null here.
            if (this.viewTopMargin != null) {
                this.viewTopMargin.setMinimumHeight(NavbarUtils.getCollapsedNavbarHeight(this.mSectionId));
            }
            // Must run before refreshUIContent, which reads btnRedeemSettings on its redeem button
            // path.
            setupUISettings();
            refreshUIContent(this.mGBCoupon);
        }
        return this.viewMainContainer;
    }

    /**
     * Fonts map to views as follows: the title font goes to the title, the place title font to the
     * shop name subtitle, the place subtitle font to the address text and its icon tint, the
     * detail subtitle font to the description, and the detail infos font to the infos text.
     */
    public void setupUISettings() {
        super.setupUISettings();
        this.viewFrameBackground.setBackgroundColor(Settings.getGbsettingsSectionsDetailListbackgroundColor(this.mSectionId));
        this.viewFrameBackground.setAlpha(Settings.getGbsettingsSectionsDetailListbackgroundOpacity(this.mSectionId));
        GBSettingsFont titleFont = Settings.getGbsettingsSectionsDetailTitleFont(this.mSectionId);
        GBSettingsFont summaryFont = Settings.getGbsettingsSectionsDetailSubtitleFont(this.mSectionId);
        GBSettingsFont descFont = Settings.getGbsettingsSectionsDetailInfosFont(this.mSectionId);
        GBSettingsFont addressFont = Settings.getGbsettingsSectionsDetailPlaceTitleFont(this.mSectionId);
        GBSettingsFont infosFont = Settings.getGbsettingsSectionsDetailPlaceSubtitleFont(this.mSectionId);
        int linkColor = Settings.getGbsettingsSectionsDetailLinkcolor(this.mSectionId);
        this.viewTVTitle.setGBSettingsFont(titleFont);
        this.viewTVSubtitle.setGBSettingsFont(addressFont);
        // MULTIPLY blends the icon's pixels with the address font color, so the icon picks up the
        // same color as the address text.
        this.viewIVAddressIcon.setColorFilter(infosFont.getColor(), PorterDuff.Mode.MULTIPLY);
        this.viewTVAddress.setGBSettingsFont(infosFont);
        this.viewTVDescription.setGBSettingsFont(summaryFont);
        this.viewTVDescription.setLinkTextColor(linkColor);
        this.viewTVInfos.setGBSettingsFont(descFont);
        this.viewIVSeparator.setImageDrawable(UiUtils.getListSeparator(getActivity(), Settings.getGbsettingsSectionsSeparatortype(this.mSectionId), Settings.getGbsettingsSectionsSeparatorcolor(this.mSectionId)));
        this.btnRedeemSettings = Settings.getGbsettingsSectionsDetailRedeembutton(this.mSectionId);
        // Applies the global button style at level 1 together with this section's redeem button
        // settings.
        GBButtonGlobalStyleHelper.startHelperButton(this.viewBtnRedeem).styleButtonWithLevel(1, this.btnRedeemSettings);
        this.viewBtnRedeem.setOnClickListener(this);
        // The listener goes on the whole address row, the same view as viewLayoutAddressContainer,
        // so tapping anywhere in the row opens the map.
        this.viewMainContainer.findViewById(R.id.layoutCouponingDetailBannerAddressContainer).setOnClickListener(new AddressClickListener());
    }

    /**
     * A null item hides the whole main container. Otherwise each optional part is shown only when
     * its text is non-empty and hidden with GONE when it is empty, so no blank space is left.
     */
    public void refreshUIContent(GBCoupon item) {
        if (item != null) {
            this.viewMainContainer.setVisibility(View.VISIBLE);
            if (Utils.isStringNonNull(item.getThumbnail())) {
                DataManager.instance().loadItemImage(item.getThumbnail(), this.viewIVTopImageView, null);
                this.viewIVTopImageView.setVisibility(View.VISIBLE);
            } else {
                this.viewIVTopImageView.setVisibility(View.GONE);
            }
            // The distance label needs all three: a thumbnail, a distance of zero or more, and the
            // section's show-distance setting. For example, a distance of -1 hides it even when
            // there is an image, and so does a missing thumbnail even with a valid distance.
            if (!Utils.isStringNonNull(item.getThumbnail()) || item.getDistanceMeters() < 0 || !Settings.getGbsettingsSectionsShowDistance(this.mSectionId)) {
                this.viewFrameTopDistanceContainer.setVisibility(View.GONE);
            } else {
                ((GBTextView) this.viewFrameTopDistanceContainer.findViewById(R.id.tvCouponingDistanceLabelLayoutDistanceLabel)).setText(Utils.getDistanceString(item.getDistanceMeters()));
                this.viewFrameTopDistanceContainer.setVisibility(View.VISIBLE);
            }
            this.viewTVTitle.setText(item.getTitle());
            if (Utils.isStringNonNull(item.getShopName())) {
                this.viewTVSubtitle.setText(item.getShopName());
                this.viewTVSubtitle.setVisibility(View.VISIBLE);
            } else {
                this.viewTVSubtitle.setVisibility(View.GONE);
            }
            if (Utils.isStringNonNull(item.getAddress())) {
                this.viewTVAddress.setText(item.getAddress());
                this.viewLayoutAddressContainer.setVisibility(View.VISIBLE);
            } else {
                this.viewLayoutAddressContainer.setVisibility(View.GONE);
            }
            if (Utils.isStringNonNull(item.getDescription())) {
                // The description is set through Utils.setTextViewHTML as HTML for this section,
                // which is why its link color is set in setupUISettings.
                Utils.setTextViewHTML(getContext(), this.viewTVDescription, item.getDescription(), this.mSectionId);
                this.viewTVDescription.setVisibility(View.VISIBLE);
            } else {
                this.viewTVDescription.setVisibility(View.GONE);
            }
            // The infos text is built by the coupon itself; the false argument is passed to
            // generateDetailInfos unchanged.
            String detailInfos = item.generateDetailInfos(false);
            if (Utils.isStringNonNull(detailInfos)) {
                this.viewTVInfos.setText(detailInfos);
                this.viewTVInfos.setVisibility(View.VISIBLE);
            } else {
                this.viewTVInfos.setVisibility(View.GONE);
            }
            // A valid title from the section settings always wins. Only when it is not valid is
            // the coupon's own label used: the promo code label in PROMO_CODE mode, and the redeem
            // button label in every other mode. For example, with an empty configured title and
            // PROMO_CODE mode, the button shows getPromoCodeLabel().
            String btnTitle = this.btnRedeemSettings.getTitle();
            boolean buttonTitleIsValid = Utils.isStringValid(btnTitle);
            switch (item.getValidationProcessModeType()) {
                case PROMO_CODE:
                    if (!buttonTitleIsValid) {
                        btnTitle = item.getPromoCodeLabel();
                    }
                    this.viewBtnRedeem.setText(btnTitle);
                    break;
                default:
                    if (!buttonTitleIsValid) {
                        btnTitle = item.getRedeemButtonLabel();
                    }
                    this.viewBtnRedeem.setText(btnTitle);
                    break;
            }
            // The button title is set even when the button stays hidden. It is shown only when the
            // coupon is both valid to use and allowed to display the redeem action.
            if (item.isValidToUse() && item.isValidDisplayredeem()) {
                this.viewBtnRedeem.setVisibility(View.VISIBLE);
                return;
            } else {
                this.viewBtnRedeem.setVisibility(View.GONE);
                return;
            }
        }
        this.viewMainContainer.setVisibility(View.GONE);
    }

    /**
     * Only the redeem button is handled here; the address row has its own AddressClickListener,
     * and other ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCouponingDetailBannerRedeemButton:
                onRedeemButtonClick();
            default:
        }
    }
}
