/*
 * Fetches the site's settings through the repository and exposes the stored preload banner as a
 * read-only flow that starts at null.
 */
package com.solvivel.demobitrix.presentation.start

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.di.AppModule
import com.solvivel.demobitrix.data.local.entity.PreloadBannerEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StartViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = AppModule.provideDataSource(application)

    private val banner = MutableStateFlow<PreloadBannerEntity?>(null)

    fun banners() = banner.asStateFlow()

    // When the site can't be reached, the settings stored before rule
    fun setUrls(host: String, settingsUrl: String) {
        viewModelScope.launch {
            runCatching { repository.loadConfig("https://$host/$settingsUrl") }
            // This runs only once the load attempt has finished, whether or not it threw, so a
            // successful load's settings are the ones read.
            banner.value = repository.getPreloadBanner()
        }
    }
}
