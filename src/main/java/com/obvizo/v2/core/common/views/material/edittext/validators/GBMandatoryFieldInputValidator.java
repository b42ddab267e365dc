/*
 * Accepts a text only when Utils.isStringValid approves it; on refusal it reports the error
 * message kept by the base GBUIInputValidator.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.v2.core.common.utils.Utils;

/**
 * Refuses an empty text.
 */
public class GBMandatoryFieldInputValidator extends GBUIInputValidator {

    @Override
    public String getErrorMessage() {
        return getMErrorMessage();
    }

    @Override
    public boolean isInputValid(String text) {
        return Utils.isStringValid(text);
    }
}
