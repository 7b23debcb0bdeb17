/*
 * Builds TLS socket factories and can install one as the default for HttpsURLConnection. Despite
 * their names, TrustAllManager and TrustAllHostnameVerifier only forward to the platform defaults,
 * so certificate and hostname checks stay those of the default trust manager and verifier. Any
 * failure while setting up TLS is swallowed.
 */
package com.renbevo.module_base_component.commom.net

import android.annotation.SuppressLint
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object OkHttpClientManager {

    @SuppressLint("TrulyRandom")
    fun createSSLSocketFactory(): SSLSocketFactory? {
        var sSLSocketFactory: SSLSocketFactory? = null

        // Returns null if TLS is unavailable, the context fails to initialize or no X509 trust
        // manager exists, so callers must handle null.
        try {
            val sc = SSLContext.getInstance("TLS")
            sc.init(null, arrayOf<TrustManager>(TrustAllManager()),
                SecureRandom())
            sSLSocketFactory = sc.socketFactory
        } catch (ignored: Exception) {
        }

        return sSLSocketFactory
    }


    fun handleSSLHandshake() {
        try {
            val trustAllCerts = arrayOf<TrustManager>(TrustAllManager())

            val sc = SSLContext.getInstance("TLS")
            sc.init(null, trustAllCerts, SecureRandom())
            // This changes the process-wide default for every HttpsURLConnection opened
            // afterwards. On failure the previous default stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.socketFactory)
        } catch (ignored: Exception) {
        }

    }

    class TrustAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    private class TrustAllManager : X509TrustManager {
        /**
         * Initializing the factory with a null KeyStore loads the platform's default certificate
         * store. first() throws when no X509TrustManager is returned, and that exception reaches
         * the callers' catch blocks.
         */
        private val delegate: X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).let { factory ->
                factory.init(null as KeyStore?)
                factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
            }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return delegate.acceptedIssuers
        }

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkServerTrusted(chain, authType)
        }
    }
}
