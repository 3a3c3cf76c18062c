/*
 * Shows a full-screen area filter for magazines: category tabs on top, the countries of the chosen
 * category below, and a bottom bar that clears or applies the choice. Checking areas edits a saved
 * list of selected ids. A derived copy of that list, which becomes null when the list is empty, is
 * what the bottom bar shows and what Apply sends back through the callback before closing the
 * screen. The bottom bar's measured height is added to the content's bottom padding.
 */
package feature.magazine.areaFilter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.magazine.areafilter.areaFilterCountryView
import app.magazine.areafilter.MagazineAreaFilterCategoriesTabsView
import app.ui.collapse.AppLayoutScaffold
import kotlinx.coroutines.launch
import feature.magazine.parameter.MagazineAreaFilterScreenParameter
import androidx.compose.ui.res.stringResource
import kr.co.belrato.waug.R
import toolbar.ToolbarView
import ui.components.filters.AreaFilterButtonView

/**
 * onChangeSelectedAreaIds receives null rather than an empty list when no area is selected, and it
 * is called only from the Apply button.
 */
@Composable
fun MagazineAreaFilterScreen(
    modifier: Modifier = Modifier,
    magazineAreaFilterScreenParameter: MagazineAreaFilterScreenParameter,
    onChangeSelectedAreaIds: (List<Long>?) -> Unit,
    onFinish: () -> Unit,
) {

    val coroutineScope = rememberCoroutineScope()

    val density = LocalDensity.current
    // Stays 0.dp until the bottom bar is first measured, so for that first frame the content's
    // bottom padding is only 20.dp.
    var buttonHeight by remember { mutableStateOf(0.dp) }
    // Keyed on the incoming ids, so a new parameter value resets the selection; a null input
    // starts as an empty list.
    var selectedAreaIds by rememberSaveable(magazineAreaFilterScreenParameter.selectedAreaIds) {
        mutableStateOf(magazineAreaFilterScreenParameter.selectedAreaIds ?: emptyList())
    }
    // Rebuilt each time selectedAreaIds changes, mapping an empty list to null; Clear therefore
    // reaches the bottom bar as null through this value.
    var tempSelectedAreaIds: List<Long>? by rememberSaveable(selectedAreaIds) {

        mutableStateOf(
            value = when (selectedAreaIds.isEmpty()) {
                true -> null
                false -> selectedAreaIds
            }
        )
    }

    // Holds the index of the chosen category tab in viewData, not a pixel offset; it starts at the
    // first tab.
    var scrollPosition by rememberSaveable { mutableIntStateOf(0) }
    val data = magazineAreaFilterScreenParameter.viewData
    // getOrNull shows no countries when the index is out of range, for example when viewData is
    // empty.
    val areaCountries = remember(data, scrollPosition) {
        data.getOrNull(scrollPosition)?.countries ?: emptyList()
    }

    val scrollState = rememberScrollState()

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.magazine_category),
                onBack = onFinish
            )
        },
        bottomBar = {
            AreaFilterButtonView(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onSizeChanged { size ->
                        buttonHeight = with(
                            density
                        ) {
                            // onSizeChanged reports pixels; converting with the current density
                            // keeps the padding in dp.
                            size.height.toDp()
                        }
                    },
                originalAreas = magazineAreaFilterScreenParameter.selectedAreaIds?.map { it.toString() },
                selectedAreas = tempSelectedAreaIds?.map { it.toString() },
                onClickClear = {
                    selectedAreaIds = emptyList()
                },
                onClickAdapt = {
                    onChangeSelectedAreaIds(tempSelectedAreaIds)
                    onFinish()
                }
            )
        }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Scroll-able category tabs
            MagazineAreaFilterCategoriesTabsView(
                modifier = Modifier.fillMaxWidth(),
                categories = data,
                selectedIndex = scrollPosition,
                onClickCategory = { index ->
                    coroutineScope.launch {
                        // scrollTo suspends, so it runs in a coroutine, and each new tab opens at
                        // the top of its list; the index below is set without waiting for the
                        // scroll.
                        scrollState.scrollTo(0)
                    }
                    scrollPosition = index
                }
            )

            // Scrollable content
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .padding(
                        top = 20.dp,
                        bottom = 20.dp + buttonHeight,
                    ),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // Only the chosen category's countries are drawn; selections made under other tabs
                // stay in selectedAreaIds.
                areaCountries.forEach { country ->
                    areaFilterCountryView(
                        country = country,
                        selectedAreaIds = selectedAreaIds,
                        onChangedAreaIds = { isSelected, areaIds ->
                            selectedAreaIds = when (isSelected) {
                                // Adding can create duplicates, and distinct removes them: [1, 2]
                                // plus {2, 3} gives [1, 2, 2, 3], which becomes [1, 2, 3].
                                true -> (selectedAreaIds + areaIds.toSet()).distinct()
                                // Removes every listed id: [1, 2, 3] minus {2} gives [1, 3]; ids
                                // that are not present are ignored.
                                false -> selectedAreaIds - areaIds.toSet()
                            }
                        }
                    )
                }
            }
        }
    }
}
