package com.obvizo.v2.core.common.views.material.edittext.validators;

/**
 * Accepts any text but an empty one: the mandatory field's rule, under the name the profile fields use.
 */
public class GBNotEmptyInputValidator extends GBMandatoryFieldInputValidator {
}
