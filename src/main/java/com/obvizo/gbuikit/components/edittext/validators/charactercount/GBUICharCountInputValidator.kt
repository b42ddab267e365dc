package com.obvizo.gbuikit.components.edittext.validators.charactercount

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator

/**
 * This is an input validator that checks the length of a string to see whether or not it follows certain rule.
 *
 * This class accepts a number of characters to perform its checks upon
 *
 * @param value the character count for the string, negative values count as 0
 */
abstract class GBUICharCountInputValidator(value : Int) : GBUIInputValidator() {

    /**
     * Clamping means a negative count behaves like 0, so subclasses can compare lengths without
     * their own sign check.
     */
    protected val mValue : Int = if(value < 0) 0 else value

}
