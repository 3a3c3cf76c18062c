/*
 * Shows a full-screen viewer for a list of image strings, starting at a chosen index. start packs
 * the list as a string array and the index into Intent extras. onCreate reads them back under the
 * same keys and hands them to ImagesScreen, whose onFinish closes the activity.
 */
package kr.co.belrato.waug.reviews.images

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import reviews.images.ImagesScreen
import waug.bases.extensions.setWaugContent as setBaseContent

class ImagesActivity : AppBaseActivity() {

    companion object ImagesLauncher {

        fun start(context: Context, images: List<String>, selectedIndex: Int) {
            val intent = Intent(context, ImagesActivity::class.java)
            intent.putExtra("images", images.toTypedArray())
            intent.putExtra("selectedIndex", selectedIndex)
            // NEW_TASK lets start be called from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val index = intent.getIntExtra("selectedIndex", 0)
        val images = intent.getStringArrayExtra("images")?.toList().orEmpty()

        // A missing or empty list closes the activity before any content is set.
        if (images.isEmpty()) {
            finish()
            return
        }

        setBaseContent {

            ImagesScreen(
                index = index,
                images = images,
                onFinish = {
                    finish()
                }
            )
        }

    }

}
