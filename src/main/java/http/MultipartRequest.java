package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A multipart/form-data POST of files, reporting each file's progress as it is written. */
public class MultipartRequest {
    /** Told how many of a file's bytes have been written so far. */
    public interface ProgressListener {
        void onProgress(long sent, long total);
    }

    public final HttpURLConnection connection;
    private final boolean streaming;
    /**
     * Changes from request to request; it marks where each part starts and where the body ends.
     */
    private final String boundary = "part" + System.nanoTime();
    private final List<Object[]> parts = new ArrayList<>();

    /** streaming: the body goes out as it is written instead of being buffered first; headers may be null. */
    public MultipartRequest(URL url, boolean streaming, Map<String, String> headers) throws IOException {
        this.streaming = streaming;
        connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) connection.setRequestProperty(h.getKey(), h.getValue());
    }

    /** Reads in whole now; it is not closed. */
    public void addFile(String field, String fileName, InputStream in, ProgressListener listener) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1, holding the whole file in memory.
        for (int n; (n = in.read(buffer)) > 0; ) data.write(buffer, 0, n);
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
        // Each part holds its header bytes, its body bytes and its listener, which may be null.
        parts.add(new Object[] {head.getBytes(StandardCharsets.UTF_8), data.toByteArray(), listener});
    }

    /** Writes the body; the caller reads the answer from the returned connection. */
    public HttpURLConnection send() throws IOException {
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        long length = end.length;
        // Each part adds its header, its body and 2 bytes for the closing CRLF. A 100-byte header
        // and a 1000-byte body give 1102, plus the end marker.
        for (Object[] p : parts) length += ((byte[]) p[0]).length + ((byte[]) p[1]).length + 2;
        // The declared length must equal the bytes written exactly. Without streaming, the
        // connection buffers the whole body itself.
        if (streaming) connection.setFixedLengthStreamingMode(length);
        try (OutputStream out = connection.getOutputStream()) {
            for (Object[] p : parts) {
                byte[] data = (byte[]) p[1];
                out.write((byte[]) p[0]);
                // Written in chunks of 8192 bytes with progress after each. A 20000-byte file
                // reports 8192, 16384 and then 20000; an empty file reports nothing.
                for (int sent = 0; sent < data.length; ) {
                    int n = Math.min(8192, data.length - sent);
                    out.write(data, sent, n);
                    sent += n;
                    if (p[2] != null) ((ProgressListener) p[2]).onProgress(sent, data.length);
                }
                // The CRLF ends the body, so the next boundary line starts on its own line.
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(end);
        }
        return connection;
    }
}
