package com.obvizo.gbuikit.styles

import android.util.AttributeSet
import android.view.View

/**
 * An abstract class defining some logical operations common to all GBUIXMLParsers
 */
abstract class GBUIXMLParser<T: View>(protected val view: T) {

    /**
     * This method is responsible for parsing the provided set of XML attributes and possibly
     * setting some styling-related variables of this GBUIXMLParser, to apply later.
     */
    abstract fun parseXML(attrs: AttributeSet?)
}
