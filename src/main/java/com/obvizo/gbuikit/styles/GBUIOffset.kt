package com.obvizo.gbuikit.styles

/**
 * Shadow offset along each axis, in dp.
 */
class GBUIOffset(val x: Int, val y: Int)
