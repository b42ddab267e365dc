/*
 * Binds each walkthrough step's settings to the WalkthroughBaseView held by its view holder:
 * gravity, an animated image delivered through a callback, title, description and insets. Concrete
 * adapters choose the image scale type and layout params. They may add per-step binding through
 * the extension hook, which runs after the shared binding.
 */
package com.obvizo.v2.core.walkthrough.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.v2.core.common.animations.AnimatedImagesManager
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.models.GBMargin
import com.obvizo.v2.core.data.models.settings.GBSettingsWalkthroughStep
import com.obvizo.v2.core.walkthrough.views.WalkthroughBaseView
import java.lang.ref.WeakReference

abstract class WalkthroughBaseAdapter<ViewHolder : WalkthroughBaseAdapter.WalkthroughBaseViewHolder<*>>(private var stepsList: List<GBSettingsWalkthroughStep>) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Read on every bind, so a new value reaches only views bound after it is set.
     */
    var mInsets : GBMargin = GBMargin()

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val step: GBSettingsWalkthroughStep = stepsList.get(i)
        val view = holder.view

        view.setMViewPosition(i)

        // Vertical and horizontal gravity flags are OR-ed, e.g. TOP with CENTER_HORIZONTAL, to
        // place the whole content block inside its container.
        view.getMStepContentContainer().gravity = step.getContentAlign().verticalGravity or step.getContentAlign().horizontalGravity


        AnimatedImagesManager.getAnimatedImageView(
            view.getContext(),
            step.getMedia(),
            WeakReference(object : WeakReferenceCallBack {
                // The image arrives through this callback. Clearing the container first keeps a
                // recycled holder from showing its previous step's image beside the new one.
                override fun onDataReturned(result: FrameLayout) {
                    view.getMStepImageContainer().removeAllViews()
                    view.getMStepImageContainer().addView(result, this@WalkthroughBaseAdapter.getImageViewLayoutParams())
                }
            }),
            getScaleType(),
            false
        )

        view.getMStepTitle().text = step.getTitle()
        // A title that Utils.isStringValid rejects is hidden with GONE, so it takes no space. The
        // description below follows the same rule.
        view.getMStepTitle().setVisibility(if (Utils.isStringValid(step.getTitle())) View.VISIBLE else View.GONE)
        view.getMStepTitle().setGBSettingsFont(step.getStepTitleFont())
        view.getMStepTitle().gravity = step.getContentAlign().horizontalGravity
        view.getMStepDescription().setText(step.getDescription())
        view.getMStepDescription().setVisibility(if (Utils.isStringValid(step.getDescription())) View.VISIBLE else View.GONE)
        view.getMStepDescription().setGBSettingsFont(step.getStepDescriptionFont())
        view.getMStepDescription().gravity = step.getContentAlign().horizontalGravity

        view.updateViewInsets(mInsets)

        // Runs last, so a subclass can override anything set above.
        onBindViewHolderExtension(holder, i, step)
    }

    public override fun getItemCount(): Int {
        return stepsList.size
    }

    protected open fun onBindViewHolderExtension(
        viewHolder: ViewHolder,
        i: Int,
        stepSettings: GBSettingsWalkthroughStep
    ) {
    }

    abstract fun getScaleType(): ImageView.ScaleType

    abstract fun getImageViewLayoutParams(): ViewGroup.LayoutParams

    open class WalkthroughBaseViewHolder<ViewType : WalkthroughBaseView>(
        val view: ViewType,

    ) : RecyclerView.ViewHolder(
        view
    )
}
