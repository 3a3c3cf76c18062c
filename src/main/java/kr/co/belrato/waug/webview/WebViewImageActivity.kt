/*
 * Shows one image full screen under a toolbar with an up button; callers launch it through the
 * companion, which stores the URL in the "imageUrl" extra that onCreate reads back and loads into
 * the photo view.
 */
package kr.co.belrato.waug.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle

import hj.ActivityWebviewImageBinding

import kr.co.belrato.waug.bases.BaseActivity

import imageloader.load

class WebViewImageActivity : BaseActivity() {

    private lateinit var binding: ActivityWebviewImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A missing extra becomes an empty string, so load never receives null.
        val imageUrl = intent.getStringExtra("imageUrl").orEmpty()
        binding.imagePhotoView.load(imageUrl)
    }

    companion object Launcher {
        fun start(context: Context, imageUrl: String) {
            val intent = Intent(context, WebViewImageActivity::class.java)
            intent.putExtra("imageUrl", imageUrl)
            // NEW_TASK lets the launch work from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun openWebViewImageActivity(context: Context, imageUrl: String) = start(context, imageUrl)
    }
}
