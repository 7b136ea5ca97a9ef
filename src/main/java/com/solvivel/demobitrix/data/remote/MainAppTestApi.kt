/*
 * Retrofit endpoint that GETs the settings document from a full URL given on each call.
 */
package com.solvivel.demobitrix.data.remote

import com.solvivel.demobitrix.data.local.entity.ConfigEntity
import retrofit2.http.GET
import retrofit2.http.Url

interface MainAppTestApi {

    @GET
    suspend fun getConfig(@Url url: String): ConfigEntity
}
