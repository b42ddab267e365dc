package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.data.SettingsConstants;

/**
 * Pull to refresh (the AndroidX layout) around a list, with load more: when the list is scrolled
 * to its end, the layout shows its LoadMoreView and asks for the next page, until told that
 * there is none.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public interface Callbacks {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A list whose header (a cover over the list) may be scrolled out of sight
     */
    public interface HeaderListener {
        boolean isHeaderVisible();
    }

    private LoadMoreView mLoadMoreView;
    private Callbacks mCallbacks;
    private boolean mIsLoadMoreEnabled = true;
    private boolean mIsLoadingMore = false;
    private View mTarget;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the list, so the AndroidX layout keeps the list as its target
        mLoadMoreView = new LoadMoreView(getContext());
        mLoadMoreView.setVisibility(GONE);
        addView(mLoadMoreView);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if ((dx > 0 || dy > 0) && isAtEnd(recyclerView)) {
                            startLoadingMore();
                        }
                    }
                });
            }
        }
    }

    /**
     * @param sectionId        the section of the list
     * @param categoryTemplate the picker of the section's subsections, which lies above the list
     * @param pullToRefreshColor the colour of the refresh spinner
     * @param loadMoreColor    the colour of the load more spinner
     */
    public void initUI(String sectionId, SettingsConstants.CategoryTemplate categoryTemplate, int pullToRefreshColor, int loadMoreColor) {
        setColorSchemeColors(pullToRefreshColor);
        mLoadMoreView.setProgressColor(loadMoreColor);
    }

    public void setCallbacks(final Callbacks callbacks) {
        mCallbacks = callbacks;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                callbacks.onRefresh();
            }
        });
    }

    /**
     * @return true when the list shows its last cell
     */
    protected boolean isAtEnd(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(1);
    }

    private void startLoadingMore() {
        if (mIsLoadMoreEnabled && !mIsLoadingMore && !isRefreshing() && mCallbacks != null) {
            setLoadingMore(true);
            mCallbacks.onLoadMore();
        }
    }

    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        mIsLoadingMore = loadingMore;
        mLoadMoreView.setVisibility(loadingMore ? VISIBLE : GONE);
    }

    public boolean isLoadMoreEnabled() {
        return mIsLoadMoreEnabled;
    }

    /**
     * @param loadMoreEnabled false when the list has no next page
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        mIsLoadMoreEnabled = loadMoreEnabled;
    }

    /**
     * Sets the view the pull to refresh follows, of the layout's views: the list, or the one shown
     * in its place (an empty list's message). It fills the layout.
     */
    public void setTarget(final View target) {
        mTarget = target;
        setOnChildScrollUpCallback((parent, child) -> target.canScrollVertically(-1));
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTarget != null) {
            mTarget.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        // The AndroidX layout measures only its list and spinner
        mLoadMoreView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTarget != null) {
            mTarget.layout(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        }
        // At the bottom, over the end of the list
        int loadMoreBottom = getMeasuredHeight() - getPaddingBottom();
        mLoadMoreView.layout(getPaddingLeft(), loadMoreBottom - mLoadMoreView.getMeasuredHeight(),
                getPaddingLeft() + mLoadMoreView.getMeasuredWidth(), loadMoreBottom);
    }
}
