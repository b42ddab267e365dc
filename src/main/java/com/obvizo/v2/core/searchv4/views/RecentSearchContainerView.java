package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.adapters.RecentSearchsRecyclerAdapter;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;
import com.obvizo.v2.data.Settings;

/**
 * Container for recent search list.
 */
public class RecentSearchContainerView extends RelativeLayout  implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener{

    private GBRecyclerView mRecyclerView;
    private RecentSearchsRecyclerAdapter mRecyclerAdapter;
    private GBTextView mTitleView;
    private GBRelativeLayout mHeaderContainer;
    private View mBottomDivider;
    private OnRecentSearchSelectedListener onRecentSearchSelectedListener;
    private String mSectionId;

    /**
     * Instantiates a new Recent search container view.
     *
     * @param context the context
     */
    public RecentSearchContainerView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout, this, true);

    }

    /**
     * Instantiates a new Recent search container view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public RecentSearchContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout, this, true);
    }

    /**
     * Instantiates a new Recent search container view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public RecentSearchContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout, this, true);

    }


    /**
     * Initialize view with sectionId.
     * @param sectionId for the section to display.
     */
    public void initUI(String sectionId) {
        initUI(sectionId, null);
    }

    /**
     * Init ui.
     *
     * @param sectionId     the section id
     * @param params the params
     */
    public void initUI(String sectionId, UIParams params) {

        mSectionId = sectionId;

        // A null params object is filled from the section settings; a caller-supplied one is used
        // as given.
        if(params==null){
            params = new UIParams();
            params.titleColor = Settings.getGbsettingsSectionsSubtitlefont(sectionId).getColor();
            params.listBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
            params.listBackgroundColorOpacity= Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);

            params.separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
            params.searchCellUIParams = new RecentSearchCellView.SearchCellUIParams(sectionId);

            // A list background color of 0 means unset, so the section background is used instead
            // at full opacity.
            if (params.listBackgroundColor==0)
            {
                params.listBackgroundColor = Settings.getGbsettingsSectionsBackgroundcolor(sectionId);
                params.listBackgroundColorOpacity = 1.f;
            }
        }

        // These lookups depend on initUI; setVisibility before it would hit a null adapter.
        mRecyclerView = (GBRecyclerView) findViewById(R.id.cell_recyclerview);
        mTitleView = (GBTextView) findViewById(R.id.header_title);
        mHeaderContainer = (GBRelativeLayout) findViewById(R.id.header_container);
        mBottomDivider = findViewById(R.id.divider_bottom);

        mHeaderContainer.setIsRtl(Settings.getGbsettingsSectionsIsrtl(sectionId));

        mTitleView.setText(Languages.getRecentSearchTitle());
        mTitleView.setTextColor(params.titleColor);
        setBackgroundColor(UiUtils.addOpacity(params.listBackgroundColor, params.listBackgroundColorOpacity));


        mRecyclerAdapter = new RecentSearchsRecyclerAdapter(getContext(), sectionId, params.searchCellUIParams);

        mRecyclerView.setGBAdapter(mRecyclerAdapter);
        // The list is loaded with the true flag each time, and again whenever the view is made
        // visible.
        mRecyclerAdapter.addListData(RecentSearchManager.getInstance().getListRecentSearchs(sectionId), true);
        mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
        mBottomDivider.setBackgroundColor(params.separatorColor);

        // Being clickable makes the container take touches, so they do not reach the views behind
        // it.
        setClickable(true);
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator gbRecyclerViewIndicator, int position) {
        // Only recent search rows are forwarded; their object data is the query string.
        if (onRecentSearchSelectedListener!=null
                && gbRecyclerViewIndicator instanceof RecentSearchRecyclerIndicator)
            onRecentSearchSelectedListener.onRecentSearchClick((String) (gbRecyclerViewIndicator.getObjectData()));
    }

    @Override
    public void setVisibility(int visibility) {
        // A request to become visible reloads the recent searches and is ignored when the list is
        // empty, so an empty panel never appears.
        if (visibility == View.VISIBLE) {
            mRecyclerAdapter.addListData(RecentSearchManager.getInstance().getListRecentSearchs(mSectionId), true);
            if (mRecyclerAdapter.getGBItemsCount() > 0) {
                super.setVisibility(visibility);
            }
        } else {
            super.setVisibility(visibility);
        }
    }

    /**
     * The interface On recent search selected listener.
     */
    public interface OnRecentSearchSelectedListener {
        /**
         * On recent search click.
         *
         * @param searchText the search text
         */
        void onRecentSearchClick(String searchText);
    }

    /**
     * Set the OnRecentSearchSelectedListener.
     * @param onRecentSearchSelectedListener the listener notified when a recent search is clicked
     */
    public void setOnRecentSearchSelectedListener(OnRecentSearchSelectedListener onRecentSearchSelectedListener)
    {

        this.onRecentSearchSelectedListener=onRecentSearchSelectedListener;
    }

    /**
     * The type UI params.
     */
    public static class UIParams {

        /**
         * The Title color.
         */
        public int titleColor;
        /**
         * The List background color.
         */
        public int listBackgroundColor;
        /**
         * The List background color opacity.
         */
        public float listBackgroundColorOpacity;
        /**
         * The Separator color.
         */
        public int separatorColor;
        /**
         * The Search cell ui params.
         */
        public RecentSearchCellView.SearchCellUIParams searchCellUIParams;
    }

}
