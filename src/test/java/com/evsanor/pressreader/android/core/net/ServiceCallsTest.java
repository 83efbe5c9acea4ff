/*
 * Runs the app's request classes against a local ContentServer started fresh for each test, with
 * the config's serviceUrl pointed at it. signIn posts credentials through a RestRequest and stores
 * the returned token as the service's activation id, which later calls use for authentication. The
 * tests cover XML ServiceRequests that feed element listeners, server refusals that surface as
 * ServiceException codes, billing calls, token-signed REST calls, and a multipart upload with
 * progress reporting.
 */
package com.evsanor.pressreader.android.core.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import endpoints.ServiceUrls;
import http.MultipartRequest;
import network.ApiClient;
import servicemodel.ServiceDescriptor;
import services.AppServices;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {
    private ContentServer server;
    private Service service;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; server.url() then reports the address actually
        // in use.
        server = ContentServer.start(0);
        AppServices.init(RuntimeEnvironment.getApplication());
        // This must come after init, which creates the config that every request built without a
        // service URL falls back to.
        AppServices.getInstance().getConfig().serviceUrl = server.url();
        service = new Service();
        service.setName("Herald Daily");
    }

    @After
    public void stopServer() {
        // Stopping the server after each test releases its port before the next test starts a new
        // one.
        server.stop();
    }

    private void signIn(String user, String password) {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("logonName", user);
        credentials.addProperty("password", password);
        RestRequest request = new RestRequest(service, "auth/SignIn");
        request.setJsonBody(credentials);
        // blockingGet waits for the reply; a refused sign-in therefore throws at this point,
        // before any token is stored.
        service.setActivationId(request.execute().blockingGet().getAsJsonObject().get("token").getAsString());
    }

    @Test
    public void xmlCallSendsItsBodyInTheEnvelopeAndParsesTheReplyIntoListeners() throws Exception {
        ServiceRequest hotzone = new ServiceRequest("get-hotzone-info", false, false);
        List<String> texts = new ArrayList<>();
        // Texts are collected in the order the elements appear in the reply, not in the order the
        // listeners were added. That is why the sponsor message comes before the hotzone name in
        // the expected list.
        hotzone.root.getChild("hotzone-name").setEndTextElementListener(texts::add);
        hotzone.rootElement.getChild("sponsored-by-message").setEndTextElementListener(texts::add);
        hotzone.execute(service, null, 30000, 30000);
        assertEquals("[Sponsored by Main Street Books, City Library]", texts.toString());

        ServiceRequest latest = new ServiceRequest("get-latest-issue-info", false, true);
        // The body holds only the inner cid elements; the request itself places them inside its
        // envelope.
        latest.body = "<cid>hd01</cid><cid>sp03</cid>";
        latest.execute(service, null, 30000, 30000);
        // With the third constructor argument true, result holds the reply as a String that the
        // test searches for each cid and date.
        String result = (String) latest.result;
        assertTrue(result, result.contains("cid=\"hd01\" date=\"2024-03-05\"") && result.contains("cid=\"sp03\" date=\"2024-03-04\""));
    }

    @Test
    public void refusalsArriveAsServiceErrors() throws Exception {
        ServiceRequest latest = new ServiceRequest("get-latest-issue-info", false, true);
        latest.body = "<cid>nope</cid>";
        try {
            // ServiceRequest.execute throws ServiceException directly; here the server refuses the
            // unknown cid with code 4.
            latest.execute(service, null, 30000, 30000);
            fail();
        } catch (ServiceException e) {
            assertEquals(4, e.code);
        }
        try {
            signIn("reader@example.com", "wrong");
            fail();
        } catch (RuntimeException e) {
            // Through RestRequest and blockingGet, the ServiceException arrives wrapped in a
            // RuntimeException, so the code is read from its cause.
            assertEquals(3, ((ServiceException) e.getCause()).code);
        }
    }

    @Test
    public void billingCallsAnswerUnpaid() throws Exception {
        signIn("reader@example.com", "reader-pass");
        ServiceRequest purchase = new ServiceRequest("purchase-bundle", false, false);
        List<String> status = new ArrayList<>();
        purchase.rootElement.getChild("status").setEndTextElementListener(status::add);
        // Automatic wrapping is turned off so that wrapBody can be called by hand and an extra
        // element can be appended outside the wrapped part.
        purchase.autoWrapBody = false;
        purchase.body = purchase.wrapBody(service, "<product-id>101</product-id><confirmed>1</confirmed><cid main-title='1' issue-date=\"2024-03-02\">wk02</cid>")
                + "<checkout-challenge-support>1</checkout-challenge-support>";
        purchase.execute(service, null, 30000, 30000);
        assertEquals("[declined]", status.toString());

        ServiceDescriptor endpoint = new ServiceDescriptor(service.getName(), null, null, null, true);
        // The authentication block is written by hand, carrying the token that signIn stored.
        String card = "<authentication><client-number>7</client-number><activation-number>" + AuthService.getAuthToken(service) + "</activation-number></authentication>";
        try {
            new ApiClient().send(new ServiceRequest(endpoint, "update-credit-card", card, false, false)).blockingGet();
            fail();
        } catch (RuntimeException e) {
            assertEquals(5, ((ServiceException) e.getCause()).code);
        }
    }

    @Test
    public void restCallsAreSignedWithTheServiceTokenAndFallBackToTheConfiguredServer() {
        signIn("sam@example.com", "sam-pass");
        // With the service's own URL set, the profile call goes to that URL and is signed with the
        // service token.
        service.url = server.url();
        JsonElement profile = new ApiClient().send(new RestRequest(service, "profile/UserInfo")).blockingGet();
        assertEquals("Sam", profile.getAsJsonObject().get("firstName").getAsString());

        // With a null service, the request falls back to the configured serviceUrl.
        RestRequest featured = new RestRequest(null, "catalog/v1/featured/hotspot");
        featured.uriBuilder.appendQueryParameter("limit", "2");
        assertEquals(2, featured.get().blockingGet().getAsJsonObject().getAsJsonArray("items").size());
    }

    @Test
    public void multipartUploadReportsProgressAndStoresTheFile() throws Exception {
        signIn("reader@example.com", "reader-pass");
        byte[] photo = new byte[20000];
        for (int i = 0; i < photo.length; i++) photo[i] = (byte) i;
        List<Long> progress = new ArrayList<>();
        MultipartRequest upload = new MultipartRequest(new URL(ServiceUrls.instance.buildUrl(service, AuthService.getAuthToken(service), "Social/UploadCommentImage")), true, null);
        // Percent is computed with integer division. The expected values match 8192-byte chunks:
        // 8192*100/20000 = 40, 16384*100/20000 = 81, 20000 gives 100.
        upload.addFile("fileToUpload", "photo1.jpg", new ByteArrayInputStream(photo), (sent, total) -> progress.add(sent * 100 / total));
        assertEquals(200, upload.send().getResponseCode());
        // The reply body must be read before disconnect closes the connection.
        String url = com.google.gson.JsonParser.parseString(new String(readAll(upload.connection.getInputStream()), "UTF-8")).getAsJsonObject().get("url").getAsString();
        upload.connection.disconnect();
        assertEquals("[40, 81, 100]", progress.toString());
        // The file is downloaded again from the returned URL and compared byte for byte with what
        // was sent.
        assertArrayEquals(photo, readAll(new URL(url).openStream()));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reading stops as soon as read returns -1 at end of stream, or 0.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
