/*
 * Renders the member page for one navigation destination, forwarding two view models, a section
 * title, the member benefit and a long list of callbacks to MyPageNavi. Two callbacks are built
 * here instead of being passed through. On dismiss, flag is cleared before the supplied dismiss
 * action runs. On refresh, the home tab route is added to the navigation controller. The scroll
 * value, the member benefit and a nullable string are read from the given states each time invoke
 * runs.
 */
package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentScope
import nav.NavigationController
import app.route.MainRoute
import kr.co.belrato.core.model.dto.members.points.MemberBenefitDTO
import myPageNavi.MyPageNavi
import mypage.MyPageViewModel
import app.navigation2.addNavigationRoute
import app.reviewcount.ReviewCountViewModel

/**
 * memberState is typed to allow null, so the member benefit can be absent; this class only reads
 * it, through getMemberBenefit.
 */
internal class MemberSectionRoute(
    private val reviewCountViewModel: ReviewCountViewModel,
    private val myPageViewModel: MyPageViewModel,
    private val sectionTitle: String,
    private val onFirst: (HeaderSettingType) -> Unit,
    private val onSecond: (PlatformMenu) -> Unit,
    private val onThird: (Item) -> Unit,
    private val onFourth: () -> Unit,
    private val onFifth: () -> Unit,
    private val onSixth: (Any, Any) -> Unit,
    private val onSeventh: (Any, Any, Any, Any) -> Unit,
    private val onEighth: () -> Unit,
    private val onNinth: () -> Unit,
    private val onTenth: () -> Unit,
    private val onEleventh: () -> Unit,
    private val onTwelfth: () -> Unit,
    private val onThirteenth: () -> Unit,
    private val onFourteenth: () -> Unit,
    private val onFifteenth: () -> Unit,
    private val onSixteenth: () -> Unit,
    private val onSeventeenth: () -> Unit,
    private val onEighteenth: () -> Unit,
    private val onNineteenth: () -> Unit,
    private val flag: MutableState<Boolean>,
    private val dismissAction: () -> Unit,
    private val navController: NavigationController,
    private val onTwentieth: (Any) -> Unit,
    private val onTwentyFirst: () -> Unit,
    private val onTwentySecond: (Any, Any) -> Unit,
    private val floatState: MutableState<Float>,
    private val memberState: State<MemberBenefitDTO?>,
    private val counter: MutableIntState
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // floatState, not flag, supplies itemsScrollable; flag is touched only by the dismiss
        // callback.
        val itemsScrollable = readFloatState(floatState)

        val memberBenefit = getMemberBenefit(memberState)

        // reviewCountViewModel is passed under the parameter name viewModel, while myPageViewModel
        // keeps its own name.
        MyPageNavi(
            itemsScrollable = itemsScrollable,
            viewModel = reviewCountViewModel,
            myPageViewModel = myPageViewModel,
            sectionTitle = sectionTitle,
            memberBenefit = memberBenefit,
            onFirst = onFirst,
            onSecond = onSecond,
            onThird = onThird,
            onFourth = onFourth,
            onFifth = onFifth,
            onSixth = onSixth,
            onSeventh = onSeventh,
            onEighth = onEighth,
            onNinth = onNinth,
            onTenth = onTenth,
            onEleventh = onEleventh,
            onTwelfth = onTwelfth,
            onThirteenth = onThirteenth,
            onFourteenth = onFourteenth,
            onFifteenth = onFifteenth,
            onSixteenth = onSixteenth,
            onSeventeenth = onSeventeenth,
            onEighteenth = onEighteenth,
            onNineteenth = onNineteenth,
            onDismiss = {
                dismissThen(action = dismissAction, flag = flag)
            },
            onRefresh = {
                requestRefresh(controller = navController)
            },
            onTwentieth = onTwentieth,
            onTwentyFirst = onTwentyFirst,
            onTwentySecond = onTwentySecond,
            itemsNullableString = getSixthCounterValue(counter)
        )
    }

    /**
     * flag.setVisibleFlag(false) is called before action, so any change it makes is already in
     * place when the dismiss action runs.
     */
    private fun dismissThen(action: () -> Unit, flag: MutableState<Boolean>) {
        flag.setVisibleFlag(false)
        action()
    }

    /**
     * Refresh works through navigation: the label of MainRoute.HomeTab is added as a route on the
     * controller, and this class reloads no data itself.
     */
    private fun requestRefresh(controller: NavigationController) {
        controller.addNavigationRoute(MainRoute.HomeTab.label)
    }
}
