/*
 * Resolves every heading and row string resource during composition and hands them to
 * TextSectionsPage as heading-to-rows pairs, together with the page title, the caller's modifier
 * and onFinish as the back action. TextSectionsPage does the layout, so this screen only decides
 * which texts appear and in what order.
 */
package travelerclass

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.TextSectionsPage
import kr.co.belrato.waug.R

/**
 * The Rail Europe pass travel classes: standard (8 rows), comfort (9 rows) and premium (4 rows),
 * each a title followed by its rows in display order. onFinish runs when the toolbar's back icon
 * is tapped.
 */
@Composable
fun WeldaLorPassTravelerClassScreen(
    modifier: Modifier = Modifier,
    onFinish: () -> Unit,
) {
    // stringResource is itself composable, so each id list is mapped to texts here, inside the
    // composition, rather than held as ready strings. To add a row, put its id in the right list:
    // a section's rows follow their list order, and the sections follow the order of the outer
    // list. Each Pair keeps a heading together with its own rows, so a section can't lose its
    // heading.
    TextSectionsPage(
        modifier = modifier,
        title = stringResource(R.string.term_class_title),
        onBack = onFinish,
        sections = listOf(
            stringResource(R.string.term_class_standard) to listOf(
                R.string.term_class_standard_info_1,
                R.string.term_class_standard_info_2,
                R.string.term_class_standard_info_3,
                R.string.term_class_standard_info_4,
                R.string.term_class_standard_info_5,
                R.string.term_class_standard_info_6,
                R.string.term_class_standard_info_7,
                R.string.term_class_standard_info_8,
            ).map { stringResource(it) },
            // The resources spell comfort "comport".
            stringResource(R.string.term_class_comport) to listOf(
                R.string.term_class_comport_info_1,
                R.string.term_class_comport_info_2,
                R.string.term_class_comport_info_3,
                R.string.term_class_comport_info_4,
                R.string.term_class_comport_info_5,
                R.string.term_class_comport_info_6,
                R.string.term_class_comport_info_7,
                R.string.term_class_comport_info_8,
                R.string.term_class_comport_info_9,
            ).map { stringResource(it) },
            stringResource(R.string.term_class_premium) to listOf(
                R.string.term_class_premium_info_1,
                R.string.term_class_premium_info_2,
                R.string.term_class_premium_info_3,
                R.string.term_class_premium_info_4,
            ).map { stringResource(it) },
        ),
    )
}
