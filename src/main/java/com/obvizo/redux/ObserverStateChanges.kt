package com.obvizo.redux

import androidx.lifecycle.Observer

/**
 * Observer that receives the previous value along with the new one.
 */
abstract class ObserverStateChanges<T> : Observer<T> {

    private var mPreviousValue: T? = null

    override fun onChanged(value: T) {
        val previous = mPreviousValue
        mPreviousValue = value
        onChanged(previous, value)
    }

    abstract fun onChanged(previous: T?, current: T?)
}
