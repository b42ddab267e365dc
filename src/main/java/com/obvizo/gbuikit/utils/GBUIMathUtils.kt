package com.obvizo.gbuikit.utils

/**
 *	@brief A class that provides various math utils methods
 */
object GBUIMathUtils {

    /**
     *	@brief Safe operation of divide, avoiding issues with Infinity and NaN
     *	@param dividend The value to be divided
     *	@param divider The divider
     */
    fun safeDivide(dividend: Float, divider: Float): Float {
        // Returns 0 instead of NaN or Infinity, so 0/0 and 5/0 both give 0F rather than
        // propagating into layout math.
        val devision = dividend / divider

        return if (devision.isNaN() || devision.isInfinite()) {
            0F
        } else devision
    }
}
