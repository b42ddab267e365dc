/*
 * Supplies the recycler cell for a search widget, built as a WSearchCell and set up from the
 * WSearchUIParameters that getUIParameters returns. Each refresh resyncs the clear button with the
 * current text and rewires the cell's search triggers. Tapping the left icon or submitting the
 * search-type input both go through openSearchSection. That method starts SearchActivityClassic
 * with the cell's section id and the typed keyword, using a lateral forward animation.
 */
package com.obvizo.v2.core.widgets.search.indicators;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.searchv4.activities.SearchActivityClassic;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.search.views.WSearchCell;

import kotlin.Unit;

public class GBWidgetSearchIndicator extends WidgetBaseIndicator {

    public GBWidgetSearchIndicator(GBWidgetItem item) {
        super(item);
    }

    /**
     * A new WSearchCell is built for every call, and the parent argument is not used.
     */
    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WSearchCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters mUIParameters) {
        WSearchCell cell = (WSearchCell) holder.itemView;
        // The cast only holds when the parameters come from getUIParameters below; any other
        // CommonListCellBaseUIParameters subclass throws ClassCastException here.
        WSearchCell.WSearchUIParameters params = (WSearchCell.WSearchUIParameters) mUIParameters;
        cell.initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters mUIParameters, int position, int count) {
        super.refreshCell(holder, adapter, mUIParameters, position, count);
        WSearchCell cell = (WSearchCell) holder.itemView;

        manageBorders(cell, mUIParameters);
        manageMargins(cell, mUIParameters, count, 1, true);

        // The cell's own watcher only reacts to later edits, so on rebind the clear button is
        // synced to the text already present; INVISIBLE keeps its layout space.
        cell.getSearchField().getRightIndicator().setVisibility(
                cell.getSearchField().getText().isEmpty() ? View.INVISIBLE : View.VISIBLE);

        // Listeners are set again on every refresh, replacing earlier ones, so a recycled view
        // always acts on the cell bound now.
        cell.getSearchField().getLeftIndicator().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchSection(cell);
            }
        });
        // The submit callback is a Kotlin function returning Unit, hence the explicit
        // Unit.INSTANCE.
        cell.getSearchField().setInputType(GBTextField.InputType.SEARCH, () -> {
            openSearchSection(cell);
            return Unit.INSTANCE;
        });
    }

    private void openSearchSection(WSearchCell cell) {
        // Focus is cleared even when the checks below fail and no navigation happens.
        cell.getSearchField().clearFocus();
        // Navigation needs an Activity context and a valid section id. An empty field still
        // navigates, with keyword "".
        if (cell.getContext() instanceof Activity && Utils.isStringValid(cell.getSectionId())) {
            String keyword = cell.getSearchField().getText().toString();
            Intent intent = new Intent(cell.getContext(), SearchActivityClassic.class);
            intent.putExtra("sectionId", cell.getSectionId());
            intent.putExtra("keyword", keyword);
            startActivityWithAnim(cell.getContext(), intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

    /**
     * A null context does nothing. A non-Activity context starts the activity without overriding
     * the transition, because overridePendingTransition exists only on Activity.
     */
    private static void startActivityWithAnim(Context context, Intent intent,
                                              int enterAnim, int exitAnim) {
        if (context == null) return;
        context.startActivity(intent);
        if (context instanceof Activity) {
            final Activity a = (Activity) context;
            a.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    @Override
    public WSearchCell.WSearchUIParameters getUIParameters(String screenId) {
        WSearchCell.WSearchUIParameters params = new WSearchCell.WSearchUIParameters();
        params.generateWidgetParameters_2(screenId, getObjectData().getWidgetId());
        return params;
    }
}
