/*
 * Launches MainActivity under Robolectric with and without a redirectUrl extra and checks where it
 * goes. With no link, the start screen shows with no back stack and no started activity. A
 * localhost:8080 link navigates inside the app. A link to another host hands off to an ACTION_VIEW
 * activity, and the extra is removed.
 */
package com.solvivel.demobitrix.presentation

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import androidx.navigation.Navigation
import com.solvivel.demobitrix.presentation.start.StartFragment
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Each test is skipped, not failed, when os.arch is not amd64.
     */
    @Before
    fun realmRuns() = Assume.assumeTrue(System.getProperty("os.arch") == "amd64")

    /**
     * setup() takes the activity through create, start, resume and visible before returning it.
     */
    private fun launch(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    @Test
    fun launchShowsStartScreenUnderDarkStatusBar() {
        val activity = launch(Intent())
        val host = activity.supportFragmentManager.findFragmentById(2131231054)!!
        val navController = Navigation.findNavController(activity, 2131231054)

        assertTrue(host.childFragmentManager.primaryNavigationFragment is StartFragment)
        assertEquals(0xFF212121.toInt(), (activity.window.decorView.background as ColorDrawable).color)
        // No link: no navigation, no other activity
        assertNull(navController.previousBackStackEntry)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun linkOnWebHostStaysInTheApp() {
        val url = "http://localhost:8080/catalog/"
        val activity = launch(Intent().putExtra("redirectUrl", url))
        val navController = Navigation.findNavController(activity, 2131231054)

        // The link puts a destination with the same id on top of the first one, so the current and
        // previous entries both match.
        assertEquals(2131230994, navController.currentDestination?.id)
        assertEquals(2131230994, navController.previousBackStackEntry?.destination?.id)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(url, activity.intent.getStringExtra("redirectUrl"))
    }

    @Test
    fun linkOnAnotherHostOpensAViewer() {
        val url = "https://example.org/a?b=1"
        val activity = launch(Intent().putExtra("redirectUrl", url))
        val started = shadowOf(activity).nextStartedActivity

        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse(url), started.data)
        // Together these flags start the viewer in a new task and clear any existing task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
        assertFalse(activity.intent.hasExtra("redirectUrl"))
    }
}
