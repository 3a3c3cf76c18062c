/*
 * Shows the activity list for one special page, picked by its code from the page list in
 * RemoteConfigRepository. start() packs the code, preselected category ids, sort type and card
 * layout into intent extras, and onCreate reads them back, with a default for each one that is
 * missing or of the wrong type. The page and these values go to SpecialActivitiesScreen, whose
 * callbacks open the cart, the filter screen or an activity detail. If no page matches the code,
 * the activity finishes before any content is set.
 */
package kr.co.belrato.waug.specials.list

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.booking.model.ListLayout
import app.booking.util.ListCodec
import app.intent.IntentExtras
import app.remoteconfig.RemoteConfigRepository
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.specials.filter.SpecialFilterActivity
import specials.activities.SpecialActivitiesScreen
import waug.bases.extensions.setAppContent

class SpecialActivitiesActivity : SpecialActivitiesBaseActivity() {

    companion object {
        fun start(context: Context, specialCode: String, selectedCategoryIds: List<String>, sortType: String, cardType: ListLayout) {
            val intent = Intent(context, SpecialActivitiesActivity::class.java)
            intent.putExtra("specialCode", specialCode)
            intent.putExtra("selectedCategoryIds", ListCodec.toArrayList(selectedCategoryIds))
            intent.putExtra("sortType", sortType)
            intent.putExtra("cardType", cardType)
            // NEW_TASK lets a non-activity Context launch this screen, and CLEAR_TOP reuses an
            // instance already in the task and drops the screens above it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val specialCode = intent.getStringExtra("specialCode").orEmpty()
        // finish() followed by return ends onCreate early, so dto is non-null for the rest of the
        // method.
        val dto = RemoteConfigRepository.getInstance().specialPageList
            .firstOrNull { it.specialCode == specialCode }
            ?: run { finish(); return }

        // API 33 and newer use the type-checked overload, older versions use the deprecated one,
        // and both fall back to an empty list; the element type is not checked by either cast.
        val selectedCategoryIds = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("selectedCategoryIds", java.util.ArrayList::class.java) as? java.util.ArrayList<String>
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("selectedCategoryIds") as? java.util.ArrayList<String>
        } ?: arrayListOf()
        // "RECOMMEND" is passed as the fallback when no sort type was sent.
        val sortType = IntentExtras.getStringExtraOrDefault(intent, "sortType", "RECOMMEND")
        val cardType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("cardType", ListLayout::class.java) as? ListLayout
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("cardType") as? ListLayout
        } ?: ListLayout.Grid

        setAppContent {
            // Ids that do not parse as Long are dropped, so ["12", "x", "7"] becomes [12, 7];
            // onClickFilter turns them back into strings for SpecialFilterActivity.
            SpecialActivitiesScreen(
                specialPage = dto,
                selectedCategoryIds = ArrayList(selectedCategoryIds.mapNotNull { it.toLongOrNull() }),
                initSortType = sortType,
                initCardType = cardType,
                finish = { finish() },
                onClickCart = { CartActivity.start(this) },
                onClickFilter = { categoryIds, sortType, cardType ->
                    SpecialFilterActivity.start(this, dto.specialCode, categoryIds.map { it.toString() }, sortType, cardType)
                },
                onClickActivity = { rp ->
                    ActivityDetailActivity.start(this, rp)
                },
            )
        }
    }

}
