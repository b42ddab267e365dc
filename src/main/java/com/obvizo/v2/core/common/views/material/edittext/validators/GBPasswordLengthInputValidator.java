/*
 * Accepts a password of at least MIN_LENGTH characters and refuses null. The error text is built
 * by Languages from the same constant, so the stated limit matches the one checked.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * Refuses a password shorter than MIN_LENGTH characters.
 */
public class GBPasswordLengthInputValidator extends GBUIInputValidator {

    public static final int MIN_LENGTH = 8;

    @Override
    public String getErrorMessage() {
        return Languages.getLoginV3PasswordLengthError(MIN_LENGTH);
    }

    @Override
    public boolean isInputValid(String text) {
        return text != null && text.length() >= MIN_LENGTH;
    }
}
