package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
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

/**
 * The toolbar of the "toolbar up" detail screens, in their navbar: up to five buttons, in the
 * order and with the icons of the section's detail toolbar settings.
 */
public class ArticleDetailToolbarUp extends AbstractToolbar {

    private static final String TAG = ArticleDetailToolbarUp.class.getSimpleName();

    public ArticleDetailToolbarUp(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    /**
     * Favourites need the bookmarks section; without it there is no favourite button.
     */
    public void initUI(Context context, String sectionId, AbstractToolbar.CommonToolbarListener listener) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup container = findViewById(R.id.toolbar_items);
        List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
        for (int j = 0; j < indexes.size() && j < 5; j++) {
            int i = indexes.get(j);
            CommonToolbarItem.ItemType type;
            switch (Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, i)) {
                case SHARE:
                    type = CommonToolbarItem.ItemType.SHARE;
                    break;
                case FAVORITE:
                    type = Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK) ? CommonToolbarItem.ItemType.FAVORITE : null;
                    break;
                case COMMENT:
                    type = CommonToolbarItem.ItemType.COMMENT;
                    break;
                case PURCHASE:
                    type = CommonToolbarItem.ItemType.PURCHASE;
                    break;
                default:
                    GBLog.w(TAG, "Toolbar button type not managed");
                    type = null;
            }
            if (type != null) {
                UpToolbarItem item = new UpToolbarItem(context);
                item.initUI(sectionId, DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionId, i)), listener, type);
                itemsList.add(item);
                container.addView(item);
            }
        }
    }
}
