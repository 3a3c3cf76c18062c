/*
 * Runs a pass-type picker as a started-for-result activity that passes a PassType in and out under
 * the single key selectedPassType. launch adds the extra only when a type is given. onCreate reads
 * it back as nullable and gives it to the Compose screen, and confirming returns the chosen type.
 * A null type travels as an absent extra in both directions, so a caller must treat a missing
 * extra as no type.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.selectPass

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.toast
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import oA.WeldaLorPTPSelectPassScreen as SelectPassScreen
import waug.bases.extensions.setWaugContent as setBaseContent

class WeldaLorPTPSelectPassActivity: PtpSelectPassActivityBase() {

    companion object {

        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            type: CodesWeldaLorDataDTO.PassType?,
        ) {
            Intent(context, WeldaLorPTPSelectPassActivity::class.java).apply {
                if(type != null) {
                    putExtra(
                        "selectedPassType",
                        type,
                    )
                }
            }.also { intent ->
                launcher.launch(intent)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 added the type-safe getSerializableExtra overload
        val rawType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // With no extra, both branches give null, and null goes to the screen as is, with no
            // default.
            intent.getSerializableExtra("selectedPassType", CodesWeldaLorDataDTO.PassType::class.java)
        } else {
            intent.getSerializableExtra("selectedPassType") as? CodesWeldaLorDataDTO.PassType
        }

        this.setBaseContent {
            SelectPassScreen(
                passType = rawType,
                showToast = {
                    toast(it)
                },
                onFinish = {
                    this.finish()
                },
                onClickConfirm = { type ->
                    this.returnPassType(type)
                },
            )
        }
    }

    /**
     * A null type still returns RESULT_OK, but with no extra, so RESULT_OK alone does not mean a
     * type was chosen.
     */
    private fun returnPassType(type: CodesWeldaLorDataDTO.PassType?) {
        val returnIntent: Intent = Intent().apply {
            if(type != null) {
                putExtra(
                    "selectedPassType",
                    type,
                )
            }
        }
        this.setResult(RESULT_OK, returnIntent)
        this.finish()

    }
}
