package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

import kotlin.UninitializedPropertyAccessException;

/** The token a service's calls are made with: the activation id its account was given. */
public final class AuthService {
    /** Null for no service or one not yet activated; such calls go out unsigned. */
    public static String getAuthToken(Service service) {
        try {
            return service == null ? null : service.getActivationId();
        } catch (UninitializedPropertyAccessException e) {
            return null;
        }
    }
}
