package com.solvivel.demobitrix.presentation.start

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.di.AppModule
import com.solvivel.demobitrix.data.local.entity.ConfigEntity
import com.solvivel.demobitrix.presentation.MainActivity
import io.realm.kotlin.ext.query
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as its launcher does; returns the banner's visibility once the start screen has weighed it */
fun launchAndWeighBanner(): Int {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val host = controller.get().supportFragmentManager.findFragmentById(2131231054)!!
    val start = host.childFragmentManager.primaryNavigationFragment as StartFragment
    val banners = ViewModelProvider(start)[StartViewModel::class.java].banners()
    for (i in 1..100) {
        if (banners.value != null) break
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(30)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return start.requireView().visibility.also { controller.pause().stop().destroy() }
}

@RunWith(RobolectricTestRunner::class)
class StartScreenTest {

    private val server = MockWebServer()
    private var settings = """{"preloadBanner":{"firstDelay":24,"secondDelay":72}}"""
    private val prefs = AppModule.providePreferences(RuntimeEnvironment.getApplication())

    @Before
    fun serveSettings() {
        Assume.assumeTrue(System.getProperty("os.arch") == "amd64")
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(settings)
        }
        server.start(8080)
    }

    @After
    fun stopSite() = server.shutdown()

    private fun hoursAgo(hours: Long) = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours)

    @Test
    fun siteSettingsAreStoredAndTheirBannerShown() {
        assertEquals(View.VISIBLE, launchAndWeighBanner())
        assertEquals("/settings.json", server.takeRequest(1, TimeUnit.SECONDS)?.path)

        val realm = AppModule.provideKoinApplication(AppModule.provideConfig())
        val banner = realm.query<ConfigEntity>().find().single().preloadBanner!!
        assertEquals(listOf(24, 72, null), listOf(banner.firstDelay, banner.secondDelay, banner.thirdDelay))
        realm.close()
    }

    @Test
    fun bannerFollowsItsDelayStages() {
        assertEquals(View.VISIBLE, launchAndWeighBanner())
        assertEquals(1, prefs.getDelayStage())
        assertTrue(prefs.getLastBannerShownTime() > hoursAgo(1))
        assertEquals(View.GONE, launchAndWeighBanner())

        prefs.setLastBannerShownTime(hoursAgo(24))
        assertEquals(View.VISIBLE, launchAndWeighBanner())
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
