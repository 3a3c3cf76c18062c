/*
 * Shows a one-line title above a horizontal row of activity cards built from
 * ActivityCardsViewData, and passes a tapped card's data back to the caller through onClickItem.
 */
package activitycards.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.activitycards.ActivityCardsViewData

import valraTec.showSwipeCard as ActivitySwipeCardView

import activity.ActivityCardViewData

import norrator.LazyRowView

import app.typography.AppTheme

@Composable
fun ActivityCardsView(
	modifier: Modifier = Modifier,
	viewData: ActivityCardsViewData,
	onClickItem: (ActivityCardViewData) -> Unit
) {
	// The caller's modifier comes first, so its settings are applied before the full width and
	// vertical padding, and the title and row sit 12dp apart.
	Column(
		modifier = modifier
			.fillMaxWidth()
			.padding(top = 30.dp, bottom = 22.dp),
		verticalArrangement = Arrangement.spacedBy(12.dp),
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		// A long title is cut to one line with an ellipsis, not wrapped.
		Text(
			text = viewData.title,
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp),
			color = AppTheme.colors.title,
			overflow = TextOverflow.Ellipsis,
			maxLines = 1,
			style = AppTheme.typography.title,
		)

		// Only entries of activities that are ActivityCardViewData reach the row, so any other
		// entries are dropped without notice.
		LazyRowView(
			modifier = Modifier.fillMaxWidth(),
			contents = viewData.activities.filterIsInstance<ActivityCardViewData>(),
			contentPadding = PaddingValues(horizontal = 8.dp),
			minWidth = 306.dp
		) { content, minimumHeightStateModifier ->
			ActivitySwipeCardView(minimumHeightStateModifier, content, onClickItem)
		}
	}
}
