/*
 * Runs PicassoImageLoader against a local MockWebServer that answers every request with the same
 * red 96 by 96 PNG, drawn in memory with ImageIO. Loading happens off the test thread. awaitUntil
 * therefore polls a condition while advancing the paused main looper, where callbacks and image
 * view updates are delivered. The tests cover a network load followed by a cached load, resizing
 * and rounded corners through ImageLoaderSpecs, and file and resource sources. They also cover
 * prefetching, existence checks, clearing the cache, and HTTPS that succeeds only with setDoUnsafe
 * or with the server's certificate.
 */
package net.tornerel.androidtoolbox.imageloader.picasso

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper.getMainLooper
import android.widget.ImageView
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.time.Duration
import javax.imageio.ImageIO
import net.tornerel.androidtoolbox.imageloader.ImageLoader
import net.tornerel.androidtoolbox.imageloader.ImageLoaderSpecs
import net.tornerel.androidtoolbox.imageloader.ScaleStrategy
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class PicassoImageLoaderTest {

    /** Hears any of the loader's callbacks. */
    class Outcome : ImageLoader.LoadImageCallback, ImageLoader.PrefetchCallback, ImageLoader.CheckExistenceCallback {
        /**
         * One class implements all three callback interfaces, so every test reads a single field:
         * null while pending, then "success" or "failed".
         */
        var result: String? = null
        override fun onSuccess() { result = "success" }
        override fun onFailed(exception: Exception) { result = "failed" }
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val png = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().apply { color = java.awt.Color.RED; fillRect(0, 0, 96, 96) }
        }, "png", it)
    }.toByteArray()

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            // Every path gets the same PNG, so only requestCount and the path tell requests apart;
            // each response gets a new Buffer because sending a Buffer drains it.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(png))
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    @After
    fun stopServer() = server.shutdown()

    private fun url(path: String = "/image.png") = server.url(path).toString()

    private fun awaitUntil(condition: () -> Boolean) {
        // The 20 second deadline makes a stuck load fail with "timed out" instead of hanging. Each
        // pass advances 50 ms of looper time and sleeps 10 ms of real time so worker threads can
        // progress.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun ImageView.bitmap() = (drawable as BitmapDrawable).bitmap

    @Test
    fun loadImageLoadsFromTheNetworkThenFromTheDiskCache() {
        val loader = PicassoImageLoader.Builder(context).build()
        val first = Outcome()
        val imageView = ImageView(context)
        loader.loadImage(imageView, url(), first)
        awaitUntil { first.result != null && imageView.drawable != null }
        assertEquals("success", first.result)
        assertEquals(96, imageView.bitmap().width)

        val second = Outcome()
        val cachedView = ImageView(context)
        loader.loadImage(cachedView, url(), second)
        awaitUntil { second.result != null }
        assertEquals("success", second.result)
        assertEquals(96, cachedView.bitmap().width)
        // A single request in total shows that the second load was served from cache rather than
        // by the server.
        assertEquals(1, server.requestCount)
    }

    /**
     * Native graphics mode draws real pixels, which the corner and centre pixel checks below need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun loadImageWithSpecsResizesToTheDimensionAndRoundsTheCorners() {
        val imageView = ImageView(context)
        val specs = ImageLoaderSpecs.Builder(imageView, url())
            .setResizeToDimenSize(android.R.dimen.app_icon_size, android.R.dimen.app_icon_size)
            .makeRoundedCornerTransformation(16f)
            .build()
        val outcome = Outcome()
        PicassoImageLoader.Builder(context).build().loadImage(specs, outcome)
        awaitUntil { outcome.result != null && imageView.drawable != null }
        assertEquals("success", outcome.result)

        val size = context.resources.getDimensionPixelSize(android.R.dimen.app_icon_size)
        val bitmap = imageView.bitmap()
        assertEquals(size, bitmap.width)
        assertEquals(size, bitmap.height)
        // Pixel 0,0 lies outside the 16-pixel rounded corner and is fully transparent, while the
        // centre keeps the source red; both sides equal app_icon_size in pixels, not 96.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)))
        assertEquals(Color.RED, bitmap.getPixel(size / 2, size / 2))
    }

    @Test
    fun loadImageWithSpecsIgnoresAScaleStrategyWithoutASize() {
        val imageView = ImageView(context)
        // Picasso needs a target size for centre crop, so the loader leaves the strategy out and
        // the bitmap keeps its 96-pixel width.
        val specs = ImageLoaderSpecs.Builder(imageView, url()).setScaleStategry(ScaleStrategy.CENTER_CROP).build()
        // A null callback is accepted, so completion is detected from the drawable alone.
        PicassoImageLoader.Builder(context).build().loadImage(specs, null)
        awaitUntil { imageView.drawable != null }
        assertEquals(96, imageView.bitmap().width)
    }

    @Test
    fun loadImageFromAFileAndFromADrawableResource() {
        val loader = PicassoImageLoader.Builder(context).build()
        val file = File(context.cacheDir, "image.png").apply { writeBytes(png) }
        val fromFile = ImageView(context)
        val fromResource = ImageView(context)
        loader.loadImage(fromFile, file)
        loader.loadImage(fromResource, android.R.drawable.ic_menu_add)
        awaitUntil { fromFile.drawable != null && fromResource.drawable != null }

        assertEquals(96, fromFile.bitmap().width)
        assertTrue(fromResource.bitmap().width > 0)
        // Zero requests confirm that neither the file nor the resource went through the network.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun prefetchFillsTheCacheThatIsExistChecksAndClearAllEmpties() {
        val loader = PicassoImageLoader.Builder(context).build()
        val prefetched = Outcome()
        loader.prefetch(url(), prefetched)
        awaitUntil { prefetched.result != null }
        val exists = Outcome()
        loader.isExist(url(), exists)
        val missing = Outcome()
        // A path that was never requested is not in the cache, so this check reports failure.
        loader.isExist(url("/never-fetched.png"), missing)
        awaitUntil { exists.result != null && missing.result != null }

        assertEquals("success", prefetched.result)
        assertEquals("success", exists.result)
        assertEquals("failed", missing.result)

        // The assertions expect the loader's disk cache to live in this folder under cacheDir.
        val cacheDir = File(context.cacheDir, "picasso-cache")
        assertTrue(cacheDir.list()!!.isNotEmpty())
        loader.clearAll()
        // The count is read right after clearAll without waiting, so the files must be gone when
        // the call returns.
        assertEquals(0, cacheDir.list()!!.size)
    }

    @Test
    fun httpsNeedsDoUnsafeOrTheServerCertificate() {
        val certificate = HeldCertificate.Builder()
            .addSubjectAlternativeName("localhost")
            .addSubjectAlternativeName("127.0.0.1")
            .build()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        // The wrapped resources return the held certificate as PEM for any raw resource id, so
        // setCertificate with id 1 reads it without a real raw file.
        val certificateContext = object : ContextWrapper(context) {
            override fun getResources(): Resources = object : Resources(
                context.assets, context.resources.displayMetrics, context.resources.configuration
            ) {
                override fun openRawResource(id: Int) = certificate.certificatePem().byteInputStream()
            }
        }

        // Each attempt builds a new loader and uses its own path, so a result cached by an earlier
        // attempt cannot decide the outcome.
        fun prefetch(builder: PicassoImageLoader.Builder, path: String): String? {
            val outcome = Outcome()
            builder.build().prefetch(url(path), outcome)
            awaitUntil { outcome.result != null }
            return outcome.result
        }

        // The default builder fails because the generated certificate is unknown to the platform's
        // default trust store.
        assertEquals("failed", prefetch(PicassoImageLoader.Builder(context), "/plain.png"))
        assertEquals("success", prefetch(PicassoImageLoader.Builder(context).setDoUnsafe(true), "/unsafe.png"))
        assertEquals("success", prefetch(PicassoImageLoader.Builder(context).setCertificate(certificateContext, 1), "/certificate.png"))
    }
}
