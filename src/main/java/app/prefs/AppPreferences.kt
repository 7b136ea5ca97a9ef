/*
 * Typed access to one private SharedPreferences file. It holds the flags and timestamps used for
 * banner display and permission prompts, plus a saved login cookie. Each setter writes with apply,
 * which updates memory at once and disk in the background, so a getter called right after a setter
 * already sees the new value. Missing values fall back to defaults: false for flags, -1 for
 * timestamps, 0 for the delay stage and null for the cookie.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context) {

    /**
     * MODE_PRIVATE keeps the file readable only by this app; the file name comes from SP_NAME.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun getLoadBannersWasShown() =
        preferences.getBoolean(SP_LOAD_BANNERS_WAS_SHOWN, false)

    fun setLoadBannersWasShown(value: Boolean) = preferences
        .edit()
        .putBoolean(SP_LOAD_BANNERS_WAS_SHOWN, value)
        .apply()

    fun getRestrictionsBannersHasShown() =
        preferences.getBoolean(RESTRICTIONS_BANNERS_HAS_SHOWN, false)

    fun setRestrictionsBannersHasShown(value: Boolean) = preferences
        .edit()
        .putBoolean(RESTRICTIONS_BANNERS_HAS_SHOWN, value)
        .apply()

    /**
     * Returns -1 when no time has been stored yet.
     */
    fun getLastTimeAskedGpsPermission() = preferences.getLong(SP_LAST_TIME_ASKED_GPS_PERMISSION, -1L)

    fun setLastTimeAskedGpsPermission(value: Long) = preferences
        .edit()
        .putLong(SP_LAST_TIME_ASKED_GPS_PERMISSION, value)
        .apply()

    fun getShowForceGpsPermission() = preferences.getBoolean(SP_SHOW_FORCE_GPS_PERMISSION, false)

    fun setShowForceGpsPermission(value: Boolean) = preferences
        .edit()
        .putBoolean(SP_SHOW_FORCE_GPS_PERMISSION, value)
        .apply()

    fun getLastTimeAskedNotificationPermission() = preferences.getLong(SP_LAST_TIME_ASKED_NOTIFICATION_PERMISSION, -1L)

    fun setLastTimeAskedNotificationPermission(value: Long) = preferences
        .edit()
        .putLong(SP_LAST_TIME_ASKED_NOTIFICATION_PERMISSION, value)
        .apply()

    fun getShowForceNotificationPermission() = preferences.getBoolean(SP_SHOW_FORCE_NOTIFICATION_PERMISSION, false)

    fun setShowForceNotificationPermission(value: Boolean) = preferences
        .edit()
        .putBoolean(SP_SHOW_FORCE_NOTIFICATION_PERMISSION, value)
        .apply()

    /**
     * The default 0 means no stage has been stored yet; StartFragment moves it forward each time
     * it shows a banner.
     */
    fun getDelayStage() = preferences.getInt(DELAY_STAGE, 0)

    fun setDelayStage(value: Int) =
        preferences.edit().putInt(DELAY_STAGE, value).apply()

    /**
     * -1 means no banner time has been stored; StartFragment treats that as "never shown".
     */
    fun getLastBannerShownTime() = preferences.getLong(LAST_BANNER_SHOWN_TIME, -1L)

    fun setLastBannerShownTime(time: Long) =
        preferences.edit().putLong(LAST_BANNER_SHOWN_TIME, time).apply()

    /**
     * Returns null when no cookie has been stored. Passing null to the setter makes putString
     * remove the key, so the next read also returns null.
     */
    fun getLastSavedLoginCookie() = preferences.getString(LAST_SAVED_LOGIN_COOKIE, null)

    fun setLastSavedLoginCookie(cookie: String?) =
        preferences.edit().putString(LAST_SAVED_LOGIN_COOKIE, cookie).apply()

    companion object {

        // Values are looked up by their exact key strings, so renaming a key or this prefix leaves
        // values stored under the old names unreadable. Some keys use the prefix and some are bare
        // strings.
        private const val KEY_PREFIX = "com.solvivel.kanistraoil"
        private const val SP_NAME =
            KEY_PREFIX + "_sharedpref"
        private const val SP_LOAD_BANNERS_WAS_SHOWN = "SP_LOAD_BANNERS_WAS_SHOWN"
        private const val RESTRICTIONS_BANNERS_HAS_SHOWN = "RESTRICTIONS_BANNERS_HAS_SHOWN"
        private const val SP_LAST_TIME_ASKED_GPS_PERMISSION = KEY_PREFIX + "_lastTimeAskedGpsPermission"
        private const val SP_SHOW_FORCE_GPS_PERMISSION = KEY_PREFIX + "_showForceGpsPermission"
        private const val SP_LAST_TIME_ASKED_NOTIFICATION_PERMISSION =
            KEY_PREFIX + "_lastTimeAskedNotificationPermission"
        private const val SP_SHOW_FORCE_NOTIFICATION_PERMISSION =
            KEY_PREFIX + "_showForceNotificationPermission"
        private const val DELAY_STAGE = "CURRENT_DELAY_STAGE"
        private const val LAST_BANNER_SHOWN_TIME = "LAST_BANNER_SHOWN_TIME"
        // Unlike the other prefixed keys, this one has no underscore between the prefix and the
        // name.
        private const val LAST_SAVED_LOGIN_COOKIE = KEY_PREFIX + "LAST_SAVED_LOGIN_COOKIE"
    }
}
