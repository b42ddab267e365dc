/*
 * Turns a list of indicators into RecyclerView rows. getItemViewType gives each UI parameters key
 * a non-negative type in order of first appearance, and each indicator whose view may not be
 * reused its own negative type. onCreateViewHolder then looks for an indicator of that type to
 * build and initialise the cell, and onBindViewHolder refreshes the cell with the indicator at the
 * position. UI parameters are cached per key and shared by every cell of that key, and lifecycle
 * events and clicks are passed on to the indicators.
 */
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter holding one indicator per item. Each indicator creates the cell of its type, which is
 * initialised once with the UI parameters of the adapter's section, then refreshed on each bind.
 * Subclasses turn their data into indicators in addListData and say how GBRecyclerView lays
 * them out.
 */
public abstract class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder> {

    public enum GBRecyclerLayoutManagerType {
        LINEAR_LAYOUT,
        GRID_LAYOUT
    }

    /**
     * The lifecycle events of the screen that an adapter hands to its indicators.
     */
    public enum ActivityLifeCycleMethod {
        ONCREATE, ONSTART, ONRESUME, ONSTOP, ONPAUSE, ONDESTROY, ONSAVEINSTANCESTATE, ONLOWMEMORY
    }

    /**
     * An indicator that follows the lifecycle of its screen.
     */
    public interface ActivityLifeCycleListener {
        void onActivityLifeCycleMethod(ActivityLifeCycleMethod method, android.os.Bundle bundle);
    }

    /**
     * Hands a lifecycle event of the screen to the indicators that follow it.
     */
    public void callActivityLifecycleMethodListeners(ActivityLifeCycleMethod method, android.os.Bundle bundle) {
        // Loops over a copy, so a listener that changes the indicator list cannot break the
        // iteration.
        for (GBRecyclerViewIndicator indicator : new ArrayList<>(mListIndicators)) {
            if (indicator instanceof ActivityLifeCycleListener) {
                ((ActivityLifeCycleListener) indicator).onActivityLifeCycleMethod(method, bundle);
            }
        }
    }

    public interface OnClickRecyclerAdapterViewListener {
        void onItemClick(View view, GBRecyclerViewIndicator indicator, int position);
    }

    protected Context mContext;
    protected String mSectionId;
    protected GBBaseAdapterConfigs mAdapterConfigs;
    private final List<GBRecyclerViewIndicator> mListIndicators = new ArrayList<>();
    /**
     * Filled lazily by getUIParameters and never cleared, so parameters of a key are computed once
     * per adapter.
     */
    private final Map<Object, BaseUIParameters> mUIParameters = new HashMap<>();
    /**
     * The index of a key in this list is its view type; keys are only appended, so a key keeps its
     * type.
     */
    private final List<Object> mViewTypes = new ArrayList<>();
    private final Map<GBRecyclerViewIndicator, Integer> mOwnViewTypes = new HashMap<>();
    /**
     * Counts down from -2, so own types never clash with the list indices 0 and up and skip -1,
     * RecyclerView's invalid type.
     */
    private int mNextOwnViewType = -2;
    private OnClickRecyclerAdapterViewListener mOnClickListener;

    public GBBaseRecyclerAdapter(Context context, String sectionId) {
        this(context, null, sectionId);
    }

    public GBBaseRecyclerAdapter(Context context, GBBaseAdapterConfigs adapterConfigs) {
        this(context, adapterConfigs, null);
    }

    public GBBaseRecyclerAdapter(Context context, GBBaseAdapterConfigs adapterConfigs, String sectionId) {
        mContext = context;
        // Without configs, default built ones give a vertical layout.
        mAdapterConfigs = adapterConfigs != null ? adapterConfigs : new GBBaseAdapterConfigs.Builder().build();
        mSectionId = sectionId;
    }

    public abstract void addListData(List<T> listData, boolean cleanListBefore);

    public abstract GBRecyclerLayoutManagerType getLayoutManagerType();

    public abstract int getGBColumnsCount();

    public GBBaseAdapterConfigs getAdapterConfigs() {
        return mAdapterConfigs;
    }

    public void addGBListIndicators(List<? extends GBRecyclerViewIndicator> indicators, boolean cleanListBefore) {
        if (cleanListBefore) {
            mListIndicators.clear();
            // Only own types are dropped; mViewTypes keeps its keys, so reusable types stay the
            // same across reloads.
            mOwnViewTypes.clear();
        }
        if (indicators != null) {
            mListIndicators.addAll(indicators);
        }
        notifyDataSetChanged();
    }

