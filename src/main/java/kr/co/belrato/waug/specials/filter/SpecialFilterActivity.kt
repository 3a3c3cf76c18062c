/*
 * Opens the filter screen for one special page taken from remote config. start packs the special
 * code, selected category IDs, sort type and card layout into the intent, and onCreate reads them
 * back, with defaults for missing ones, before handing them to SpecialFilterContent for rendering.
 * An unmatched special code closes the activity without showing anything.
 */
package kr.co.belrato.waug.specials.filter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.base.AppBaseActivity
import app.booking.model.ListLayout
import app.booking.util.ListCodec
import app.intent.IntentExtras
import app.remoteconfig.RemoteConfigRepository
import waug.bases.extensions.setWaugContent as setBaseContent

class SpecialFilterActivity : AppBaseActivity() {

    companion object Companion {
        /**
         * 스페셜 필터 화면 실행
         *
         * @param specialCode 스페셜 전시 코드
         * @param selectedCategoryIds 이전 화면에서 선택하고 온 카테고리ID 리스트
         */
        fun start(
            context: Context,
            specialCode: String,
            selectedCategoryIds: List<String> = emptyList(),
            sortType: String,
            cardType: ListLayout
        ) {
            val intent = Intent(context, SpecialFilterActivity::class.java).apply {
                putExtra("specialCode", specialCode)
                // Stored as a serializable ArrayList because onCreate reads this extra back as
                // ArrayList<String>.
                putExtra("selectedCategoryIds", ListCodec.toArrayList(selectedCategoryIds))
                putExtra("sortType", sortType)
                putExtra("cardType", cardType)
                // Lets start be called with a context that is not an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val specialCode = intent.getStringExtra("specialCode") ?: ""
        val specialPageDTO = RemoteConfigRepository.getInstance().specialPageList
            .firstOrNull { it.specialCode == specialCode }
        // With no page whose specialCode matches, the activity finishes, and the return skips
        // setting content.
        if (specialPageDTO == null) {
            finish()
            return
        }

        // API 33 and up use the typed overload and older versions the deprecated one; a missing or
        // non-ArrayList extra gives an empty list.
        val selectedCategoryIds = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                intent.getSerializableExtra("selectedCategoryIds", ArrayList::class.java) as? ArrayList<String>
            }
            else -> {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("selectedCategoryIds") as? ArrayList<String>
            }
        } ?: ArrayList()
        val sortType = IntentExtras.getStringExtraOrDefault(intent, "sortType", "RECOMMEND")
        // Same version split as above; when the extra is absent or not a ListLayout, the layout
        // falls back to ListLayout.Wide.
        val cardType = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                intent.getSerializableExtra("cardType", ListLayout::class.java)
            }
            else -> {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("cardType") as? ListLayout
            }
        } ?: ListLayout.Wide

        setBaseContent {
            // The activity itself is passed in, so the content can finish it and start the list
            // screen from it.
            SpecialFilterContent(specialPageDTO, selectedCategoryIds, this@SpecialFilterActivity, sortType, cardType).renderContent()
        }
    }
}
