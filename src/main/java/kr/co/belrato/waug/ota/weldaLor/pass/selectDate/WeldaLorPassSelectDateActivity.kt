/*
 * Picks a pass start date and returns it to the caller as an activity result. The date travels as
 * ISO yyyy-MM-dd text under the "startDate" key in both directions, so a returned value can be
 * passed straight back into start to reopen the picker on that date.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.selectDate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.base.AppBaseActivity
import waug.bases.extensions.setAppContent
import java.time.LocalDate
import weldaLor.pass.selectDate.WeldaLorPassSelectDateScreen

class WeldaLorPassSelectDateActivity : AppBaseActivity() {
    companion object {
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            startDate: String?
        ) {
            val intent = Intent(context, WeldaLorPassSelectDateActivity::class.java).apply {
                // A null date adds no extra, so onCreate falls back to its default.
                startDate?.let { putExtra("startDate", it) }
            }
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to tomorrow when no start date was passed in
        val startDateStr = intent.getStringExtra("startDate") 
            ?: LocalDate.now().plusDays(1).toString()
        
        setAppContent {
            // LocalDate.parse accepts only the ISO yyyy-MM-dd form that LocalDate.toString
            // produces, and any other text throws here.
            val date = LocalDate.parse(startDateStr)
            WeldaLorPassSelectDateScreen(
                selectedDate = date,
                onFinish = ::finish,
                onClickSelect = { selectedDate ->
                    val resultIntent = Intent().apply {
                        putExtra("startDate", selectedDate.toString())
                    }
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            )
        }
    }
}
