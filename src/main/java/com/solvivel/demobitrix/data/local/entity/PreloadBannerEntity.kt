package com.solvivel.demobitrix.data.local.entity

import io.realm.kotlin.types.RealmObject

// Delays in hours before the banner shows again, one for each delay stage
class PreloadBannerEntity : RealmObject {
    var firstDelay: Int? = null
    var secondDelay: Int? = null
    var thirdDelay: Int? = null
}
