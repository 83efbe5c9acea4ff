/*
 * Runs one JSON call against a service. ServiceUrls turns the path and query on uriBuilder, plus
 * the service's token, into a URL. get sends no body; execute posts whatever setJsonBody stored.
 * Both return a cold Single, so nothing goes out until subscription, and each subscription opens a
 * new connection.
 */
package com.evsanor.pressreader.android.core.net;

import android.net.Uri;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import endpoints.ServiceUrls;
import io.reactivex.Single;

/**
 * One REST call: path (plus the query set on uriBuilder) on the service's base URL, signed with
 * the service's token; the reply is JSON.
 */
public class RestRequest {
    /**
     * Not final, so it can be replaced between calls. The token is taken from it when the Single
     * runs, not when it is created.
     */
    public Service service;
    public final Uri.Builder uriBuilder;
    private JsonObject jsonBody;

    public RestRequest(Service service, String path) {
        this.service = service;
        this.uriBuilder = new Uri.Builder().encodedPath(path);
    }

    /** Makes execute a POST of this body. */
    public void setJsonBody(JsonObject body) {
        jsonBody = body;
    }

    /**
     * Ignores any body stored by setJsonBody.
     */
    public Single<JsonElement> get() {
        return call(null);
    }

    public Single<JsonElement> execute() {
        return call(jsonBody);
    }

    /** Runs on subscription; a refusal arrives as a ServiceException. */
    private Single<JsonElement> call(JsonObject body) {
        return Single.fromCallable(() -> {
            // Built inside the callable, so the service and query in place at subscription time
            // are the ones used.
            String url = ServiceUrls.instance.buildUrl(service, AuthService.getAuthToken(service), uriBuilder.build().toString());
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // 30 seconds each for connect and read. A timeout ends the Single with an error.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                // ServiceErrors.read throws for a non-2xx status, so only success bodies reach the
                // parser. Malformed JSON also fails the Single.
                return JsonParser.parseString(ServiceErrors.read(connection));
            } finally {
                // Runs after the reply is read and also on error.
                connection.disconnect();
            }
        });
    }
}
