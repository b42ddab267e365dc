/*
 * Builds the row of up-toolbar buttons for a sound detail screen from per-section settings. After
 * a constructor inflates the shared layout into the view, initUI must be called with the section
 * uid and a listener. initUI reads the section's enabled button indexes, resolves each to a button
 * type and icon, and creates one UpToolbarItem per supported type. Each item is both recorded in
 * the inherited itemsList and added to the toolbar_items container, so the two stay in the same
 * order.
 */
package com.obvizo.v2.core.sounds.detail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class SoundPodcastDetailToolbarUp extends AbstractToolbar {

    private static final String TAG = SoundPodcastDetailToolbarUp.class.getSimpleName();

    public SoundPodcastDetailToolbarUp(Context context) {
        super(context);
        // Inflating with attachToRoot set to true makes the layout's views children of this
        // toolbar, which is what lets initUI find toolbar_items through findViewById; every
        // constructor does this, so the layout is present whichever one is used.
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }
    public SoundPodcastDetailToolbarUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }
    public SoundPodcastDetailToolbarUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public void initUI(Context context, String gbsectionsUid, AbstractToolbar.CommonToolbarListener COMMONCommonToolbarListener) {
        // Wrap-content in both directions replaces any layout params the view already had, so the
        // toolbar sizes itself to its buttons.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup toolbarItemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);

        List<Integer> indexArray = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(gbsectionsUid);

        // j walks the enabled list and i is the settings index stored at that position. At most
        // five entries are read, so enabled indexes [3, 0, 4, 1, 2, 5] build buttons 3, 0, 4, 1
        // and 2 in that order, and 5 is never looked at. An empty list builds no buttons.
        for (int j=0; j< indexArray.size() && j<5; j++) {
            int i = indexArray.get(j);
            SettingsConstants.ToolbarButtonType buttonType = Settings.getGbsettingsSectionDetailToolbarButtonType(gbsectionsUid, i);
            switch (buttonType) {
                case SHARE:
                    UpToolbarItem item1 = new UpToolbarItem(context);
                    item1.initUI(gbsectionsUid, DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(gbsectionsUid, i)),  COMMONCommonToolbarListener, CommonToolbarItem.ItemType.SHARE);
                    itemsList.add(item1);
                    toolbarItemsContainer.addView(item1);
                    break;
                case FAVORITE:
                    // Favorite buttons are dropped when the bookmark module is absent. The break
                    // leaves the switch without adding anything and the loop goes on, so the
                    // skipped entry still counts toward the five.
                    if (!Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK))
                        break;
                    UpToolbarItem item2 = new UpToolbarItem(context);
                    item2.initUI(gbsectionsUid, DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(gbsectionsUid, i)),  COMMONCommonToolbarListener, CommonToolbarItem.ItemType.FAVORITE);
                    itemsList.add(item2);
                    toolbarItemsContainer.addView(item2);
                    break;
                case COMMENT:
                    UpToolbarItem item3 = new UpToolbarItem(context);
                    item3.initUI(gbsectionsUid, DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(gbsectionsUid, i)),  COMMONCommonToolbarListener, CommonToolbarItem.ItemType.COMMENT);
                    itemsList.add(item3);
                    toolbarItemsContainer.addView(item3);
                    break;
                case PURCHASE:
                    UpToolbarItem item4 = new UpToolbarItem(context);
                    item4.initUI(gbsectionsUid, DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(gbsectionsUid, i)),  COMMONCommonToolbarListener, CommonToolbarItem.ItemType.PURCHASE);
                    itemsList.add(item4);
                    toolbarItemsContainer.addView(item4);
                    break;
                // Unknown or unhandled types are only logged and produce no button, though they
                // too use up one of the five entries.
                case UNKNOWN:
                    GBLog.w(TAG, "Toolbar button type unknown");
                    break;
                default:
                    GBLog.w(TAG, "Toolbar button type not managed");
            }
        }
    }

}
