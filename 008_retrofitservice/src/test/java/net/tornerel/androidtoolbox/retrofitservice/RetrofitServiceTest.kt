/*
 * Builds RetrofitService instances against a local MockWebServer and calls a one-method Api whose
 * string body is read through the scalars converter. The first test routes the call through a
 * ServiceClient with timeouts, a header interceptor and a tagged logger. The second shows that
 * HTTPS fails with the default client and succeeds once the client is given the server's
 * certificate. The third shows that a LazyHttpUrl is read once, when create runs. Each test
 * enqueues one response, which its single successful call consumes.
 */
package net.tornerel.androidtoolbox.retrofitservice

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class RetrofitServiceTest {

    interface Api {
        @GET("greeting")
        fun greeting(): Call<String>
    }

    private val server = MockWebServer()

    @Before
    fun startServer() = server.start(InetAddress.getByName("127.0.0.1"), 0)

    @After
    fun stopServer() = server.shutdown()

    /**
     * A Call<String> method needs a converter that reads String bodies, so every service built
     * here gets the scalars converter.
     */
    private fun service(option: ServiceOption) = RetrofitService(option).addConverter(ScalarsConverterFactory.create())

    @Test
    fun createdServiceCallsTheHostThroughTheConfiguredClient() {
        server.enqueue(MockResponse().setBody("hello"))
        val logged = mutableListOf<Pair<String, String>>()
        // The interceptor adds X-Toolbox before the request leaves, and the server later reports
        // it. Logging at BASIC level with the tag "toolbox" means every line carries that tag and
        // one of them is the request line.
        val client = ServiceClient.Builder()
            .setConnectTimeOut(ServiceTimeOut(TimeUnit.SECONDS, 5))
            .setReadTimeOut(ServiceTimeOut(TimeUnit.SECONDS, 5))
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("X-Toolbox", "yes").build()) }
            .setLogger(HttpLoggerSetting(true, object : HttpLoggerSetting.HttpLogger {
                override fun log(tag: String, message: String) {
                    logged += tag to message
                }
            }, HttpLoggingInterceptor.Level.BASIC, "toolbox"))
            .build()
        val configuration = ServiceConfiguration.Builder().addConverter(ScalarsConverterFactory.create()).build()
        val service = RetrofitService(ServiceOption.Builder(ServiceHost(server.url("/").toString())).setClient(client).build())
        // The converters are taken from a ServiceConfiguration and copied one at a time onto the
        // service.
        configuration.getConverters().forEach { service.addConverter(it) }

        val body = service.create(Api::class.java).greeting().execute().body()

        assertEquals("hello", body)
        // The recorded request shows the path the Api resolved against the host and the header the
        // interceptor added.
        val request = server.takeRequest()
        assertEquals("/greeting", request.path)
        assertEquals("yes", request.getHeader("X-Toolbox"))
        assertTrue(logged.isNotEmpty() && logged.all { it.first == "toolbox" })
        assertTrue(logged.any { it.second.startsWith("--> GET ${server.url("/greeting")}") })
    }

    @Test
    fun clientWithTheServerCertificateReachesHttpsAndAPlainOneIsRefused() {
        val certificate = HeldCertificate.Builder()
            .addSubjectAlternativeName("localhost")
            .addSubjectAlternativeName("127.0.0.1")
            .build()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        // Over HTTP/2, OkHttp 3.14 closes the unpooled connection once the body's length is read, and its
        // reader thread can fail the last read; the certificate check does not need HTTP/2
        server.setProtocols(listOf(Protocol.HTTP_1_1))
        server.enqueue(MockResponse().setBody("secure"))
        val context: Context = RuntimeEnvironment.getApplication()
        val certificateContext = object : ContextWrapper(context) {
            override fun getResources(): Resources = object : Resources(
                context.assets, context.resources.displayMetrics, context.resources.configuration
            ) {
                override fun openRawResource(id: Int) = certificate.certificatePem().byteInputStream()
            }
        }
        fun api(client: ServiceClient) =
            service(ServiceOption.Builder(ServiceHost(server.url("/").toString())).setClient(client).build()).create(Api::class.java)

        // The default client rejects the generated certificate during the handshake, which
        // surfaces as SSLException.
        assertThrows(SSLException::class.java) { api(ServiceClient.Builder().build()).greeting().execute() }
        // Certificate with id 1 reads the PEM through the overridden openRawResource, whatever the
        // id.
        val trusting = ServiceClient.Builder().setCertificate(ServiceClient.Certificate(certificateContext, 1)).build()
        assertEquals("secure", api(trusting).greeting().execute().body())
    }

    @Test
    fun lazyHttpUrlIsReadOnlyWhenCreateRuns() {
        server.enqueue(MockResponse().setBody("lazy"))
        // reads counts calls to the lambda; building the option and the service must not call it.
        var reads = 0
        val service = service(ServiceOption.Builder(LazyHttpUrl { reads++; server.url("/") }).build())
        assertEquals(0, reads)

        val api = service.create(Api::class.java)

        // create read the URL exactly once, and the call then goes to the address it returned.
        assertEquals(1, reads)
        assertEquals("lazy", api.greeting().execute().body())
    }
}
