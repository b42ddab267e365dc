package com.obvizo.gbuikit.borders

/**
 * Border with square corners.
 */
class GBUISquareBorder : GBUIBaseBorder(0f)
