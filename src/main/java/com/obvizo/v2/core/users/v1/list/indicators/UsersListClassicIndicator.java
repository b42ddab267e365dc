/*
 * Binds one GBUser to a UsersListClassicCell in a recycler list. The cell comes from getViewCell
 * and is set up once by initCell, using UI parameters that getUIParameters builds per section. On
 * each bind, refreshCell writes the user's name, subtitle, a distance-or-date label, the
 * thumbnail, the edge borders, the divider and the line limits. The two flags given to the
 * constructor decide what the secondary label shows.
 */
package com.obvizo.v2.core.users.v1.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler.TextLinesLimiterBuilder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.v1.list.views.UsersListClassicCell;
import com.obvizo.v2.core.users.v1.list.views.UsersListClassicCell.UsersListClassicCellUIParams;

public class UsersListClassicIndicator extends GBRecyclerViewIndicator<UsersListClassicCell, GBUser, UsersListClassicCellUIParams> 
{
	private boolean mShowDistance;
	private boolean mShowDate;

	public UsersListClassicIndicator(GBUser mainData, boolean showDistance, boolean showDate)
	{
		super(mainData); 
		mShowDistance = showDistance;
		mShowDate = showDate;
	}

	@Override
	public UsersListClassicCell getViewCell(Context context, ViewGroup parent) 
	{
		return new UsersListClassicCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<UsersListClassicCell> gbHolder, UsersListClassicCellUIParams UIParameters) 
	{
		gbHolder.getView().initUI(UIParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<UsersListClassicCell> gbHolder, GBBaseRecyclerAdapter adapter, UsersListClassicCellUIParams UIParameters, int position, int titleResId) 
	{
		UsersListClassicCell view = gbHolder.getView();
		view.getTitleView().setText(getObjectData().getDisplayName());
		view.getSubtitleView().setText(getObjectData().formatSubtitle(UIParameters.mSectionId));
		// Distance takes priority: when both flags are set, the date shows only if the distance
		// string is not valid. With neither flag, the label is hidden, so a recycled cell never
		// keeps the previous user's text.
		if(mShowDistance && Utils.isStringValid(getObjectData().getDistanceString()))
		{
			view.getDistanceView().setVisibility(View.VISIBLE);
			view.getDistanceView().setText(getObjectData().getDistanceString());
		}
		else if (mShowDate)
		{
			view.getDistanceView().setVisibility(View.VISIBLE);
			view.getDistanceView().setText(getObjectData().getAgoString());
		}
		else
		{
			view.getDistanceView().setVisibility(View.GONE);
		}
		
		if(UIParameters.mShowThumb)
			DataManager.instance().loadItemImage(getObjectData().getUrlPhoto(), view.getIconView(), UIParameters.mDefaultBitmap);
			
		// Left and right borders follow the margins alone, while top and bottom borders also
		// depend on position. With 5 items, only position 0 can get the top border and only
		// position 4 the bottom one, each only when its margin is above 0.
		view.showBorders(UIParameters.mMarginLeft > 0, position == 0 && UIParameters.mMarginTop > 0, 
				UIParameters.mMarginRight > 0, position == adapter.getGBItemsCount() - 1 && UIParameters.mMarginBottom > 0);
		
		// Every row except the last gets a divider below it.
		view.showDivider(position != adapter.getGBItemsCount() - 1);
		
		// A new limiter is built on every refresh, observing the whole cell. The title rule is
		// added before the shared cap of 3 lines, and the subtitle rule after it.
		TextLinesLimiterBuilder limiterBuilder = new TextLinesLimiterBuilder();
		limiterBuilder.setObservedView(view);
		limiterBuilder.addRule(view.getTitleView(), 0, 2);
		limiterBuilder.setMaxLines(3);
		limiterBuilder.addRule(view.getSubtitleView(), 1, 2);
		
		limiterBuilder.build();
	}
	
	@Override
	public UsersListClassicCellUIParams getUIParameters(String sectionId) {
		// generateParameters_2 returns the concrete subtype, so the section's rounded-avatar and
		// thumbnail settings come back typed without a cast.
		return new UsersListClassicCellUIParams().generateParameters_2(sectionId);
	}

}
