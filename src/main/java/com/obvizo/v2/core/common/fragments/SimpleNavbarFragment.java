package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.data.Settings;

/**
 * Base of a section's screen: the section's navbar above the screen's content. The section is the
 * fragment's EXTRA_SECTION_ID argument. A screen opened with a cover transition can be dragged
 * down to close it.
 */
public abstract class SimpleNavbarFragment extends Fragment {

    public static final String EXTRA_SECTION_ID = "sectionId";

    protected String mSectionId;
    protected CommonNavbar mNavbar;
    protected VerticalDragLayout mDragLayout;
    private ViewGroup mContentView;

    // Set before the view exists; applied to the navbar when it is created
    private boolean mShowMenuButton = false;
    private boolean mShowBackButton = false;
    private boolean mShowCloseButton = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSectionId = getArguments().getString(EXTRA_SECTION_ID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.simple_navbar_fragment, container, false);
        mNavbar = view.findViewById(R.id.simple_navbar);
        mContentView = view.findViewById(R.id.simple_navbar_content);
        mNavbar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), false);
        mNavbar.showMenuButton(mShowMenuButton, null);
        mNavbar.showBackButton(mShowBackButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
        mNavbar.showCloseButton(mShowCloseButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
        if (!isNavbarCollapsed()) {
            // The content starts under the navbar; a collapsed navbar lies over it
            ((ViewGroup.MarginLayoutParams) mContentView.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.common_navbar_height);
        }
        if (isCoverTransition()) {
            mDragLayout = new VerticalDragLayout(getContext());
            mDragLayout.setIsDragEnabled(isDragEnabled());
            mDragLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return mDragLayout;
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InsetsManager.INSTANCE.getScreenState(mSectionId).observe(getViewLifecycleOwner(), this::onScreenStateChanged);
    }

    /**
     * @return the container of the screen's own views
     */
    public ViewGroup getContentView() {
        return mContentView;
    }

    /**
     * Called when what covers the bottom of the screen (player, ad banner) changes.
     */
    protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
    }

    protected boolean isDragEnabled() {
        return true;
    }

    /**
     * @return true for a navbar that lies over the content instead of above it
     */
    protected boolean isNavbarCollapsed() {
        return false;
    }

    protected boolean isCoverTransition() {
        return false;
    }

    /**
     * @return the scroll, in pixels, after which the navbar hides
     */
    protected int getTemplateNavbarAnimationThreshold() {
        return getResources().getDimensionPixelSize(R.dimen.common_navbar_height);
    }

    public void showMenuButton(boolean show) {
        mShowMenuButton = show;
    }

    public void showBackButton(boolean show) {
        mShowBackButton = show;
    }

    public void showCloseButton(boolean show) {
        mShowCloseButton = show;
    }
}
