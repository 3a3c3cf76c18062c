/*
 * Builds a vertically scrolling Compose screen for choosing an area. It shows a styled headline,
 * two titled country groups taken from the AdProviderConfig, and then a section that can be
 * filtered by country. WeldaLorPassSelectAreaView lays these sections out in order and passes the
 * same onClickCountry callback to every WeldaLorPassCountryGroupView. SingleCountryGroup keeps a
 * remembered selected-country state and a derived list of groups. A row of chips writes the
 * selection, and a LaunchedEffect keyed on it recomputes the groups through groupsFor, with null
 * standing for the "all" chip.
 */
package weldaLor.pass.selectArea

import ads.providers.AdProviderConfig
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.addStyleByLanguage
import app.ui.edgetoedge.roundedRippleClickable
import norrator.LazyRowViewIndexed
import resources.StringResources

/**
 * Starts at null, meaning no country is chosen, so the "all" chip at index 0 shows as selected at
 * first.
 */
private fun createNullState(): MutableState<String?> = mutableStateOf(null)

/**
 * Seeds the group list from the current selection, so the first composition already shows groups
 * before the LaunchedEffect has run.
 */
private fun createFilteredState(
    viewData: AdProviderConfig,
    selectedCountry: MutableState<String?>
): MutableState<List<AdProviderConfig.CountryGroup>> =
    mutableStateOf(viewData.groupsFor(selectedCountry.value))

/**
 * The 4dp padding comes before the background, so it spaces chips apart outside the rounded shape.
 * The 14x6 padding comes after the click modifier, so it lies inside both the background and the
 * ripple, whose 15dp radius matches the corner radius.
 */
@Composable
private fun FilterCell(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val backgroundColor = if (selected) AppTheme.colors.emphasis() else AppTheme.colors.subtleBackground()
    val textColor = if (selected) AppTheme.colors.onEmphasis() else AppTheme.colors.subtleContent()
    val fontStyle = AppTheme.typography.label()
    Text(
        modifier = modifier
            .padding(horizontal = 4.dp)
            .background(backgroundColor, RoundedCornerShape(15.dp))
            .roundedRippleClickable(
                radius = 15.dp,
                onClick = onClick
            )
            .padding(horizontal = 14.dp, vertical = 6.dp),
        text = text,
        color = textColor,
        style = fontStyle
    )
}

@Composable
fun WeldaLorPassSelectAreaView(
    modifier: Modifier = Modifier,
    viewData: AdProviderConfig,
    onClickCountry: (String, String) -> Unit
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
    ) {
        val removeFX = stringResource(StringResources.stringIdSelectAreaTitle)
        // addStyleByLanguage receives the title plus three lambdas: one wraps a piece as plain
        // text, one returns the country-name resource and ignores its argument, and one formats
        // the piece into the country-name-format resource.
        val annotatedStringOther = addStyleByLanguage(removeFX, { idStr ->
            AnnotatedString(idStr)
        }, { idStr ->
            stringResource(StringResources.stringIdCountryName)
        }, { idStr ->
            stringResource(StringResources.stringIdCountryNameFormat, idStr)
        })

        val fontStyle = AppTheme.typography.headline()
        Text(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            text = annotatedStringOther,
            color = AppTheme.colors.headlineContent(),
            style = fontStyle
        )

        // Each top-level section is separated from the next by 30dp.
        Spacer(modifier = Modifier.height(30.dp))
        TitledCountryGroup(
            title = stringResource(StringResources.stringIdPopularGroupTitle),
            group = viewData.popularGroup(),
            onClickCountry = onClickCountry
        )
        Spacer(modifier = Modifier.height(30.dp))
        TitledCountryGroup(
            title = stringResource(StringResources.stringIdRegionGroupTitle),
            group = viewData.regionGroup(),
            onClickCountry = onClickCountry
        )
        Spacer(modifier = Modifier.height(30.dp))
        SingleCountryGroup(
            viewData = viewData,
            onClickCountry = onClickCountry
        )
    }
}

@Composable
private fun TitledCountryGroup(
    modifier: Modifier = Modifier,
    title: String,
    group: AdProviderConfig.CountryGroup,
    onClickCountry: (String, String) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
    ) {
        val textColor = AppTheme.colors.emphasis()
        val titleStyle = AppTheme.typography.title()
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = title,
            color = textColor,
            style = titleStyle
        )

        Spacer(modifier = Modifier.height(14.dp))
        WeldaLorPassCountryGroupView(
            viewData = group,
            onClickCountry = onClickCountry
        )
    }
}

@Composable
private fun SingleCountryGroup(
    modifier: Modifier = Modifier,
    viewData: AdProviderConfig,
    onClickCountry: (String, String) -> Unit
) {
    val allTitle = stringResource(StringResources.stringIdAllCountries) // All
    // Both states are remembered, and only a change of selectedCountry.value leads to the group
    // list being recomputed.
    val selectedCountry = rememberSaveable { createNullState() }
    val currentGroups = rememberSaveable {
        createFilteredState(viewData, selectedCountry)
    }

    // This runs on first composition with the initial null and again each time the selection
    // changes, replacing the list with groupsFor of the new value.
    LaunchedEffect(selectedCountry.value) {
        currentGroups.value = viewData.groupsFor(selectedCountry.value)
    }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Text(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            text = stringResource(StringResources.stringIdSingleCountryGroupTitle),
            color = AppTheme.colors.emphasis(),
            style = AppTheme.typography.title()
        )

        Spacer(modifier = Modifier.height(20.dp))
        // The "all" label is put in front of the countries, so it always sits at index 0. For
        // example, countries [A, B] give chips [All, A, B]. With null, only index 0 is
        // highlighted. Tapping B stores "B" and highlights the chip whose text equals it. Tapping
        // All stores null again.
        LazyRowViewIndexed(
            contents = listOf(allTitle) + viewData.countries(),
            contentPadding = PaddingValues(horizontal = 12.dp),
            content = { idx, item, _ ->
                FilterCell(
                    text = item,
                    selected = if (selectedCountry.value == null) idx == 0 else selectedCountry.value == item,
                    onClick = {
                        if (selectedCountry.value != item) {
                            // Picking the "all" entry clears the country filter
                            selectedCountry.value = if (item == allTitle) null else item
                        }
                    }
                )
            }
        )

        Spacer(modifier = Modifier.height(20.dp))
        // Groups are stacked with a 20dp spacer only between neighbours, so three groups get two
        // spacers and an empty list draws nothing here.
        currentGroups.value.forEachIndexed { idx, item ->
            WeldaLorPassCountryGroupView(
                viewData = item,
                onClickCountry = onClickCountry
            )

            if (idx < currentGroups.value.size - 1) {
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}
