/*
 * Supplies and fills the row of one comment. getViewCell creates a CommentListCell, initCell
 * styles it from the section's parameters, and refreshCell lets the cell draw the comment before
 * setting its divider.
 */
package com.obvizo.v2.core.comments.standard.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.comments.standard.views.CommentListCell;
import com.obvizo.v2.core.comments.standard.views.CommentListCell.CommentsListCellUIParameters;
import com.obvizo.v2.core.data.models.content.GBComment;

/**
 * Binds one comment to a CommentListCell; the last cell has no divider.
 */
public class CommentListIndicator extends GBRecyclerViewIndicator<CommentListCell, GBComment, CommentsListCellUIParameters> {

    public CommentListIndicator(GBComment comment) {
        super(comment);
    }

    @Override
    public CommentListCell getViewCell(Context context, ViewGroup parent) {
        return new CommentListCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<CommentListCell> holder, CommentsListCellUIParameters parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<CommentListCell> holder, GBBaseRecyclerAdapter adapter, CommentsListCellUIParameters parameters, int position, int columnPosition) {
        holder.getView().refresh(getObjectData(), parameters);
        // With 4 comments, positions 0 to 2 get a divider and position 3 does not, since 3 < 3 is
        // false.
        holder.getView().showDivider(position < adapter.getGBItemsCount() - 1);
    }

    @Override
    public CommentsListCellUIParameters getUIParameters(String sectionId) {
        // generateParameters is declared to return the base parameter type, so the result is cast
        // back to the comment cell's parameter type.
        return (CommentsListCellUIParameters) new CommentsListCellUIParameters().generateParameters(sectionId);
    }
}
