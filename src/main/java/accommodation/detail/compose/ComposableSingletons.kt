/*
 * Holds two composable lambdas as shared single values: one renders a tag string with TagView
 * inside a flow row, the other renders HeaderView with sample header data and a one-night stay
 * from today to tomorrow. Every HeaderView callback is bound by reference to an empty private
 * function, so interactions with this header have no effect.
 */
package accommodation.detail.compose

import accommodation.detail.AccommodationDetail
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.ui.tag.TagView
import java.time.LocalDate

object ComposableSingletons {
    /**
     * Lambda for FlowRowScope.TagView block
     */
    val tagsLambda: @Composable FlowRowScope.(String) -> Unit = { tag ->
        TagView(
            tag = tag
        )
    }

    /**
     * Lambda for HeaderView block
     */
    val headerLambda: @Composable () -> Unit = {
        HeaderView(
            nightCount = 1,
            header = AccommodationDetail.Header.sample(),
            checkInDate = LocalDate.now(),
            checkOutDate = LocalDate.now().plusDays(1),
            handleUrl = ::onTagClick,
            onClickMoreImages = ::onPhotosChanged,
            onChangeHeaderImageHeight = ::onPageSelected,
            onClickReview = ::onCallClick,
            onClickCoupon = ::onLinkClick,
            onChangeDate = ::onBackClick,
            onClickChangeRoomInfo = ::onShareClick,
        )
    }

    /**
     * Each handler ignores its argument; the parameter types only let the references fit the
     * callback types HeaderView accepts.
     */
    private fun onTagClick(content: String) {}
    private fun onBackClick() {}
    private fun onShareClick() {}
    private fun onCallClick() {}
    private fun onLinkClick(url: String) {}
    private fun onPageSelected(index: Int) {}
    private fun onPhotosChanged(index: List<String>) {}
}
