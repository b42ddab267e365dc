package com.obvizo.gbuikit.borders

import android.content.Context
import com.obvizo.gbuikit.R

/**
 * Border with fully rounded corners, the radius of the ROUND field shape.
 */
class GBUIRoundBorder(context: Context) :
    GBUIBaseBorder(context.resources.getDimension(R.dimen.gb_border_corner_radius_round))
