/*
 * Holds the start_fragment layout's root, cast to FrameLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.solvivel.demobitrix.R

/** View binding of layout start_fragment */
class StartFragmentBinding(val root: FrameLayout) {

    companion object {
        /**
         * The cast throws if the layout's root is not a FrameLayout, and attachToParent decides
         * whether the root is added to parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            StartFragmentBinding(inflater.inflate(R.layout.start_fragment, parent, attachToParent) as FrameLayout)
    }
}
