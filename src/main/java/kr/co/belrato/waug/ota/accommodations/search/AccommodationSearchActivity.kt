/*
 * Activity that searches accommodations for a service code and returns the user's pick to the
 * caller. launch passes the code and an optional starting keyword. onCreate closes at once when
 * the code is missing or empty, and otherwise shows the search screen. The screen reports either a
 * chosen area or a chosen accommodation, and each is stored under its own result key.
 */
package kr.co.belrato.waug.ota.accommodations.search

import app.accommodation.search.AccommodationSearchScreen
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import waug.bases.extensions.setAppContent
import kr.co.belrato.core.model.filters.AccommodationDestinationData

/**
 * AccommodationSearchActivity
 *
 * 숙소 검색 액티비티.
 */
class AccommodationSearchActivity : AccommodationsSearchActivityBase() {

    companion object {
        /**
         * 액티비티 실행
         */
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            serviceCode: String,
            keyword: String = ""
        ) {
            val intent = Intent(context, AccommodationSearchActivity::class.java).apply {
                putExtra("code", serviceCode)
                // With the default empty keyword, the screen gets no starting search text.
                putExtra("initKeyword", keyword)
            }
            launcher.launch(intent)
        }

        /**
         * 선택된 여행지역을 결과로 설정
         */
        private fun AccommodationSearchActivity.setAreaResult(destination: AccommodationDestinationData.Areas) {
            val intent = Intent().apply {
                putExtra("destination", destination)
            }
            // A later call replaces this result, so only the last selection before finish reaches
            // the caller.
            setResult(Activity.RESULT_OK, intent)
        }

        /**
         * 선택된 숙소 정보를 결과로 설정
         */
        private fun AccommodationSearchActivity.setAccommodationResult(accommodation: AccommodationDestinationData.Accommodation) {
            val intent = Intent().apply {
                putExtra("accommodation", accommodation)
            }
            setResult(Activity.RESULT_OK, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // orEmpty turns a missing extra into an empty string, so one check covers both cases.
        val code = intent.getStringExtra("code").orEmpty()
        if (code.isEmpty()) {
            // Finishing before any setResult call leaves the caller with RESULT_CANCELED.
            finish()
            return
        }
        val initKeyword = intent.getStringExtra("initKeyword").orEmpty()

        setAppContent {
            // The caller can tell which kind was picked by checking whether the "destination" or
            // the "accommodation" extra is present.
            AccommodationSearchScreen(
                serviceCode = code,
                initKeyword = initKeyword,
                onFinish = ::finish,
                setResultByArea = { destination ->
                    // + 선택된 여행지역 정보를 반환
                    setAreaResult(destination)
                },
                setResultByAccommodation = { accommodation ->
                    // + 선택된 숙소 정보를 반환
                    setAccommodationResult(accommodation)
                }
            )
        }
    }
}
