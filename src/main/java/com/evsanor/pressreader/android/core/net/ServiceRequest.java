package com.evsanor.pressreader.android.core.net;

import android.sax.RootElement;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import endpoints.ServiceUrls;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import servicemodel.ServiceDescriptor;

/**
 * One XML service call. execute POSTs {@code <request method="…">wrapped body</request>} to the
 * service's base URL and parses the {@code <response>} reply through the listeners hung on root.
 */
public class ServiceRequest {
    public final String method;
    public String body;
    /** When false, execute sends body as it is (the caller has called wrapBody itself). */
    public boolean autoWrapBody = true;
    /** The reply's text, kept when the request was made with keepResult. */
    public Object result;
    public final RootElement root = new RootElement("response");
    /**
     * Another name for root; listeners hung on either are the same ones.
     */
    public final RootElement rootElement = root;
    private final ServiceDescriptor endpoint;
    private final boolean anonymous;
    private final boolean keepResult;

    /** anonymous: the call goes out without the account's token. */
    public ServiceRequest(String method, boolean anonymous, boolean keepResult) {
        // No endpoint and an empty body, so this form suits execute(Service, …).
        this(null, method, "", anonymous, keepResult);
    }

    /** A call against endpoint's service, run by ApiClient.send. */
    public ServiceRequest(ServiceDescriptor endpoint, String method, String body, boolean anonymous, boolean keepResult) {
        this.endpoint = endpoint;
        this.method = method;
        this.body = body;
        this.anonymous = anonymous;
        this.keepResult = keepResult;
    }

    public ServiceRequest(ServiceDescriptor endpoint, String method, String body, boolean anonymous) {
        this(endpoint, method, body, anonymous, false);
    }

    /** The same with both flags false (their defaults). */
    public ServiceRequest(ServiceDescriptor endpoint, String method, String body) {
        this(endpoint, method, body, false, false);
    }

    /** The service's name and token, then body in {@code <params>}. */
    public String wrapBody(Service service, String body) {
        // anonymous leaves out only the activation number; the service name is still sent.
        return wrap(service.getName(), anonymous ? null : AuthService.getAuthToken(service), body);
    }

    private static String wrap(String serviceName, String token, String body) {
        // Name and token are HTML-escaped. body is inserted as it is, so it must already be valid
        // XML.
        return "<authentication>" + (serviceName == null ? "" : "<service-name>" + TextUtils.htmlEncode(serviceName) + "</service-name>")
                + (token == null ? "" : "<activation-number>" + TextUtils.htmlEncode(token) + "</activation-number>")
                + "</authentication><params>" + body + "</params>";
    }

    /** path: where on the service's base the call goes, "xml" when null. Timeouts in ms. Returns the reply. */
    public String execute(Service service, String path, int connectTimeout, int readTimeout) throws IOException {
        // With autoWrapBody false, body must already hold the authentication and params parts.
        return post(service.url, autoWrapBody ? wrapBody(service, body) : body, path, connectTimeout, readTimeout);
    }

    /** Runs against the endpoint given at construction; the token, if any, is in the body. */
    public String execute(int connectTimeout, int readTimeout) throws IOException {
        String name = endpoint == null ? null : endpoint.name;
        // Wraps with no token whatever anonymous says, so any token must already be in body.
        return post(endpoint == null ? null : endpoint.url, autoWrapBody ? wrap(name, null, body) : body, null, connectTimeout, readTimeout);
    }

    private String post(String serviceUrl, String content, String path, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServiceUrls.instance.build(serviceUrl, null, path == null ? "xml" : path)).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // method goes into the attribute unescaped, so it must be plain attribute text.
                out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><request method=\"" + method + "\">" + content + "</request>").getBytes(StandardCharsets.UTF_8));
            }
            // A non-2xx reply throws ServiceException here, before any parsing.
            String reply = ServiceErrors.read(connection);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // android.sax matches elements by namespace and local name, which the parser reports
            // only when namespace aware.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(root.getContentHandler());
            reader.parse(new InputSource(new StringReader(reply)));
            // The reply is kept only after it parsed without error.
            if (keepResult) result = reply;
            return reply;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Unreadable reply to " + method, e);
        } finally {
            // Disconnects on every path, thrown or not.
            connection.disconnect();
        }
    }
}
