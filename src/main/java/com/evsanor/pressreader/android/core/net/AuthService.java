package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

/** The token a service's calls are made with: the activation id its account was given. */
public final class AuthService {
    /** Null for no service or one not yet activated; such calls go out unsigned. */
    public static String getAuthToken(Service service) {
        // An empty activation id counts as none, so the token is either null or non-empty.
        return service == null || TextUtils.isEmpty(service.getActivationId()) ? null : service.getActivationId();
    }
}
