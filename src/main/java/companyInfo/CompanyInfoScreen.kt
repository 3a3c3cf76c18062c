/*
 * Builds a scrollable company information screen from three strings the caller supplies: an
 * address, a business declaration and a phone number. CompanyInfoScreen places a toolbar whose
 * back action calls onFinish, then a heading, two InfosView sections and a notice box. Each caller
 * string is placed into a format string resource, so the wording comes from resources and only the
 * values change. InfosView draws a title row and then one bullet line per list entry, in list
 * order.
 */
package companyInfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import app.typography.AppTheme
import app.ui.collapse.WaugLayoutScaffold
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import resources.R
import toolbar.ToolbarView

/**
 * Keeps no state besides the scroll position, and passes the three strings unchanged into their
 * resource formats. onFinish is called only from the toolbar's back action.
 */
@Composable
fun CompanyInfoScreen(
    modifier: Modifier = Modifier,
    companyAddress: String,
    businessDeclaration: String,
    companyPhoneNumber: String,
    onFinish: () -> Unit
) {
    // The content column scrolls with a remembered scroll state, so its offset survives
    // recomposition. Because verticalScroll comes before padding in the modifier chain, the 16dp
    // horizontal and 30dp vertical padding scrolls along with the content.
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                onBack = onFinish,
                title = stringResource(R.string.company_info_title),
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.company_info_heading),
                    color = AppTheme.colors.headingColor(),
                    style = AppTheme.typography.headingStyle()
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Mixes fixed summary lines with formatted ones. The address and the declaration
                // each fill a format resource, giving four bullets in a fixed order: summary,
                // address, summary, declaration.
                InfosView(
                    title = stringResource(R.string.company_info_business_title),
                    infos = listOf(
                        stringResource(R.string.company_info_business_summary),
                        stringResource(R.string.company_info_address_format, companyAddress),
                        stringResource(R.string.company_info_declaration_summary),
                        stringResource(R.string.company_info_declaration_format, businessDeclaration)
                    )
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The formatted phone line comes first and the fixed contact summary second,
                // giving two bullets.
                InfosView(
                    title = stringResource(R.string.company_info_contact_title),
                    infos = listOf(
                        stringResource(R.string.company_info_phone_format, companyPhoneNumber),
                        stringResource(R.string.company_info_contact_summary)
                    )
                )
                Spacer(modifier = Modifier.height(30.dp))
                // The rounded background is applied before padding, so the 16dp padding sits
                // inside the coloured box. The bullet takes the body text colour while the text
                // takes the notice colour.
                bulletText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.noticeBackgroundColor(), RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    style = TextStyleType.Body3R22,
                    text = stringResource(R.string.company_info_notice),
                    textColor = AppTheme.colors.noticeTextColor(),
                    bulletColor = AppTheme.colors.bodyTextColor()
                )
            }
        }
    )
}

/** A section title followed by its lines, each shown as bullet text. */
@Composable
fun InfosView(
    modifier: Modifier = Modifier,
    title: String,
    infos: List<String>
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A literal "I" is drawn in the title's colour and style as a marker before the title,
            // with the row's 4dp spacing between them.
            Text(
                text = "I",
                color = AppTheme.colors.titleTextColor(),
                style = AppTheme.typography.sectionTitleStyle()
            )
            // weight(1f) gives the title all remaining row width, so a long title wraps within the
            // row instead of pushing past its edge.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                color = AppTheme.colors.titleTextColor(),
                style = AppTheme.typography.sectionTitleStyle()
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // An empty list draws no bullets, leaving only the title row and the 6dp spacer.
            infos.forEach {
                bulletText(
                    style = TextStyleType.Body2R22,
                    text = it,
                    textColor = AppTheme.colors.bodyTextColor(),
                    bulletColor = AppTheme.colors.titleTextColor()
                )
            }
        }
    }
}
