/*
 * Returns, when invoked, the peer certificates of the connection's handshake, cast to
 * X509Certificate.
 */
package tls

import kotlin.jvm.internal.Lambda
import okhttp3.internal.connection.RealConnection
import java.security.cert.X509Certificate

class PeerCertificatesInvoker(
    val connection: RealConnection
) : Lambda<List<X509Certificate>>(0), () -> List<X509Certificate> {
    override fun invoke(): List<X509Certificate> {
        // Throws if the handshake is null or if any certificate is not X.509.
        return connection.handshake()!!.peerCertificates.map {
            it as X509Certificate
        }
    }
}
