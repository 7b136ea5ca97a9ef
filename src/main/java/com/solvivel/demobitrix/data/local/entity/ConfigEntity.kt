package com.solvivel.demobitrix.data.local.entity

import io.realm.kotlin.types.RealmObject

// The site's settings document and its parts, as stored in Realm
class ConfigEntity : RealmObject {
    var preloadBanner: PreloadBannerEntity? = null
}

// Delays in hours before the banner shows again, one for each delay stage
class PreloadBannerEntity : RealmObject {
    var firstDelay: Int? = null
    var secondDelay: Int? = null
    var thirdDelay: Int? = null
}

class AfterloadBannersEntity : RealmObject
class AfterloadEnterBannerEntity : RealmObject
class AfterloadLoadBannerEntity : RealmObject
class BannerButtonEntity : RealmObject
class BarcodeEntity : RealmObject
class BottomMenuClassEntity : RealmObject
class BottomMenuEntity : RealmObject
class ButtonEntity : RealmObject
class ColorsEntity : RealmObject
class EventBannerEntity : RealmObject
class HeaderMenuEntity : RealmObject
class IconsEntity : RealmObject
class KeyValueEntity : RealmObject
class MenuEntity : RealmObject
class OfflineIndividualPageEntity : RealmObject
class OfflinePageEntity : RealmObject
class PreloadBannersEntity : RealmObject
class URLParamEntity : RealmObject
