package com.solvivel.demobitrix.data.local.entity

import io.realm.kotlin.types.RealmObject

class MenuEntity : RealmObject
