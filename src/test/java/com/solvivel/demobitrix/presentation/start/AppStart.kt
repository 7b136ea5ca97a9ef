package com.solvivel.demobitrix.presentation.start

import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start in Robolectric: launches MainActivity as the launcher does and tells what the start screen shows */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() = println("StartFragment shown, preload banner visible: ${launchAndWeighBanner() == View.VISIBLE}")
}
