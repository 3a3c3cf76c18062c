/*
 * Shows the area list for one service code and returns the user's choice to the caller. start()
 * launches this activity through the caller's ActivityResultLauncher, with the code under "code".
 * onCreate() closes when that extra is absent, and otherwise hands the code and its callbacks to
 * AccommodationAreasScreen. A picked area is wrapped in a new Intent under "destination", while
 * search results are passed on unchanged.
 */
package kr.co.belrato.waug.ota.accommodations.areas

import app.accommodation.areas.AccommodationAreasScreen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import waug.bases.extensions.setAppContent
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import kr.co.belrato.waug.ota.accommodations.search.AccommodationSearchActivity

/**
 * 지역 목록을 보여주는 Activity.
 * 레이아웃은 AccommodationAreasScreen에 위임하고,
 * 여기서는 Activity 컨텍스트(결과 반환/검색 진입/종료)만 브릿지합니다.
 */
class AccommodationAreasActivity : AccommodationAreasBaseActivity() {

    companion object {
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, serviceCode: String) {
            val intent = Intent(context, AccommodationAreasActivity::class.java)
            intent.putExtra("code", serviceCode)
            // Launching through the launcher rather than startActivity is what lets the setResult
            // calls in onCreate reach the caller.
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 필수 extra(code)가 없으면 화면을 띄울 수 없으므로 즉시 종료합니다.
        val code = intent.getStringExtra("code")
        // Only null is rejected; an empty code string still opens the screen.
        if (code == null) {
            finish()
            return
        }

        setAppContent {
            AccommodationAreasScreen(
                serviceCode = code,
                onFinish = ::finish,
                setResultBySearch = { resultCode: Int, intent: Intent ->
                    setResult(resultCode, intent)
                },
                setResultByArea = { destination: AccommodationDestinationData.Areas ->
                    val intent = Intent()
                    intent.putExtra("destination", destination)
                    setResult(RESULT_OK, intent)
                },
                onClickSearch = { launcher: ActivityResultLauncher<Intent>, keyword: String ->
                    AccommodationSearchActivity.launch(this, launcher, code, keyword)
                }
            )
        }
    }
}
