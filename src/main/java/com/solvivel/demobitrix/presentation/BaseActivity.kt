/*
 * An empty abstract FragmentActivity that activities can extend.
 */
package com.solvivel.demobitrix.presentation

import androidx.fragment.app.FragmentActivity

abstract class BaseActivity : FragmentActivity()
