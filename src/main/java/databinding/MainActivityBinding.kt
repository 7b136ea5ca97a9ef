/*
 * Holds the root view inflated from the main_activity layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.solvivel.demobitrix.R

/** View binding of layout main_activity */
class MainActivityBinding(val root: View) {

    companion object {
        /**
         * With a null parent, the root is not attached to anything.
         */
        fun inflate(inflater: LayoutInflater) = MainActivityBinding(inflater.inflate(R.layout.main_activity, null))
    }
}
