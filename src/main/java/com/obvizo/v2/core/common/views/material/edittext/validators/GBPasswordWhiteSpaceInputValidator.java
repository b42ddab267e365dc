/*
 * Refuses null and any password in which Utils.containsWhiteSpace finds white space; a refused
 * entry shows the text from Languages.getSpacesNotAllowed.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * Refuses a password that holds a space.
 */
public class GBPasswordWhiteSpaceInputValidator extends GBUIInputValidator {

    @Override
    public String getErrorMessage() {
        return Languages.getSpacesNotAllowed();
    }

    @Override
    public boolean isInputValid(String text) {
        // The null check comes first, so containsWhiteSpace is never called with null.
        return text != null && !Utils.containsWhiteSpace(text);
    }
}
