/*
 * A concrete border that adds nothing, built only from the base border's radius.
 */
package com.obvizo.gbuikit.borders

class GBUICustomBorder(borderRadius: Float) : GBUIBaseBorder(borderRadius)
