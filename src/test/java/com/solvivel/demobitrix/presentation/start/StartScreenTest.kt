package com.solvivel.demobitrix.presentation.start

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.di.AppModule
import com.solvivel.demobitrix.data.local.entity.ConfigEntity
import com.solvivel.demobitrix.presentation.MainActivity
import io.realm.kotlin.ext.query
import java.io.*
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import java.util.logging.*
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.*
import okhttp3.tls.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** The site's certificate, trusted as a device trusts the site's */
private val siteCertificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build().also {
    KeyStore.getInstance("JKS").run {
        load(null)
        setCertificateEntry("site", it.certificate)
        store(FileOutputStream("site.jks"), CharArray(0))
    }
    System.setProperty("javax.net.ssl.trustStore", "site.jks")
}

/** Serves the site on web_host over HTTPS */
fun MockWebServer.serveSite(settings: () -> String) {
    useHttps(HandshakeCertificates.Builder().heldCertificate(siteCertificate).build().sslSocketFactory(), false)
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = MockResponse().setBody(settings())
    }
    start(8080)
}

/** Starts the app as its launcher does; returns the banner's visibility once the start screen has weighed it */
fun launchAndWeighBanner(intent: Intent = Intent()): Int {
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    return weighBanner(controller.get()).also { controller.pause().stop().destroy() }
}

/** Waits for the shown start screen's settings load, then returns its banner's visibility */
fun weighBanner(activity: MainActivity): Int {
    val host = activity.supportFragmentManager.findFragmentById(2131231054)!!
    val start = host.childFragmentManager.primaryNavigationFragment as StartFragment
    val banners = ViewModelProvider(start)[StartViewModel::class.java].banners()
    val weighed = banners.value
    for (i in 1..100) {
        if (banners.value !== weighed) break
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(30)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return start.requireView().visibility
}

@RunWith(RobolectricTestRunner::class)
class StartScreenTest {

    private val server = MockWebServer()
    private var settings = """{"preloadBanner":{"firstDelay":24,"secondDelay":72}}"""
    private val prefs = AppModule.providePreferences(RuntimeEnvironment.getApplication())

    @Before
    fun serveSettings() {
        Assume.assumeTrue(System.getProperty("os.arch") == "amd64")
        server.serveSite { settings }
    }

    @After
    fun stopSite() = server.shutdown()

    private fun hoursAgo(hours: Long) = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours)

    @Test
    fun siteSettingsAreStoredAndTheirBannerShown() {
        val log = ByteArrayOutputStream()
        val handler = StreamHandler(log, SimpleFormatter())
        val okHttpLog = Logger.getLogger(OkHttpClient::class.java.name).apply { addHandler(handler) }

        assertEquals(View.VISIBLE, launchAndWeighBanner())
        assertEquals("/settings.json", server.takeRequest(1, TimeUnit.SECONDS)?.path)
        handler.flush()
        okHttpLog.removeHandler(handler)
        assertFalse(log.toString().contains("preloadBanner"))

        val realm = AppModule.provideRealm(AppModule.provideConfig())
        val banner = realm.query<ConfigEntity>().find().single().preloadBanner!!
        assertEquals(listOf(24, 72, null), listOf(banner.firstDelay, banner.secondDelay, banner.thirdDelay))
        realm.close()
    }

    @Test
    fun bannerFollowsItsDelayStages() {
        assertEquals(View.VISIBLE, launchAndWeighBanner())
        assertEquals(1, prefs.getDelayStage())
        assertTrue(prefs.getLastBannerShownTime() > hoursAgo(1))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(View.GONE, weighBanner(controller.get()))

        // Rebuilt after firstDelay hours, the screen shows the banner it kept and keeps it on reload
        prefs.setLastBannerShownTime(hoursAgo(24))
        assertEquals(View.VISIBLE, weighBanner(controller.recreate().get()))
        assertEquals(2, prefs.getDelayStage())

        // Stage 3 waits thirdDelay, which this banner lacks
        prefs.setDelayStage(3)
        prefs.setLastBannerShownTime(hoursAgo(1000))
        assertEquals(View.GONE, launchAndWeighBanner())
        prefs.setDelayStage(4)
        assertEquals(View.GONE, launchAndWeighBanner())

        settings = "{}"
        prefs.setDelayStage(0)
        prefs.setLastBannerShownTime(-1L)
        assertEquals(View.GONE, launchAndWeighBanner())

        // A link on web_host puts a second start screen over the first, which no longer weighs the banner
        settings = """{"preloadBanner":{"firstDelay":0}}"""
        assertEquals(View.VISIBLE, launchAndWeighBanner(Intent().putExtra("redirectUrl", "https://localhost:8080/")))
        assertEquals(1, prefs.getDelayStage())
    }

    @Test
    fun storedBannerRulesWhileTheSiteIsDown() {
        launchAndWeighBanner()
        server.shutdown()
        prefs.setLastBannerShownTime(hoursAgo(24))

        assertEquals(View.VISIBLE, launchAndWeighBanner())
        assertEquals(2, prefs.getDelayStage())
    }
}

/** The app's start: serves the stand-in site, launches MainActivity as the launcher does and tells what the start screen shows */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() = MockWebServer().run {
        serveSite { File("../stubs/settings.json").readText() }
        println("StartFragment shown, preload banner visible: ${launchAndWeighBanner() == View.VISIBLE}")
        shutdown()
    }
}
