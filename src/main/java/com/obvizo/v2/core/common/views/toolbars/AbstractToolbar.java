/*
 * Base for toolbars whose buttons are CommonToolbarItem views kept in itemsList; its setters find
 * items by ItemType and change their selection, enablement, badge or visibility. When no item of
 * the requested type is in the list, a setter does nothing. Where only the first match is changed,
 * the item's position in itemsList decides which one.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractToolbar extends RelativeLayout {

    protected List<CommonToolbarItem> itemsList = new ArrayList<>();

    public AbstractToolbar(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    public AbstractToolbar(final Context context, final AttributeSet attrs){
        super(context,attrs);
    }

    public AbstractToolbar(final Context context){
        super(context);
    }


    public void setListener(CommonToolbarListener listener) {}

    /**
     * Each item's initUI wires this callback to a click, passing the clicked item so the receiver
     * can call getType on it.
     */
    abstract public interface CommonToolbarListener {
        abstract void notifyToolbarButtonClicked(CommonToolbarItem toolbarItem);

    }

    /**
     * Stops at the first FAVORITE item; CommonToolbarItem.setSelected also switches its
     * accessibility label.
     */
    public void setFavoriteSelected(boolean selected) {
        for (CommonToolbarItem item : itemsList) {
            if (item.getType() == CommonToolbarItem.ItemType.FAVORITE) {
                item.setSelected(selected);
                break;
            }
        }
    }

    public void setShareEnabled(boolean enable) {
        for (int i = 0, lengthListItems = itemsList.size(); i < lengthListItems; i++) {
            CommonToolbarItem item = itemsList.get(i);
            if (item.getType() == CommonToolbarItem.ItemType.SHARE) {
                item.setEnabled(enable);
                // Dims a disabled share button to 40% opacity, and enabling restores full opacity.
                item.setAlpha(enable ? 1f : 0.4f);
                break;
            }
        }
    }

    /**
     * Changes every COMMENT item, not just the first; a disabled button always shows 0, e.g.
     * (false, 5) sets the badge to 0.
     */
    public void showCommentButton(boolean enable, int number) {
        for (CommonToolbarItem item : itemsList) {
            if (item.getType() == CommonToolbarItem.ItemType.COMMENT) {
                item.setVisibility(View.VISIBLE);
                item.setBadgeNumber(enable ? number : 0);
                item.setEnabled(enable);
            }
        }
    }

    public void showCommentButtonUsingVisibilityGone(boolean enable, int number) {
        for (CommonToolbarItem item : itemsList) {
            if (item.getType() == CommonToolbarItem.ItemType.COMMENT) {
                // Unlike showCommentButton, the number is shown even when the button is disabled,
                // and the item is still made visible.
                item.setBadgeNumber(number);
                item.setVisibility(View.VISIBLE);
                item.setEnabled(enable);
            }
        }
    }

    public void showPurchaseButtonUsingVisibilityGone(boolean show) {
        for (CommonToolbarItem item : itemsList) {
            if (item.getType() == CommonToolbarItem.ItemType.PURCHASE) {
                if (!show) {
                    item.setVisibility(View.GONE);
                } else {
                    item.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
