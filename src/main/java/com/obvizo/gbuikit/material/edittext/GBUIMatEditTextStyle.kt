package com.obvizo.gbuikit.material.edittext

import android.util.SparseArray
import com.obvizo.gbuikit.borders.GBUIBaseBorder
import com.obvizo.gbuikit.states.GBUIState
import com.obvizo.gbuikit.styles.GBUIBackground
import com.obvizo.gbuikit.styles.GBUIBorderStyle
import java.lang.ref.WeakReference

/**
 * Look of a [GBUIMatEditText]: its background, its border and the styles of its states, keyed 0
 * normal, 1 focused and 2 disabled.
 */
abstract class GBUIMatEditTextStyle(editText: GBUIMatEditText) {

    /**
     * Weak, so the style does not keep a detached field alive.
     */
    val matEditText: WeakReference<GBUIMatEditText> = WeakReference(editText)

    /**
     * Whether state changes are animated or applied at once.
     */
    var shouldAnimate: Boolean = true

    /**
     * Called when the style is set on the field, once its views exist.
     */
    open fun init() {}

    abstract fun getGBBackground(): GBUIBackground

    abstract fun getGBBorder(): GBUIBaseBorder

    abstract fun getGBBorderStyle(): GBUIBorderStyle

    abstract fun getGBStates(): SparseArray<GBUIState>

    /**
     * States are valid when the normal, focused and disabled states are all there.
     */
    open fun areStatesValid(): Boolean {
        val states = getGBStates()
        return states.indexOfKey(0) >= 0 && states.indexOfKey(1) >= 0 && states.indexOfKey(2) >= 0
    }

    /**
     * The value is the attribute value that selects the alignment.
     */
    enum class FieldAlignment(val value: Int) {
        LEFT(0),
        RIGHT(1)
    }
}
