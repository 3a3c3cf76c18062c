/*
 * Shows the rental-car FAQ as tabs in the top bar, one per FAQ entry title, with a body for the
 * selected entry. Tapping a tab stores its index in selectedIndex, which recomposes the body with
 * that entry's contents. The toolbar's back action calls onFinish.
 */
package app.rentalcar.faq

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import toolbar.ToolbarView
import app.ui.collapse.AppLayoutScaffold
import rentalcar.faq.toFaqList
import views.RentalCarFaqTabView
import views.RentalCarFaqContentsView
import app.remoteconfig.RemoteConfigRepository
import resources.R

@Composable
fun RentalCarFaqScreen(
    modifier: Modifier = Modifier,
    onFinish: () -> Unit,
) {
    // The FAQ list is read from remote config once, when the state is first created
    val faqData by remember {
        mutableStateOf(
            RemoteConfigRepository.getInstance().getRentalCarFaq().toFaqList()
        )
    }
    // Starts on the first tab. The value survives recomposition through remember, but it is not
    // saved across configuration changes.
    var selectedIndex by remember { mutableIntStateOf(0) }
    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(title = stringResource(R.string.rental_car_faq_title), onBack = onFinish)
            val items = faqData.map { it.title }
            RentalCarFaqTabView(
                tabs = items,
                selectedTab = selectedIndex,
                onClickTab = { selectedIndex = it },
            )
        },
    ) {
        // Indexes faqData directly, so the list must hold an entry at selectedIndex, including
        // index 0 on first display.
        RentalCarFaqContentsView(
            faqContents = faqData[selectedIndex].contents,
        )
    }
}
