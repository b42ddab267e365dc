package com.obvizo.gbuikit.components.edittext.validators

//! To create a Validator for GBUIEditText you will need to inherit from this abstract class.
//! If you want to create your own validator you will need to initialize a class whom inhertis from GBUIInputValidator.
//! This is an abstract class.
abstract class GBUIInputValidator {
    /**
     * Only stored here; this class never reads it.
     */
    var alwaysUpdated:Boolean = false

    /**
     * Empty until setErrorMessage is called.
     */
    var mErrorMessage:String = ""
        private set

    fun setErrorMessage(errorMessage: String) {
        mErrorMessage = errorMessage
    }

    /**
     * Subclasses decide the message, and may return mErrorMessage as set through setErrorMessage.
     */
    abstract fun getErrorMessage(): String

    //! This pure virtual method is called when the content of the edit text is changing.
    //! You are free to override it, if you do change it to check if the string inserted is fitting your criteria.
    //! Depending on your need you can check for example if it's containing bad or forbidden item or if the string size is confortable compare to your needs.
    //! Once you are done you need to return true so the editText know the string is valid and it's not longer putting as error color.
    abstract fun isInputValid(text: String): Boolean
}
