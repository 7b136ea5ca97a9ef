/*
 * An empty abstract Fragment that fragments can extend.
 */
package com.solvivel.demobitrix.presentation.start

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
