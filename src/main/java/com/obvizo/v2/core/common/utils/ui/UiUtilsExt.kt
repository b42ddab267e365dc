/*
 * Lets an Int be turned into pixels via UiUtils.convertDpToPixel.
 */
package com.obvizo.v2.core.common.utils.ui

fun Int.getPx(): Int {
    return UiUtils.convertDpToPixel(this)
}
