package com.obvizo.v2.core.common.views.material.edittext.validators;

import android.util.Patterns;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;

/**
 * Accepts an e-mail address only: an empty text or one that is no address is refused.
 */
public class GBEmailInputValidator extends GBUIInputValidator {

    @Override
    public String getErrorMessage() {
        return getMErrorMessage();
    }

    @Override
    public boolean isInputValid(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }
}
