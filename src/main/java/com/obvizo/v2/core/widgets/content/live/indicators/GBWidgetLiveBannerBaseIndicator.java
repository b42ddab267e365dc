package com.obvizo.v2.core.widgets.content.live.indicators;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;

/**
 * Base of the live banner indicators: the live is on air while it has a stream.
 */
public abstract class GBWidgetLiveBannerBaseIndicator extends WidgetBaseIndicator {

    public GBWidgetLiveBannerBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    protected boolean checkIfLiveIsOn() {
        return Utils.isStringValid(((GBWidgetLive) widgetItem).getLive().getStreamUrl());
    }
}
