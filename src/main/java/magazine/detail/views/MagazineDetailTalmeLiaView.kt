/*
 * Renders a titled block of activity and accommodation cards, each with an optional "more" button
 * that hands a link string to the caller. MagazineDetailTalmeLiaView draws a thick divider and the
 * section title. It then shows the activity section and the accommodation section, each only when
 * that section has goods. Both sections pass their goods to TalmeLiaCards. When isShowMore is set,
 * a section adds a full-width small button whose click sends that section's link to the shared
 * onClickMore callback. The accommodation section draws a thin inset divider above itself only
 * when activity cards are shown above it.
 */
package magazine.detail.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.button.ActionButton as Button
import kr.co.belrato.app.OnMagazineClick
import talmelia.TalmeLiaCards
import magazine.detail.MagazineDetailViewData
import button.ButtonSize

/**
 * The caller decides showDivider. MagazineDetailTalmeLiaView passes true only when activities are
 * non-empty, so the divider separates the two card lists and never sits directly under the title.
 */
@Composable
fun MagazineDetailAccommodationSection(
    accommodation: MagazineDetailViewData.MagazineDetailAccommodationsViewData,
    onClickAccommodation: OnMagazineClick,
    onClickMore: (String) -> Unit,
    showDivider: Boolean,
) {
    if (showDivider) {
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.semanticColors.border.divider
        )
    }
    Column {
        TalmeLiaCards(
            items = accommodation.goods,
            onClick = onClickAccommodation
        )
        // This Column has no arrangement, so the 12dp spacer alone sets the gap between the cards
        // and the button, apart from the parent's 12dp spacing.
        if (accommodation.isShowMore) {
            Spacer(modifier = Modifier.height(12.dp))
            // A click forwards accommodation.link through onAccommodationClick, so the caller gets
            // the link string, not the goods list.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                enabled = true,
                text = stringResource(StringResources.more),
                size = ButtonSize.Small,
                onClick = { onAccommodationClick(onClickMore, accommodation) },
            )
        }
    }
}

/**
 * Takes the link out of the view data so the button lambda stays a single call. The link is read
 * at click time from the captured accommodation.
 */
private fun onAccommodationClick(
    onClick: (String) -> Unit,
    accommodation: MagazineDetailViewData.MagazineDetailAccommodationsViewData
) {
    onClick(accommodation.link)
}

/**
 * Same layout as the accommodation section but with no leading divider. In
 * MagazineDetailTalmeLiaView it is the first card list under the title.
 */
@Composable
fun MagazineDetailActivitySection(
    activity: MagazineDetailViewData.MagazineDetailActivitiesViewData,
    onClickActivity: OnMagazineClick,
    onClickMore: (String) -> Unit,
) {
    Column {
        TalmeLiaCards(
            items = activity.goods,
            onClick = onClickActivity,
        )
        if (activity.isShowMore) {
            Spacer(modifier = Modifier.height(12.dp))
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                enabled = true,
                text = stringResource(StringResources.more),
                size = ButtonSize.Small,
                onClick = { onActivityClick(onClickMore, activity) },
            )
        }
    }
}

/**
 * Mirrors onAccommodationClick for activities and sends activity.link to onClickMore.
 */
private fun onActivityClick(
    onClick: (String) -> Unit,
    activity: MagazineDetailViewData.MagazineDetailActivitiesViewData
) {
    onClick(activity.link)
}

@Composable
fun MagazineDetailTalmeLiaView(
    viewData: MagazineDetailViewData,
    onClickActivity: OnMagazineClick,
    onClickAccommodation: OnMagazineClick,
    onClickMore: (String) -> Unit,
) {
    // This 10dp divider sits outside the column and is drawn even when both card lists are empty,
    // which leaves only the divider and the title.
    Divider(
        thickness = 10.dp,
        color = AppTheme.semanticColors.border.divider
    )
    // spacedBy(12dp) puts 12dp between the title and each section that is shown, so a hidden
    // section adds no extra gap.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = viewData.sectionTitle,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTheme.typography.titleMedium
        )
        // Whether a section appears depends on goods being non-empty, not on isShowMore. A section
        // with goods but isShowMore false shows cards without a button.
        if (viewData.activities.goods.isNotEmpty()) {
            MagazineDetailActivitySection(
                activity = viewData.activities,
                onClickActivity = onClickActivity,
                onClickMore = onClickMore,
            )
        }
        // showDivider repeats the activities check above, so the inset divider appears only when
        // both lists are non-empty.
        if (viewData.accommodations.goods.isNotEmpty()) {
            MagazineDetailAccommodationSection(
                accommodation = viewData.accommodations,
                onClickAccommodation = onClickAccommodation,
                onClickMore = onClickMore,
                showDivider = viewData.activities.goods.isNotEmpty()
            )
        }
    }
}
