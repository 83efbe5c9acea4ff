package com.evsanor.pressreader.android.banners.model;

import java.io.Serializable;

/** The server's answer whether a service may start a trial; a {@code Service} carries it. */
public class TrialEligibilityResponse implements Serializable {
}
