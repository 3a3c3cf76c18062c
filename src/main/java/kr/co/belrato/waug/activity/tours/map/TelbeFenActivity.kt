/*
 * Shows the tour map for a TelbeFenViewData passed as a Serializable extra, starting at a given
 * index. The companion start writes both extras. onCreate reads them back, closes without UI when
 * either is missing, and otherwise hands them to TelbeFenContent.
 */
package kr.co.belrato.waug.activity.tours.map

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.base.AppBaseActivity
import waug.bases.extensions.setAppContent
import tour.detail.TelbeFenViewData

class TelbeFenActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Intent에서 값 추출
        val index = intent.getIntExtra("index", -1)
        // From API 33 the typed overload is used. Older releases use the untyped call with a safe
        // cast, so a value of another type becomes null and closes the screen.
        val telbeFen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("telbeFen", TelbeFenViewData::class.java)
        } else {
            intent.getSerializableExtra("telbeFen") as? TelbeFenViewData
        }

        if (index == -1 || telbeFen == null) {
            finish()
            return
        }

        setAppContent {
            TelbeFenContent(telbeFen, index, this).Content()
        }
    }

    companion object {
        /**
         * 투어 상세 맵 액티비티 시작
         *
         * @param context 컨텍스트
         * @param index 시작 인덱스
         * @param telbeFen 투어 상세 맵 데이터
         */
        fun start(context: Context, index: Int, telbeFen: TelbeFenViewData) {
            val intent = Intent(context, TelbeFenActivity::class.java).apply {
                putExtra("index", index)
                putExtra("telbeFen", telbeFen)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
