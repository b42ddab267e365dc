package com.obvizo.v2.core.common.animations;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.walkthrough.adapters.WeakReferenceCallBack;

import java.lang.ref.WeakReference;

/**
 * Makes the views of the settings' images.
 */
public class AnimatedImagesManager {

    /**
     * Hands the view of an image of the settings to the callback, if it is still there.
     *
     * @param loop whether an animated image plays again at its end; the settings' images here are
     *             still
     */
    public static void getAnimatedImageView(Context context, String media, WeakReference<WeakReferenceCallBack> callback,
                                            ImageView.ScaleType scaleType, boolean loop) {
        FrameLayout frame = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(scaleType);
        image.setImageBitmap(media != null ? DataManager.instance().getSettingsBitmap(media) : null);
        frame.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        WeakReferenceCallBack target = callback.get();
        if (target != null) {
            target.onDataReturned(frame);
        }
    }
}
