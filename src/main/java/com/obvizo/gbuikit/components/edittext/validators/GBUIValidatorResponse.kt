package com.obvizo.gbuikit.components.edittext.validators

/**
 * Result of a validation: whether the input is in error, and the message to show.
 */
class GBUIValidatorResponse(val isError: Boolean = false, val message: String = "")
