/*
 * Shows the start screen's root view only when a preload banner is due. It collects banners from
 * StartViewModel and passes each one to shouldShowBanner. That method reads and advances the delay
 * stage and the last-shown time kept in AppPreferences. sharedPref is assigned in onAttach, before
 * any view exists, so it is ready when collection starts in onViewCreated. The view model receives
 * the host and settings URLs after collection has been launched.
 */
package com.solvivel.demobitrix.presentation.start

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.solvivel.demobitrix.R
import com.solvivel.demobitrix.data.local.entity.PreloadBannerEntity
import databinding.StartFragmentBinding
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.di.AppModule
import app.prefs.AppPreferences

class StartFragment : BaseFragment() {

    private var binding: StartFragmentBinding? = null

    @Inject
    lateinit var sharedPref: AppPreferences

    /**
     * Throws if called before onCreateView has set the binding.
     */
    private fun requireBinding() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assigned directly from AppModule, replacing any injected value, so it is set before
        // onViewCreated reads it.
        sharedPref = AppModule.providePreferences(context)
    }

    // Each delay stage waits the banner's delay (in hours) since the banner was last shown
    private fun shouldShowBanner(banner: PreloadBannerEntity?): Boolean {
        if (banner == null)
            return false

        val delayStage = sharedPref.getDelayStage()
        // Stage 0 needs no wait. Stages 1 to 3 wait the banner's first, second or third delay. A
        // missing delay, or any stage past 3, means no banner is shown.
        val hoursDelay = when (delayStage) {
            0 -> 0
            1 -> banner.firstDelay ?: return false
            2 -> banner.secondDelay ?: return false
            3 -> banner.thirdDelay ?: return false
            else -> return false
        }

        val lastBannerShownTime = sharedPref.getLastBannerShownTime()
        val currentTime = System.currentTimeMillis()
        // On the very first banner no time is stored yet, so it is shown at once, the current time
        // is saved and the stage is set to 1.
        if (lastBannerShownTime == -1L) {
            sharedPref.setLastBannerShownTime(currentTime)
            sharedPref.setDelayStage(1)
            return true
        }
        val timeDiff = currentTime - lastBannerShownTime
        // Example: at stage 1 with firstDelay 24 and the last banner shown 30 hours ago, toHours
        // gives 30, which is at least 24. The banner shows, the time is reset to now and the stage
        // becomes 2. toHours truncates, so 23h59m counts as 23 hours.
        val hoursPassed = TimeUnit.MILLISECONDS.toHours(timeDiff)
        if (hoursPassed >= hoursDelay) {
            sharedPref.setLastBannerShownTime(currentTime)
            sharedPref.setDelayStage(delayStage + 1)
            return true
        }

        return false
    }

    private val viewModel: StartViewModel by viewModels()

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Every emitted banner is checked. Because a true result also resets the time and
            // advances the stage, a second emission soon after usually returns false. The root is
            // made visible here but never hidden again.
            viewModel.banners().collect { banner ->
                if (shouldShowBanner(banner))
                    requireBinding().root.visibility = View.VISIBLE
            }
        }

        viewModel.setUrls(
            resources.getString(R.string.web_host),
            resources.getString(R.string.settings_url)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StartFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }
}
