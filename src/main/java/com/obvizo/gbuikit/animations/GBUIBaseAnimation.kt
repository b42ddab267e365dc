package com.obvizo.gbuikit.animations

import android.view.View
import java.lang.ref.WeakReference

//! Base class for UI animation, all animations you programmatically create in your app must inherit from this class.
//! This class does not provide any particular animation.
abstract class GBUIBaseAnimation
//! Constructor with specific duration.
//! \param duration Duration in millisecond.
@JvmOverloads constructor(val duration:Int=200) {
    //! Play the animation on the target view.
    abstract fun play(target:WeakReference<View>)
}
