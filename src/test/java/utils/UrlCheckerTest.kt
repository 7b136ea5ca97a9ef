/*
 * Checks that a host matches only the part of web_host before any colon, ignoring case. A host
 * with a port, another host or null does not match.
 */
package utils

import org.junit.Assert.*
import org.junit.Test

class UrlCheckerTest {

    @Test
    fun onlyWebHostsHostIsTheSameHost() {
        assertTrue(UrlChecker.isSameHost("LocalHost", "localhost:8080"))
        assertTrue(UrlChecker.isSameHost("example.org", "example.org"))
        assertFalse(UrlChecker.isSameHost("localhost:8080", "localhost:8080"))
        assertFalse(UrlChecker.isSameHost("example.org", "localhost:8080"))
        assertFalse(UrlChecker.isSameHost(null, "localhost:8080"))
    }
}
