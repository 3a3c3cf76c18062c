/*
 * Renders a full-screen area picker with a closing toolbar, a keyword field, a list of countries
 * and areas narrowed by that keyword, and a bottom action bar for clearing or applying the choice.
 * Each keyword edit reruns filterAreasByKeyword on the parameter's countries. List taps update a
 * local list of area ids that starts from the parameter's selectedAreaIds. Only the apply action
 * reports that list, as null when empty, before calling onFinish. The toolbar's close calls
 * onFinish without reporting it.
 */
package search.areafilter

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import ui.components.filters.AreaFilterButtonView
import app.hangul.toPronunciationStem
import search.area.SearchAreaFilterScreenParameter
import app.res2.DrawableResources
import app.resources.R
import app.search3.SearchFilter
import app.searchfilter.AreaSelectionList
import app.searchfilter.SearchKeywordTextField
import toolbar.ToolbarView
import app.ui.collapse.CollapseLayoutScaffold
import kotlinx.coroutines.launch

/**
 * Keeps every country whose normalized name contains the normalized keyword. Other countries
 * keep only their matching areas and are dropped when none match.
 */
internal fun filterAreasByKeyword(
    countries: List<SearchFilter.Country>,
    keyword: String
): List<SearchFilter.Country> {
    // An empty keyword returns the input list unchanged, with no stem conversion.
    if (keyword.isEmpty()) return countries
    // The keyword is converted once, outside the loop. Every name is converted the same way, so
    // matching compares converted stems rather than raw text.
    val queryStem = keyword.toPronunciationStem()
    return countries.mapNotNull { country ->
        val countryStem = country.name.toPronunciationStem()
        // A country whose own name matches is kept with all its areas, including areas that would
        // not match alone.
        if (countryStem.contains(queryStem)) {
            return@mapNotNull country
        }
        val matchingAreas = country.areas.filter { area ->
            area.name.toPronunciationStem().contains(queryStem)
        }
        // For example, if one of a country's three areas matches, the result is a copy holding
        // just that area. If none match, null drops the country through mapNotNull.
        if (matchingAreas.isEmpty()) { null } else { country.copy(areas = matchingAreas) }
    }
}

@Composable
fun SearchAreaFilterScreen(
    modifier: Modifier = Modifier,
    searchAreaFilterScreenParameter: SearchAreaFilterScreenParameter,
    onChangeSelectedAreaIds: (List<Long>?) -> Unit,
    onFinish: () -> Unit
) {
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    // Stays 0.dp until the action bar's first onSizeChanged reports a measured height.
    val actionBarHeight = retain { mutableStateOf(0.dp) }
    val focusHolder = remember { FocusRequester() }
    val keyword = retain { mutableStateOf(TextFieldValue("")) }
    // Keyed on the whole TextFieldValue, whose equality also covers selection and composition. A
    // cursor move alone therefore reruns the filter.
    val filteredAreas = retain(keyword.value) {
        mutableStateOf(filterAreasByKeyword(searchAreaFilterScreenParameter.countries, keyword.value.text))
    }
    // When the parameter's selectedAreaIds changes, this state is rebuilt from it and any local
    // picks are discarded.
    val selectedAreas = retain(searchAreaFilterScreenParameter.selectedAreaIds) {
        mutableStateOf(searchAreaFilterScreenParameter.selectedAreaIds.orEmpty())
    }
    // Null while nothing is selected
    val selectedAreasNullable = retain(selectedAreas.value) {
        // orEmpty above turns a null parameter into an empty list. This turns an empty list back
        // into null, so both the button view and onChangeSelectedAreaIds see null rather than an
        // empty list.
        mutableStateOf(selectedAreas.value.takeIf { it.isNotEmpty() })
    }

    CollapseLayoutScaffold(
        modifier = modifier,
        collapse = {
            ToolbarView(
                title = stringResource(R.string.search_area_filter_title),
                navigationIcon = DrawableResources.Close,
                onBack = onFinish
            )
        },
        collapseActionBar = {
            AreaFilterButtonView(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onSizeChanged { size ->
                        with(density) {
                            // onSizeChanged gives pixels. Density converts them to dp before they
                            // are used as the list's bottom padding.
                            actionBarHeight.value = size.height.toDp()
                        }
                    },
                originalAreas = searchAreaFilterScreenParameter.selectedAreaIds?.map { it.toString() },
                selectedAreas = selectedAreasNullable.value?.map { it.toString() },
                onClickClear = { selectedAreas.value = emptyList() },
                onClickAdapt = {
                    onChangeSelectedAreaIds(selectedAreasNullable.value)
                    onFinish()
                }
            )
        },
        content = {
            SearchKeywordTextField(
                modifier = Modifier.padding(horizontal = 16.dp),
                value = keyword.value,
                hint = stringResource(R.string.search_area_filter_keyword_hint),
                focusHolder = focusHolder,
                onClickClear = {
                    keyword.value = TextFieldValue("")
                    coroutineScope.launch { focusHolder.requestFocus() }
                },
                onValueChange = { changedKeyword -> keyword.value = changedKeyword }
            )
            Spacer(modifier = Modifier.height(20.dp))
            AreaSelectionList(
                bottomPadding = actionBarHeight.value.value,
                countries = filteredAreas.value,
                selectedAreas = selectedAreas.value,
                onSelectArea = { addArea, changedAreaIds ->
                    selectedAreas.value = if (addArea) {
                        // List plus Set appends the changed ids after the current ones, for
                        // example [1, 2] plus {3} gives [1, 2, 3].
                        selectedAreas.value + changedAreaIds.toSet()
                    } else {
                        // Removes every occurrence of each changed id, for example [1, 2, 3] minus
                        // {2} gives [1, 3].
                        selectedAreas.value - changedAreaIds.toSet()
                    }
                }
            )
        }
    )
}
