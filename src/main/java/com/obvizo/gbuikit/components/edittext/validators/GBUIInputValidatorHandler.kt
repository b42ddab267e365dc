package com.obvizo.gbuikit.components.edittext.validators

/**
 * Handle the management of input validators.
 *
 * These input validators need to be added by the [add] method and then ask the object for non-valid input.
 * The given input is required to be check by the [hasError] and [getError] methods to have the proper result.
 *
 */
class GBUIInputValidatorHandler {
    /**
     * Validators are checked in insertion order, so the first one added that fails decides which
     * error message is reported.
     */
    private val inputValidators  = mutableListOf<GBUIInputValidator>()

    /**
     * Tells whether or not the validation handler is empty and contains no [GBUIInputValidator] objects
     */
    fun isEmpty(): Boolean = inputValidators.isEmpty()
    /**
     * Tells whether or not the validation handler is not empty and that it contains at least one [GBUIInputValidator] object
     */
    fun isNotEmpty() = inputValidators.isNotEmpty()

    /**
     * Add a [GBUIInputValidator] object that needs to be managed by this input validator handler
     */
    fun add(inputValidator: GBUIInputValidator) = inputValidators.add(inputValidator)

    /**
     * Check the string to see if one of the input validators used throws an error.
     * A validator that fails becomes always-updated.
     *
     * @param checkAll should all the validators be verified instead of only the always-updated ones
     *
     * @return a [GBUIValidatorResponse] object that represents whether or not the string left an error or not
     */
    fun requestError(text: String, successText: String, checkAll: Boolean) : GBUIValidatorResponse{

        // The forEach return exits requestError itself, so validation stops at the first failing
        // validator and later ones are not run.
        inputValidators.forEach {
            if((checkAll || it.alwaysUpdated) && !it.isInputValid(text)){
                // Once a validator has failed, it is checked on every later call even when
                // checkAll is false, so its error keeps tracking the text after the first failure.
                it.alwaysUpdated = true
                return GBUIValidatorResponse(true, it.getErrorMessage())
            }
        }

        // The success text is returned only when none of the checked validators failed, and also
        // when the handler is empty.
        return GBUIValidatorResponse(false, successText)
    }

    /**
     * Returns false or true depending on whether or not the given string throws an error by any of the input validators.
     * This method goes through all the input validator and returns the first error occurrence that is triggered
     *
     * @return a [GBUIValidatorResponse] object that represents whether or not the string left an error or not
     */
    fun getError(textInput : String) : GBUIValidatorResponse{

        // Unlike requestError, this checks every validator regardless of alwaysUpdated and never
        // changes that flag.
        inputValidators.forEach{
            if(!it.isInputValid(textInput)){
                return GBUIValidatorResponse(true, it.getErrorMessage())
            }
        }

        // A passing result carries an empty message, so callers should branch on isError rather
        // than on the text.
        return GBUIValidatorResponse(false, "")
    }

    /**
     * Returns false or true wether or not the given string throws an error by any of the input validators.
     * This method goes through all the input validator and returns the first error occurrence that is triggered
     *
     * @return whether or not the string left an error or not
     */
    fun hasError(text : String) = getError(text).isError
}
