package com.evsanor.pressreader.android.registration;

/** The card number given is not a valid card number. */
public class NotValidCCException extends Exception {
    public NotValidCCException(String message) {
        // The message is what getMessage() returns.
        super(message);
    }
}
