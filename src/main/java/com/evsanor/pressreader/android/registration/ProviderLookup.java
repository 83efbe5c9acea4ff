package com.evsanor.pressreader.android.registration;

import android.util.SparseArray;

import aj.ActivationProvider;

/** Picks the activation provider a purchase goes through. */
public final class ProviderLookup {
    private ProviderLookup() {
    }

    /** The provider with the lowest id (the service's first choice), or null when there is none. */
    public static ActivationProvider find(SparseArray<ActivationProvider> providers) {
        // SparseArray keeps its keys in ascending order, so index 0 holds the lowest id; a null or
        // empty array both give null.
        return providers == null || providers.size() == 0 ? null : providers.valueAt(0);
    }
}
