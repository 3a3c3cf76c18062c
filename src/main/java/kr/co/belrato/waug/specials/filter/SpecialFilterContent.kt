/*
 * Renders the special filter screen for one special page and turns its apply action into
 * navigation. Incoming string IDs are converted to Long for the screen. On apply, the checked IDs
 * go back out as strings to SpecialActivitiesActivity, and then the filter activity finishes.
 */
package kr.co.belrato.waug.specials.filter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.booking.model.ListLayout
import feature.specials.filter.SpecialFilterScreen
import kr.co.belrato.core.model.firebase.remoteConfig.specials.SpecialPageDTO
import kr.co.belrato.waug.specials.list.SpecialActivitiesActivity

class SpecialFilterContent(
    private val dto: SpecialPageDTO,
    private val selectedIds: ArrayList<String>,
    private val activity: SpecialFilterActivity,
    private val sortType: String,
    private val cardType: ListLayout
) {

    @Composable
    fun renderContent() {
        val onBack = remember(activity) { activity::finish }
        // Keyed on every value the lambda captures, so one callback instance survives
        // recomposition until one of them changes.
        val onApply = remember(activity, dto, sortType, cardType) { { checkedCategoryIds: List<Long> ->
            openSpecialActivities(
                activity = activity,
                dto = dto,
                sortType = sortType,
                cardType = cardType,
                checkedCategoryIds = checkedCategoryIds
            )
        }}

        SpecialFilterScreen(
            specialPage = dto,
            selectedCategoryIds = selectedIds.mapNotNull { it.toLongOrNull() },
            onFinish = onBack,
            onAdapt = onApply
        )
    }

    private fun openSpecialActivities(
        activity: SpecialFilterActivity,
        dto: SpecialPageDTO,
        sortType: String,
        cardType: ListLayout,
        checkedCategoryIds: List<Long>
    ) {
        SpecialActivitiesActivity.start(
            context = activity,
            specialCode = dto.specialCode,
            selectedCategoryIds = checkedCategoryIds.map { it.toString() },
            sortType = sortType,
            cardType = cardType
        )
        // Finishing right after the start call keeps this filter screen from staying behind the
        // list.
        activity.finish()
    }
}
