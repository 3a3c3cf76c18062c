/*
 * Builds the pass discount policy page. It resolves each heading and its description strings and
 * hands them to the shared TextSectionsPage as title-to-lines pairs, together with the page title
 * and the back handler. It keeps no state of its own.
 */
package salepolicy

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.TextSectionsPage
import kr.co.belrato.waug.R

/**
 * The Rail Europe pass discount policy: adult, children, youth and senior discounts, each a title
 * followed by its description lines. onBack runs when the toolbar's back icon is tapped.
 */
@Composable
fun WeldaLorPassSalePolicyScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
) {
    // The four pairs are passed in this order: the children section has six lines, youth has two
    // and the other two have one each. Adding a line means adding its string resource and an entry
    // in the matching inner list. The strings are resolved during composition, so they follow the
    // current configuration.
    TextSectionsPage(
        modifier = modifier,
        title = stringResource(R.string.term_rail_europe_sale_policy),
        onBack = onBack,
        sections = listOf(
            stringResource(R.string.term_rail_europe_adapt_discount) to
                listOf(stringResource(R.string.term_rail_europe_adapt_discount_description)),
            stringResource(R.string.term_rail_europe_children_discount) to listOf(
                stringResource(R.string.term_rail_europe_children_discount_description_1),
                stringResource(R.string.term_rail_europe_children_discount_description_2),
                stringResource(R.string.term_rail_europe_children_discount_description_3),
                stringResource(R.string.term_rail_europe_children_discount_description_4),
                stringResource(R.string.term_rail_europe_children_discount_description_5),
                stringResource(R.string.term_rail_europe_children_discount_description_6),
            ),
            stringResource(R.string.term_rail_europe_youth_discount) to listOf(
                stringResource(R.string.term_rail_europe_youth_discount_description_1),
                stringResource(R.string.term_rail_europe_youth_discount_description_2),
            ),
            stringResource(R.string.term_rail_europe_senior_discount) to
                listOf(stringResource(R.string.term_rail_europe_senior_discount_description)),
        ),
    )
}
