package com.obvizo.gbuikit.components.edittext.validators.charactercount

/**
 * This is an input validator that checks the length of a string to make sure that it follows a minimum length requirement
 *
 * @param minCharCount the minimum character count for the string
 */
open class GBUIMinimumCountInputValidator(minCharCount : Int) : GBUICharCountInputValidator(minCharCount) {

    override fun isInputValid(text: String) : Boolean {
        // With mValue at 0 every string passes, including the empty one; with 3, "ab" fails and
        // "abc" passes.
        return text.length >= mValue
    }

    /**
     * The message given through setErrorMessage.
     */
    override fun getErrorMessage(): String = mErrorMessage

}
