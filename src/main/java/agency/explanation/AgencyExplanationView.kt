/*
 * Renders an agency explanation block: a title, an optional explanation body, and, when the agency
 * has reviews, a clickable row with the rating and a reviews label that passes the agency id to
 * the caller. Everything is stacked in one full-width column with 20dp vertical padding, and every
 * text is inset 16dp from the sides.
 */
package agency.explanation

import agency.detail.ObneVanViewData.AgencyExplanation
import resources.IconResources
import app.res2.StringResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import kotlin.text.isBlank as isBlankText

@Composable
fun AgencyExplanationView(
	modifier: Modifier = Modifier,
	agencyExplanation: AgencyExplanation,
	onClickReviews: (Long) -> Unit,
) {
	Column(
		modifier = modifier
			.fillMaxWidth()
			.padding(vertical = 20.dp)
	) {
		Text(
			text = agencyExplanation.title,
			modifier = Modifier.padding(horizontal = 16.dp),
			color = AppTheme.colors.textPrimary,
			style = AppTheme.typography.titleStyle,
		)
		// A blank or whitespace-only explanation skips both the spacer and the text, so no empty
		// gap follows the title.
		if (agencyExplanation.explanation.isBlankText().not()) {
			Spacer(modifier = Modifier.height(10.dp))
			Text(
				text = agencyExplanation.explanation,
				modifier = Modifier.padding(horizontal = 16.dp),
				color = AppTheme.colors.textPrimary,
				style = AppTheme.typography.bodyStyle
			)
		}
		// Any nonzero reviewCount shows the reviews row; zero hides it along with its spacer.
		if (agencyExplanation.reviewCount != 0) {
			Spacer(modifier = Modifier.height(10.dp))
			// The 12dp outer padding plus the 4dp inner padding lines the content up with the 16dp
			// inset of the texts, while the ripple area reaches 4dp past the content on each side.
			Row(
				modifier = Modifier
					.padding(horizontal = 12.dp)
					.roundedRippleClickable(radius = 4.dp) {
						// The callback gets the explanation's id, not the review count, so the
						// caller decides which reviews to open.
						onClickReviews(agencyExplanation.id)
					}
					.padding(horizontal = 4.dp),
				verticalAlignment = Alignment.CenterVertically
			) {
				// The image and the trailing icon have a null content description, so
				// accessibility services announce only the rating and label texts.
				Image(
					painter = painterResource(DrawableResources.ratingIcon),
					contentDescription = null,
				)
				Spacer(modifier = Modifier.width(4.dp))
				Text(
					text = agencyExplanation.rate,
					color = AppTheme.colors.accent,
					style = AppTheme.typography.captionStyle
				)
				Row(
					modifier = Modifier
						.padding(start = 6.dp)
						.padding(vertical = 6.dp),
					verticalAlignment = Alignment.CenterVertically
				) {
					Text(
						text = stringResource(StringResources.reviewsLabel),
						color = AppTheme.colors.accent,
						style = AppTheme.typography.captionStyle
					)
					Spacer(modifier = Modifier.width(4.dp))
					Icon(
						painter = painterResource(IconResources.reviewsTrailingIcon),
						contentDescription = null,
						tint = AppTheme.colors.accent,
					)
				}
			}

		}
	}
}
