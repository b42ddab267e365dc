/*
 * Builds a detail screen's toolbar buttons from the section's settings. initUI walks the enabled
 * button indexes, maps each configured type to a toolbar item type and skips those that can't be
 * shown. It then loads each icon from its settings image and asks createItem for the item view
 * that matches the section's detail template. Each item goes into the layout's item container and
 * into the inherited item list, and clicks reach the listener given to initUI.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.ClassicToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.ToolbarAndroidItem;
import com.obvizo.v2.core.common.views.toolbars.ToolbarSwipeItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * The toolbar of a detail screen: up to five buttons (share, favorite, comment, purchase) from the
 * section's detail.toolbar.buttons settings, drawn as the items of the section's detail template
 * (up, swipe, android, else classic).
 */
public class ArticleDetailToolbarUp extends AbstractToolbar {

    private static final String TAG = ArticleDetailToolbarUp.class.getSimpleName();

    public ArticleDetailToolbarUp(Context context) {
        super(context);
        // The toolbar's layout is inflated into this view; initUI then fills its items container.
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public void initUI(Activity activity, String sectionId, CommonToolbarListener listener) {
        ViewGroup itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);
        List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
        // The limit counts indexes read, not buttons added. With indexes 0 to 6, a favorite at 1,
        // no bookmark module, and known types everywhere else, only 0, 2, 3 and 4 become buttons.
        for (int j = 0; j < indexes.size() && j < 5; j++) {
            int i = indexes.get(j);
            CommonToolbarItem.ItemType type;
            switch (Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, i)) {
                case SHARE:
                    type = CommonToolbarItem.ItemType.SHARE;
                    break;
                case FAVORITE:
                    // A favorite button needs the bookmark module; without it the button is left
                    // out.
                    if (!Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
                        continue;
                    }
                    type = CommonToolbarItem.ItemType.FAVORITE;
                    break;
                case COMMENT:
                    type = CommonToolbarItem.ItemType.COMMENT;
                    break;
                case PURCHASE:
                    type = CommonToolbarItem.ItemType.PURCHASE;
                    break;
                default:
                    // A type not handled above is logged and left out.
                    GBLog.w(TAG, "Toolbar button type unknown");
                    continue;
            }
            // Each button's icon is the settings bitmap for the image url configured at its index.
            Bitmap icon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionId, i));
            CommonToolbarItem item = createItem(activity, sectionId, icon, listener, type);
            itemsList.add(item);
            itemsContainer.addView(item);
        }
    }

    private static CommonToolbarItem createItem(Context context, String sectionId, Bitmap icon, CommonToolbarListener listener, CommonToolbarItem.ItemType type) {
        // The section's detail template picks the item class; any template not named here gets a
        // ClassicToolbarItem.
        switch (Settings.getGbsettingsSectionsDetailTemplate(sectionId)) {
            case ARTICLE_DETAIL_TOOLBARUP:
                UpToolbarItem upItem = new UpToolbarItem(context);
                upItem.initUI(sectionId, icon, listener, type);
                return upItem;
            case ARTICLE_DETAIL_TOOLBAR_SWIPE:
                ToolbarSwipeItem swipeItem = new ToolbarSwipeItem(context);
                swipeItem.initUI(sectionId, context, icon, listener, type);
                return swipeItem;
            case ARTICLE_DETAIL_TOOLBAR_ANDROID:
                ToolbarAndroidItem androidItem = new ToolbarAndroidItem(context);
                androidItem.initUI(sectionId, context, icon, listener, type);
                return androidItem;
            default:
                ClassicToolbarItem classicItem = new ClassicToolbarItem(context);
                classicItem.initUI(sectionId, context, icon, listener, type);
                return classicItem;
        }
    }
}
