/*
 * Fetches the settings over the API and keeps them in Realm, where each successful fetch replaces
 * every stored object. Reads return the banner of the first stored config.
 */
package utils

import android.content.Context
import app.di.AppModule
import com.solvivel.demobitrix.data.local.entity.ConfigEntity
import io.realm.kotlin.ext.query

class AppRepository(context: Context) {

    private val api = AppModule.provideApi(context, AppModule.provideHttpClient())

    private val realm = AppModule.provideRealm(AppModule.provideConfig())

    // The site's settings take the place of the stored ones
    suspend fun loadConfig(url: String) {
        // If this throws, the write never starts and the old data stays.
        val config = api.getConfig(url)
        realm.write {
            deleteAll()
            copyToRealm(config)
        }
    }

    fun getPreloadBanner() = realm.query<ConfigEntity>().first().find()?.preloadBanner
}
