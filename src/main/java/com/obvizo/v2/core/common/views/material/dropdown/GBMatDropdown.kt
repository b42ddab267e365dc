/*
 * Dropdown view with no behavior of its own; the two shorter constructors pass null attrs and
 * style 0 down to the three-argument superclass constructor.
 */
package com.obvizo.v2.core.common.views.material.dropdown

import android.content.Context
import android.util.AttributeSet
import com.obvizo.gbuikit.material.dropdown.GBUIMatDropdown

class GBMatDropdown: GBUIMatDropdown {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

}
