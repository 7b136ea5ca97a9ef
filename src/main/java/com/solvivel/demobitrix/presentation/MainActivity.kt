/*
 * Hosts the main layout, tints the status bar dark and handles an optional "redirectUrl" extra
 * from the launching intent. A URL on the app's own host leads to navigation inside the app. Any
 * other URL is handed to an external viewer in a fresh task.
 */
package com.solvivel.demobitrix.presentation

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.navigation.Navigation
import com.solvivel.demobitrix.R
import databinding.MainActivityBinding
import utils.UrlChecker

class MainActivity : BaseActivity() {

    private lateinit var binding: MainActivityBinding

    /**
     * Paints the view's background in the given color and pads its top by the status bar height,
     * so the coloured area sits behind the bar and content starts below it. The insets are
     * returned unconsumed, so child views still receive them.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun applyStatusBarInsets(
        color: Int,
        view: View,
        insets: WindowInsets
    ): WindowInsets {
        val statusInsets = insets.getInsets(WindowInsets.Type.statusBars())
        view.setBackgroundColor(color)
        view.setPadding(0, statusInsets.top, 0, 0)
        return insets
    }

    /**
     * Changes color of the status bar's background
     */
    private fun Window.applyStatusBarColor(
        @ColorInt color: Int
    ) {
        // From Android 15 on, setting statusBarColor has no visible effect, so the color is drawn
        // behind the bar by the decor view's insets listener instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            decorView.setOnApplyWindowInsetsListener { view, insets ->
                applyStatusBarInsets(color, view, insets)
            }
        } else {
            statusBarColor = color
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.applyStatusBarColor(Color.parseColor("#212121"))

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        // This is null when the activity was started without the extra, and in that case nothing
        // further happens.
        val redirectUrl = intent.extras?.getString("redirectUrl")
        Log.d("MainActivity", "redirectUrl: $redirectUrl")

        redirectUrl?.let { url ->
            val uri = Uri.parse(url)

            // Links to the app's own host stay in the app, any other link goes to an external viewer
            if (UrlChecker.isSameHost(uri.host, resources.getString(R.string.web_host)))
                Navigation.findNavController(this, 2131231054).navigate(2131230994)
            else {
                // Removing the extra keeps a recreated activity, which gets the same intent again,
                // from reopening the link.
                intent.removeExtra("redirectUrl")

                val i = Intent(Intent.ACTION_VIEW)
                // NEW_TASK together with CLEAR_TASK starts the viewer in a task that is cleared
                // before it opens.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                i.data = uri
                startActivity(i)
            }
        }
    }
}
