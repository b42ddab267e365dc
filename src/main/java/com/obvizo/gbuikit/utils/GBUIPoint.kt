package com.obvizo.gbuikit.utils

/**
 * A position in pixels.
 */
class GBUIPoint(val x: Int, val y: Int)
