/*
 * Configures an OkHttpClient from options gathered by the nested Builder: an optional certificate
 * read from a raw resource to build the TLS trust manager, optional timeouts, extra interceptors
 * and an optional logging setup. get() starts a fresh OkHttpClient.Builder on every call, so each
 * caller receives its own client. RetrofitService calls get() once per create.
 */
package net.tornerel.androidtoolbox.retrofitservice

import android.content.Context
import androidx.annotation.RawRes
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class ServiceClient private constructor(
    private val certificate: Certificate?,
    private val connectTimeOut: ServiceTimeOut?,
    private val readTimeOut: ServiceTimeOut?,
    private val writeTimeOut: ServiceTimeOut?,
    private val httpLoggerSetting: HttpLoggerSetting?,
    private val interceptors: Set<Interceptor>,
) {

    internal fun get(): OkHttpClient {

        // Without a certificate, the platform's default server verification is used
        val client = if (certificate == null) {
            OkHttpClient.Builder()
        } else {
            // Opens the raw resource named by certificate. A Certificate whose id is null makes
            // this throw a NullPointerException.
            val trustManager = CertificateHelper.getInstance()
                .generateTrustManagerForCertificates(
                    certificate.context.resources.openRawResource(
                        certificate.certificate!!
                    )
                )

            val factory = SSLSocketFactoryHelper.getInstance().getSocketFactory(trustManager)

            OkHttpClient.Builder()
                .sslSocketFactory(factory, trustManager)
        }

        // This pool keeps no idle connections and has a one-nanosecond keep-alive, so connections
        // are not reused between calls.
        client
            .connectionPool(ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
            .retryOnConnectionFailure(true)
        // Interceptors run in insertion order and before the logging interceptor added below, so
        // the log shows each request after they have changed it.
        interceptors.forEach { client.addInterceptor(it) }

        // An unset timeout leaves OkHttp's default in place, and the same holds for read and
        // write.
        connectTimeOut?.let {
            client.connectTimeout(it.value, it.unit)
        }

        readTimeOut?.let {
            client.readTimeout(it.value, it.unit)
        }

        writeTimeOut?.let {
            client.writeTimeout(it.value, it.unit)
        }

        httpLoggerSetting?.let {
            // Every message is forwarded with the configured tag. The level decides how much of
            // each exchange is logged, and it is BODY unless the setting says otherwise.
            val interceptor = HttpLoggingInterceptor { message ->
                it.logger.log(
                    it.tag,
                    message
                )
            }

            interceptor.level = it.level
            client.addInterceptor(interceptor)
        }

        return client.build()
    }


    /**
     * Pairs a Context, which is used to open the raw resource, with the resource id of the
     * certificate.
     */
    data class Certificate(
        val context: Context,
        @RawRes
        val certificate: Int?
    )

    class Builder {

        private var certificate: Certificate? = null

        private var connectTimeOut: ServiceTimeOut? = null
        private var readTimeOut: ServiceTimeOut? = null
        private var writeTimeOut: ServiceTimeOut? = null
        /**
         * The built ServiceClient keeps this same set, so interceptors added to this Builder after
         * build() still reach later get() calls.
         */
        private val interceptors = mutableSetOf<Interceptor>()
        private var httpLoggerSetting: HttpLoggerSetting? = null

        fun setCertificate(certificate: Certificate): Builder {
            this.certificate = certificate
            return this
        }

        fun setLogger(httpLoggerSetting: HttpLoggerSetting): Builder {
            this.httpLoggerSetting = httpLoggerSetting
            return this
        }

        fun setConnectTimeOut(connectTimeOut: ServiceTimeOut): Builder {
            this.connectTimeOut = connectTimeOut
            return this
        }

        fun setReadTimeOut(readTimeOut: ServiceTimeOut): Builder {
            this.readTimeOut = readTimeOut
            return this
        }

        fun setWriteTimeOut(writeTimeOut: ServiceTimeOut): Builder {
            this.writeTimeOut = writeTimeOut
            return this
        }

        fun addInterceptor(interceptor: Interceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        fun build() = ServiceClient(
            certificate,
            connectTimeOut,
            readTimeOut,
            writeTimeOut,
            httpLoggerSetting,
            interceptors,
        )
    }
}
