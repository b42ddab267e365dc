/*
 * Plain JUnit tests, with no Android runtime, for the handler that runs its minimum-length
 * validators in the order they were added. getError checks all of them and reports the first
 * failure. requestError with checkAll false checks only validators that failed a forced check
 * earlier, and otherwise returns the default message passed in.
 */
package com.obvizo.gbuikit.components.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidatorHandler;
import com.obvizo.gbuikit.components.edittext.validators.GBUIValidatorResponse;
import com.obvizo.gbuikit.components.edittext.validators.charactercount.GBUIMinimumCountInputValidator;

import org.junit.Test;

public class GBUIInputValidatorHandlerTest {

    /**
     * Each validator gets its own message, so the response text shows which one failed.
     */
    private static GBUIInputValidator minimum(int count, String message) {
        GBUIInputValidator validator = new GBUIMinimumCountInputValidator(count);
        validator.setErrorMessage(message);
        return validator;
    }

    @Test
    public void theFirstFailingValidatorGivesTheError() {
        GBUIInputValidatorHandler handler = new GBUIInputValidatorHandler();
        handler.add(minimum(2, "Too short"));
        handler.add(minimum(5, "Still too short"));

        // "a" has 1 character and fails the minimum of 2. "abc" passes 2 but fails 5, so the
        // second message comes back.
        assertEquals("Too short", handler.getError("a").getMessage());
        assertEquals("Still too short", handler.getError("abc").getMessage());
        // Six characters pass both minimums, giving a non-error response with an empty message.
        GBUIValidatorResponse ok = handler.getError("abcdef");
        assertFalse(ok.isError());
        assertEquals("", ok.getMessage());
    }

    /**
     * While typing only validators that already failed once are checked (requestError without
     * checkAll); a full check marks a failing validator so it is followed from then on.
     */
    @Test
    public void whileTypingOnlyValidatorsThatFailedBeforeAreChecked() {
        GBUIInputValidatorHandler handler = new GBUIInputValidatorHandler();
        handler.add(minimum(3, "Too short"));

        // No check has failed yet, so with checkAll false the short "a" is not tested and no error
        // comes back.
        assertFalse(handler.requestError("a", "Fine", false).isError());
        // checkAll true runs the validator; "a" fails the minimum of 3, and from then on the
        // validator is followed.
        GBUIValidatorResponse forced = handler.requestError("a", "Fine", true);
        assertTrue(forced.isError());
        assertEquals("Too short", forced.getMessage());
        // The validator is now marked, so "ab" fails even without checkAll.
        assertTrue(handler.requestError("ab", "Fine", false).isError());
        // "abc" meets the minimum of 3, so the default message "Fine" is returned.
        assertEquals("Fine", handler.requestError("abc", "Fine", false).getMessage());
    }
}
