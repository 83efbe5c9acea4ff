// Stand-in for the Braze (Appboy) SDK's Appboy class, which can't be had here: it keeps the JSON
// payloads its background job is handed (the Braze back end is not reachable) and rewrites API
// URIs for a custom endpoint the way the SDK does.
package com.appboy;

import android.net.Uri;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Appboy {
    /** Payloads the SDK job took, in order. */
    public final List<JSONObject> payloads = new ArrayList<>();

    /** The SDK's background job for one JSON payload: queues it for the back end and returns it. */
    public static Object handlePayload(Appboy appboy, JSONObject json) {
        synchronized (appboy.payloads) {
            appboy.payloads.add(json);
        }
        return json;
    }

    /** The SDK's custom endpoint: uri with its authority replaced by endpoint. */
    public static Uri customEndpoint(String endpoint, Uri uri) {
        return uri.buildUpon().encodedAuthority(endpoint).build();
    }
}
