package com.obvizo.v2.core.common.music

/**
 * The steps of a sound's progress, in percent, that the stats log once each.
 */
enum class EventProgressTriggers(val value: Int) {
    ZERO(0), TEN(10), QUARTER(25), HALF(50), THREEQUARTERS(75), COMPLETE(100)
}
