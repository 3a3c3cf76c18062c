package app.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import kr.co.belrato.core.model.dto.members.points.MemberBenefitDTO

/**
 * Member benefit popup anchored over the my-page tab. The container's height and top are the
 * anchor the popup is lifted from; a null benefit shows nothing.
 */
@Composable
fun MemberBenefitPopup(
    modifier: Modifier = Modifier,
    memberBenefit: MemberBenefitDTO?,
    pagePosition: PagePosition,
    containerHeight: Dp,
    containerTop: Dp
) {
    MainBenefitReviewComposable(
        modifier = modifier,
        dto = memberBenefit,
        myPagePosition = pagePosition,
        anchorY = containerHeight,
        windowTop = containerTop
    )
}
