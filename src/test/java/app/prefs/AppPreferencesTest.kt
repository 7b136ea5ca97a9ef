/*
 * Checks that AppPreferences start at stage 0, last shown time -1 and no cookie, and that values
 * set through one instance are read back by another.
 */
package app.prefs

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {

    @Test
    fun anotherInstanceReadsWhatOneWrote() {
        val written = AppPreferences(RuntimeEnvironment.getApplication())
        assertEquals(0, written.getDelayStage())
        assertEquals(-1L, written.getLastBannerShownTime())
        assertNull(written.getLastSavedLoginCookie())

        written.setDelayStage(2)
        written.setLastBannerShownTime(42L)
        written.setLastSavedLoginCookie("session=1")

        // A second instance shows that the values outlive the instance that wrote them.
        val read = AppPreferences(RuntimeEnvironment.getApplication())
        assertEquals(2, read.getDelayStage())
        assertEquals(42L, read.getLastBannerShownTime())
        assertEquals("session=1", read.getLastSavedLoginCookie())
    }
}
