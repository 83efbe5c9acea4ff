/*
 * Creates an EC key pair with the JDK's keytool in a temporary PKCS12 store, and uses that store
 * both as the server's key and as the client's trust. It then runs an HTTPS server and a plain
 * HTTP server from the JDK on loopback ports. peer sends one request through OkHttp, and a network
 * interceptor calls PeerCertificatesInvoker on the live RealConnection. Over TLS the invoker must
 * return the server's certificate first; over plain HTTP it must throw NullPointerException.
 */
package tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

public class PeerCertificatesInvokerTest {
    /**
     * The one-slot array carries the interceptor's result, or the NullPointerException it caught,
     * out of the lambda. The interceptor proceeds after recording, so the call still completes and
     * the 200 check applies.
     */
    private static Object[] peer(OkHttpClient.Builder builder, String url) throws Exception {
        Object[] seen = new Object[1];
        OkHttpClient client = builder.addNetworkInterceptor(chain -> {
            try {
                seen[0] = new PeerCertificatesInvoker((RealConnection) chain.connection()).invoke();
            } catch (NullPointerException e) {
                seen[0] = e;
            }
            return chain.proceed(chain.request());
        }).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
        }
        return seen;
    }

    @Test
    public void givesTheServersCertificatesOnceTheHandshakeIsDone() throws Exception {
        File store = new File(Files.createTempDirectory("tls").toFile(), "server.p12");
        // Runs keytool from the running JDK's java.home with its output shown. An exit code of 0
        // is required before the store is read.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server", "-keyalg", "EC",
                "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        SSLContext serverTls = SSLContext.getInstance("TLS");
        serverTls.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Built from the same store, so the client trusts the generated self-signed certificate.
        tmf.init(keys);
        X509TrustManager trust = (X509TrustManager) tmf.getTrustManagers()[0];
        SSLContext clientTls = SSLContext.getInstance("TLS");
        clientTls.init(null, new X509TrustManager[] {trust}, null);

        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (HttpServer s : new HttpServer[] {https, http}) {
            s.createContext("/", ex -> {
                // A length of -1 sends the 200 with no body.
                ex.sendResponseHeaders(200, -1);
                ex.close();
            });
            s.start();
        }
        try {
            Object[] seen = peer(new OkHttpClient.Builder().sslSocketFactory(clientTls.getSocketFactory(), trust).hostnameVerifier((host, session) -> true),
                    "https://127.0.0.1:" + https.getAddress().getPort() + "/");
            List<X509Certificate> certificates = (List<X509Certificate>) seen[0];
            // The first entry is the server's own certificate, whose subject was set through
            // keytool's -dname.
            assertEquals("CN=localhost", certificates.get(0).getSubjectX500Principal().getName());

            // Plain HTTP makes no handshake, so the invoker has to end in NullPointerException,
            // and any other result fails the test.
            if (!(peer(new OkHttpClient.Builder(), "http://127.0.0.1:" + http.getAddress().getPort() + "/")[0] instanceof NullPointerException)) fail();
        } finally {
            // A delay of 0 stops each server at once, in finally, so that no server outlives a
            // failed assertion.
            https.stop(0);
            http.stop(0);
        }
    }
}
