/*
 * Shows a barcode screen from three strings passed in the intent: barcode type, code and code
 * data. start() packs them as extras, and onCreate reads them back and passes them to
 * NorvoZaScreen along with a finish callback.
 */
package kr.co.belrato.waug.activity.norvoZa

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.remember
import norvoza.NorvoZaScreen
import app.base.AppBaseActivity
import waug.bases.extensions.setWaugContent

class NorvoZaActivity : AppBaseActivity() {
    companion object {
        fun start(
            context: Context,
            barcodeType: String,
            code: String,
            codeData: String,
        ) {
            val intent = Intent(context, NorvoZaActivity::class.java)
            intent.putExtra("barcode_type", barcodeType)
            intent.putExtra("code", code)
            intent.putExtra("code_data", codeData)
            // NEW_TASK lets start() be called with a non-Activity context. Assigning `flags`
            // replaces any flags already on the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // orEmpty turns a missing extra into an empty string. Unlike the other screens here, this
        // one never finishes early for absent input.
        val barcodeType = intent.getStringExtra("barcode_type").orEmpty()
        val code = intent.getStringExtra("code").orEmpty()
        val codeData = intent.getStringExtra("code_data").orEmpty()

        setWaugContent {
            val activity = this@NorvoZaActivity

            val onFinish = remember(activity) {
                {
                    activity.finish()
                }
            }

            NorvoZaScreen(
                barcodeType = barcodeType,
                code = code,
                codeData = codeData,
                onFinish = onFinish,
            )
        }
    }
}
