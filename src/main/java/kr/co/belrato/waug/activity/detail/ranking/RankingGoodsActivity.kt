/*
 * Opens a ranking goods screen from a RankingGoodsParameter passed in the launching intent.
 * start() stores the parameter under the "parameter" key, and parameterLazy reads it back the
 * first time it is used. onCreate finishes at once when that value is missing or of another type.
 * Otherwise it hands the value to RankingGoodsScreen together with callbacks that open an activity
 * detail, open SybeRelActivity or close this screen.
 */
package kr.co.belrato.waug.activity.detail.ranking

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.areas.categories.SybeRelActivity
import ranking.RankingGoodsScreen
import app.ranking.RankingGoodsParameter

class RankingGoodsActivity : RankingBaseActivity() {
    companion object {
        fun start(
            context: Context,
            parameter: RankingGoodsParameter,
        ) {
            val intent = Intent(context, RankingGoodsActivity::class.java)
            intent.putExtra("parameter", parameter)
            context.startActivity(intent)
        }
    }

    private val parameterLazy = lazy {
        // API 33 (TIRAMISU) and later use the typed overload. Older versions have only the
        // deprecated untyped call.
        val parameter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("parameter", RankingGoodsParameter::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("parameter")
        }

        // The safe cast turns a missing extra, or one of another type, into null, so a bad launch
        // ends in finish() rather than a crash.
        parameter as? RankingGoodsParameter
    }

    /**
     * The delegate defers reading `intent` until onCreate first touches it. Reading it in a plain
     * field initializer would run before the activity has an intent.
     */
    private val parameter: RankingGoodsParameter? by parameterLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Copying the delegated property into a local lets the null check smart-cast it to
        // non-null for the code below.
        val parameter = parameter

        if (parameter == null) {
            finish()
            return
        }

        setWaugContent(brush = Color.Transparent) {
            val activity = this@RankingGoodsActivity

            // remember keyed on the activity keeps the same lambda instance across recompositions.
            val onOpenDetail = remember(activity) {
                { id: Long ->
                    ActivityDetailActivity.start(activity, id)
                }
            }

            val onOpenSybeRel = remember(activity) {
                { id: Long, areaId: Long ->
                    SybeRelActivity.startActivity(activity, id, areaId)
                }
            }

            val onBack = remember(activity) {
                {
                    activity.finish()
                }
            }

            RankingGoodsScreen(
                parameter = parameter,
                onClickActivity = onOpenDetail,
                onClickCategory = onOpenSybeRel,
                onDismiss = onBack,
            )
        }
    }
}
