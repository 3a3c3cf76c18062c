/*
 * Plays one YouTube video full screen. onCreate requires a videoId extra, hides the system bars,
 * ties the player view to the activity lifecycle, and loads the video once the player reports it
 * is ready.
 */
package kr.co.belrato.waug.goods

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import databinding.ActivityYoutubeBinding
import kr.co.belrato.waug.bases.BaseActivity

class YoutubeActivity : BaseActivity() {
    private lateinit var binding: ActivityYoutubeBinding
    private lateinit var videoId: String

    /**
     * The suppression covers the older systemUiVisibility flags used below Android R.
     */
    @Suppress("DEPRECATION")
    private fun hideSystemUi() {
        supportActionBar?.hide()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            val controller = window.insetsController
            controller?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            // The bars reappear briefly on a swipe and then hide again.
            controller?.systemBarsBehavior =
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            val flags = (View.SYSTEM_UI_FLAG_IMMERSIVE
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = flags
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityYoutubeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the key's presence is checked, so a null value passes and becomes "" below.
        // Finishing here, before hideSystemUi, skips all further setup.
        if (!intent.hasExtra("videoId")) {
            finish()
            return
        }

        hideSystemUi()

        videoId = intent.getStringExtra("videoId").orEmpty()
        // Registered as an observer, the player view follows the activity's lifecycle events.
        lifecycle.addObserver(binding.youtubePlayer)

        binding.youtubePlayer.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // videoId is assigned before the listener is added, so it is initialised by the
                // time this runs. Playback starts at 0 seconds.
                youTubePlayer.loadVideo(videoId, 0f)
            }
        })
    }
}
