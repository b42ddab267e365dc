package com.obvizo.gbuikit.borders

import android.content.Context
import com.obvizo.gbuikit.R

/**
 * Border with slightly rounded corners, the radius of the ROUNDED field shape.
 */
class GBUISquareRoundedBorder(context: Context) :
    GBUIBaseBorder(context.resources.getDimension(R.dimen.gb_border_corner_radius_squarerounded))
