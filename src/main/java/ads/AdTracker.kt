/*
 * Reports shopping and sign-up events to the Kakao ad tracker library. init registers the tracker
 * with the Application, and each AdEvents function builds one event object, sets its tag (and a
 * content id where it has one) and sends it. Every function catches and prints any Exception, so a
 * tracking failure of that kind does not reach the calling screen.
 */
package ads

import android.app.Application
import com.kakao.ad.common.json.AddToCart
import com.kakao.ad.common.json.CompleteRegistration
import com.kakao.ad.common.json.ViewContent
import com.kakao.ad.tracker.KakaoAdTracker
import com.kakao.ad.tracker.send

object AdTracker {

    fun init(application: Application) {
        try {
            // The isInitialized check makes repeat calls to init do nothing once the tracker is
            // set up.
            if (!KakaoAdTracker.isInitialized()) {
                KakaoAdTracker.init(application, "YOUR_KAKAO_TRACK_ID")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    object AdEvents {
        fun addToCart(tag: String, id: Long?) {
            try {
                val builder = AddToCart().apply {
                    this.tag = tag
                    // Calling toString on a null id gives the text "null", so that text is sent as
                    // the content id instead of leaving the field unset.
                    this.content_id = id.toString()
                }
                send(builder)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun completeRegistration(tag: String) {
            try {
                val event = CompleteRegistration().apply {
                    // A registration event carries only the tag and sets no content id.
                    this.tag = tag
                }
                send(event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun viewContent(tag: String, id: Long) {
            try {
                val builder = ViewContent().apply {
                    this.tag = tag
                    this.content_id = id.toString()
                }
                send(builder)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
