/*
 * Hosts a full-screen zoomable image. start() puts the image string in the "image" extra, and
 * onCreate() reads it back. A missing or empty value closes the activity at once; otherwise the
 * value goes to ZoomableImageScreen, with finish as its close callback.
 */
package kr.co.belrato.waug.main.zoomableImage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import waug.bases.extensions.setAppContent
import app.ui.zoomableimage.ZoomableImageScreen

/**
 * 이미지 확대/축소 Activity.
 * ZoomableImageScreen을 호스트하고 Activity 컨텍스트(뒤로가기)만 브릿지합니다.
 */
class ZoomableImageActivity : AppBaseActivity() {

    companion object {
        fun start(context: Context, image: String) {
            val intent = Intent(context, ZoomableImageActivity::class.java).apply {
                putExtra("image", image)
                // NEW_TASK lets start() be called from a non-Activity context, such as the
                // application context, without Android rejecting the launch.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 빈 이미지면 표시할 게 없으므로 진입을 거절합니다.
        val image = intent.getStringExtra("image").orEmpty()
        if (image.isEmpty()) {
            finish()
            return
        }

        setAppContent {
            ZoomableImageScreen(
                image = image,
                onFinish = ::finish
            )
        }
    }
}
