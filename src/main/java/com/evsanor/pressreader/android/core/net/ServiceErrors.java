/*
 * Turns an HTTP reply into either its body or a ServiceException. read chooses the input or error
 * stream by status class and reads it in full as UTF-8. For a non-2xx status it takes the code and
 * message from the XML or JSON error shape. The messages table supplies the text when the body
 * gives no message.
 */
package com.evsanor.pressreader.android.core.net;

import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The back end's error codes. A refused call answers an HTTP error status whose body is
 * {@code <response><error code="n">text</error></response>} (XML calls) or
 * {@code {"error":{"code":n,"message":"text"}}} (REST calls).
 */
public final class ServiceErrors {
    /**
     * Fallback texts by error code, used only when the reply carries no message.
     */
    public static final SparseArray<String> messages = new SparseArray<>();

    static {
        messages.put(1, "Unknown request");
        messages.put(2, "A required field is missing");
        messages.put(3, "Not signed in");
        messages.put(4, "Not found");
        messages.put(5, "Payment refused");
    }

    private static final Pattern XML_ERROR = Pattern.compile("<error code=\"(\\d+)\">([^<]*)</error>");

    /** The reply body of a 2xx answer; any other answer is thrown as a ServiceException. */
    static String read(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        // getErrorStream may return null. The in != null test in the loop below then reads
        // nothing, leaving an empty body.
        InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        String body = out.toString(StandardCharsets.UTF_8.name());
        if (status / 100 == 2) return body;
        // If neither shape matches, the code stays 0. Code 0 has no table entry, so the message
        // becomes "HTTP " plus the status, for example "HTTP 503".
        int code = 0;
        String message = null;
        Matcher m = XML_ERROR.matcher(body);
        if (m.find()) {
            code = Integer.parseInt(m.group(1));
            // Only these two entities are decoded. &amp; goes last, so an escaped "&amp;lt;" ends
            // as the literal text "&lt;".
            message = m.group(2).replace("&lt;", "<").replace("&amp;", "&");
        } else if (body.startsWith("{")) {
            // A JSON body needs error.code and error.message. Without them, an exception other
            // than ServiceException escapes.
            JsonObject error = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("error");
            code = error.get("code").getAsInt();
            message = error.get("message").getAsString();
        }
        throw new ServiceException(code, message != null ? message : messages.get(code, "HTTP " + status));
    }
}