    public void removeListIndicatorsAtIndex(int index, boolean notify) {
        // An index out of range is ignored.
        if (index >= 0 && index < mListIndicators.size()) {
            mListIndicators.remove(index);
            if (notify) {
                // Without notify, the caller must report the removal to RecyclerView itself, or
                // its positions no longer match the list.
                notifyItemRemoved(index);
            }
        }
    }

    public GBRecyclerViewIndicator getGBRecycleViewIndicator(int position) {
        return mListIndicators.get(position);
    }

    /**
     * Position of an adapter position in the indicator list, -1 when there is none.
     */
    public int getGBListIndicatorPosition(int position) {
        // Positions map one to one, so only the range is checked; e.g. with 3 items, 2 gives 2 and
        // 3 gives -1.
        return position >= 0 && position < mListIndicators.size() ? position : -1;
    }

    public int getGBItemsCount() {
        return mListIndicators.size();
    }

    public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mListIndicators.size();
    }

    /**
     * Indicators of one UI parameters key share a view type; one whose view may not be reused gets its own.
     */
    @Override
    public int getItemViewType(int position) {
        GBRecyclerViewIndicator indicator = mListIndicators.get(position);
        if (!indicator.isViewAllowedReuse()) {
            Integer own = mOwnViewTypes.get(indicator);
            if (own == null) {
                // E.g. the first two indicators that forbid reuse get -2 and -3 and keep them on
                // later calls.
                own = mNextOwnViewType--;
                mOwnViewTypes.put(indicator, own);
            }
            return own;
        }
        // E.g. indicators of classes A, B, A get types 0, 1, 0.
        Object key = getUIParametersKey(indicator);
        int type = mViewTypes.indexOf(key);
        if (type < 0) {
            mViewTypes.add(key);
            type = mViewTypes.size() - 1;
        }
        return type;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GBRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GBRecyclerViewIndicator indicator = null;
        // A non-negative type maps back to its key; a negative one is matched against
        // mOwnViewTypes instead.
        Object key = viewType >= 0 ? mViewTypes.get(viewType) : null;
        for (GBRecyclerViewIndicator candidate : mListIndicators) {
            if (viewType >= 0 ? getUIParametersKey(candidate).equals(key)
                    : Integer.valueOf(viewType).equals(mOwnViewTypes.get(candidate))) {
                indicator = candidate;
                break;
            }
        }
        // Relies on a current indicator having this type, which getItemViewType has just given
        // out.
        View view = indicator.getViewCell(parent.getContext(), parent);
        GBRecyclerViewHolder holder = new GBRecyclerViewHolder(view);
        // initCell runs once per holder with its key's parameters; per-position work happens in
        // refreshCell.
        indicator.initCell(holder, getUIParameters(indicator));
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull final GBRecyclerViewHolder holder, int position) {
        final GBRecyclerViewIndicator indicator = mListIndicators.get(position);
        indicator.setRankPositionList(position);
        holder.setCurrentRecyclerViewIndicator(indicator);
        if (mOnClickListener != null) {
            // A new listener replaces the old one on each bind, and it reads the position when
            // clicked, so moves and removals since the bind are followed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    // NO_POSITION means the holder no longer stands for an item, and the click is
                    // dropped.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        mOnClickListener.onItemClick(view, mListIndicators.get(adapterPosition), adapterPosition);
                    }
                }
            });
        }
        // E.g. in a 3-column grid, position 7 gets column 1.
        indicator.refreshCell(holder, this, getUIParameters(indicator), position, getColumnPosition(position));
    }

    /**
     * The column of an item in its row.
     */
    protected int getColumnPosition(int position) {
        // A column count of zero or less counts as one, so every item then sits in column 0.
        return position % Math.max(1, getGBColumnsCount());
    }

    /**
     * Indicators of one key share their UI parameters: by default, those of one class.
     */
    protected Object getUIParametersKey(GBRecyclerViewIndicator indicator) {
        // The key decides both shared view types and shared parameters, so an override needs
        // matching equals and hashCode.
        return indicator.getClass();
    }

    /**
     * Computed once per indicator class for the adapter's section.
     */
    private BaseUIParameters getUIParameters(GBRecyclerViewIndicator indicator) {
        // The first indicator met with a key computes the parameters for all of that key; a null
        // result is stored but asked for again next time.
        BaseUIParameters parameters = mUIParameters.get(getUIParametersKey(indicator));
        if (parameters == null) {
            parameters = indicator.getUIParameters(mSectionId);
            mUIParameters.put(getUIParametersKey(indicator), parameters);
        }
        return parameters;
    }
}
