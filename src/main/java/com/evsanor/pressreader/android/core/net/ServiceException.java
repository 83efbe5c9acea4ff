package com.evsanor.pressreader.android.core.net;

import java.io.IOException;

/** A refusal from the back end: its error code (see ServiceErrors) and message. */
public class ServiceException extends IOException {
    /**
     * 0 when the reply carried no recognisable error code.
     */
    public final int code;

    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
    }
}
