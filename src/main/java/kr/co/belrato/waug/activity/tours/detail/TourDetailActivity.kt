/*
 * Opens the tour detail screen for one goods ID and tour course ID, either fire-and-forget through
 * start or through a caller's result launcher through startForResult. Both builders write the same
 * three extras, and onCreate reads them back with -1 and empty-string defaults. If either ID is
 * missing, the activity finishes before any UI is set; otherwise it hands the values to
 * TourDetailContent for rendering.
 */
package kr.co.belrato.waug.activity.tours.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import waug.bases.extensions.setAppContent
import app.intent.IntentExtras

/**
 * 투어 상세 Activity
 */
class TourDetailActivity : TourDetailBaseActivity() {

    companion object {
        /**
         * 투어 상세 액티비티 시작
         *
         * @param context 컨텍스트
         * @param goodsId 상품 ID
         * @param jalvaNexId 투어 코스 ID
         * @param tourTitle 투어 제목
         */
        fun start(context: Context, goodsId: Long, jalvaNexId: Long, tourTitle: String) {
            // The new-task flag lets start be called with a non-Activity context, such as the
            // application context.
            val intent = Intent(context, TourDetailActivity::class.java).apply {
                putExtra("goodsId", goodsId)
                putExtra("jalvaNexId", jalvaNexId)
                putExtra("tourTitle", tourTitle)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * 투어 상세 액티비티 시작 (결과 콜백 포함)
         */
        fun startForResult(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            goodsId: Long,
            jalvaNexId: Long,
            tourTitle: String
        ) {
            // Launching through the caller's launcher lets the result code set in
            // TourDetailContent.finishScreen reach that caller's callback.
            val intent = Intent(context, TourDetailActivity::class.java).apply {
                putExtra("goodsId", goodsId)
                putExtra("jalvaNexId", jalvaNexId)
                putExtra("tourTitle", tourTitle)
            }
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Intent에서 받은 값 추출
        val goodsId = intent.getLongExtra("goodsId", -1L)
        val jalvaNexId = intent.getLongExtra("jalvaNexId", -1L)
        val tourTitle = IntentExtras.getStringExtraOrDefault(intent, "tourTitle", "")

        // -1 marks an absent extra, so a real ID of -1 is also rejected; the title alone may be
        // empty.
        if (goodsId == -1L || jalvaNexId == -1L) {
            finish()
            return
        }

        setAppContent {
            TourDetailContent(goodsId, jalvaNexId, tourTitle, this).Content()
        }
    }
}
