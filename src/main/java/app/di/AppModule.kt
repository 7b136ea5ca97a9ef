/*
 * Factory functions that build the app's shared objects: the Retrofit API, the repository, the
 * Realm database, the preferences wrapper and the HTTP client. None of them caches its result, so
 * each call builds a new instance. The pieces are meant to be chained: provideHttpClient feeds
 * provideApi, and provideConfig feeds provideRealm. The API host is read from a string resource,
 * not hard-coded.
 */
package app.di

import android.content.Context
import com.solvivel.demobitrix.R
import com.solvivel.demobitrix.data.local.entity.AfterloadBannersEntity
import com.solvivel.demobitrix.data.local.entity.AfterloadEnterBannerEntity
import com.solvivel.demobitrix.data.local.entity.AfterloadLoadBannerEntity
import com.solvivel.demobitrix.data.local.entity.BannerButtonEntity
import com.solvivel.demobitrix.data.local.entity.BarcodeEntity
import com.solvivel.demobitrix.data.local.entity.BottomMenuClassEntity
import com.solvivel.demobitrix.data.local.entity.BottomMenuEntity
import com.solvivel.demobitrix.data.local.entity.ButtonEntity
import com.solvivel.demobitrix.data.local.entity.ColorsEntity
import com.solvivel.demobitrix.data.local.entity.ConfigEntity
import com.solvivel.demobitrix.data.local.entity.EventBannerEntity
import com.solvivel.demobitrix.data.local.entity.HeaderMenuEntity
import com.solvivel.demobitrix.data.local.entity.IconsEntity
import com.solvivel.demobitrix.data.local.entity.KeyValueEntity
import com.solvivel.demobitrix.data.local.entity.MenuEntity
import com.solvivel.demobitrix.data.local.entity.OfflineIndividualPageEntity
import com.solvivel.demobitrix.data.local.entity.OfflinePageEntity
import com.solvivel.demobitrix.data.local.entity.PreloadBannerEntity
import com.solvivel.demobitrix.data.local.entity.PreloadBannersEntity
import com.solvivel.demobitrix.data.local.entity.URLParamEntity
import com.solvivel.demobitrix.data.remote.MainAppTestApi
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.prefs.AppPreferences
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import utils.AppRepository

object AppModule {

    fun provideApi(context: Context, client: OkHttpClient): MainAppTestApi = Retrofit.Builder()
        .baseUrl("https://" + context.resources.getString(R.string.web_host) + "/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(MainAppTestApi::class.java)

    fun provideDataSource(context: Context): AppRepository = AppRepository(context)

    /**
     * Opens the database described by config, normally the result of provideConfig. Each call
     * opens a separate Realm instance, which the caller owns and has to close.
     */
    fun provideRealm(config: RealmConfiguration): Realm = Realm.open(config)

    fun providePreferences(context: Context) = AppPreferences(context)

    /**
     * BASIC level logs only the request and response lines, without headers or bodies.
     */
    fun provideHttpClient(): OkHttpClient {
        val logger = HttpLoggingInterceptor()
        logger.level = HttpLoggingInterceptor.Level.BASIC
        return OkHttpClient.Builder().addInterceptor(logger).build()
    }

    /**
     * The set is the full schema Realm stores in this file. An entity class missing from this set
     * cannot be written to or queried from this database.
     */
    fun provideConfig() = setOf(
        ConfigEntity::class,
        BottomMenuEntity::class,
        ColorsEntity::class,
        BannerButtonEntity::class,
        BottomMenuClassEntity::class,
        EventBannerEntity::class,
        HeaderMenuEntity::class,
        IconsEntity::class,
        MenuEntity::class,
        ButtonEntity::class,
        URLParamEntity::class,
        KeyValueEntity::class,
        BarcodeEntity::class,
        OfflinePageEntity::class,
        OfflineIndividualPageEntity::class,
        PreloadBannersEntity::class,
        PreloadBannerEntity::class,
        AfterloadBannersEntity::class,
        AfterloadEnterBannerEntity::class,
        AfterloadLoadBannerEntity::class,
    ).let { RealmConfiguration.Builder(it) }.run {
        name("MainApp.TEST")
        // If the stored schema no longer matches the classes above, the whole database file is
        // deleted and recreated rather than migrated. Any schema change therefore wipes all
        // locally stored data.
        deleteRealmIfMigrationNeeded()
        build()
    }
}
