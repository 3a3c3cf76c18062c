/*
 * Renders one rental car as a card from the car's prebuilt view data: a horizontal title block,
 * the car's contents, and a tappable row showing how many prices can be compared. The card keeps
 * no state of its own. It only passes taps upward, handing agency taps on with their id and
 * compare taps with no argument.
 */
package carrental.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import app.carTitle.ComponentDirection
import app.carTitle.CarTitleContentsView as carTitleContentsView
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import rentalcar.carcontents.CarContentsView
import rentalcar.list.RentalCarListViewData.Car
import resources.IconResources
import resources.StringResources

@Composable
public fun RentalCarCardView(
	modifier: Modifier = Modifier,
	car: Car,
	onClickComparePrice: () -> Unit,
	onClickAgency: (agencyId: Long) -> Unit,
) {
	// Padding is set only on start, top and end, so the space below the card comes from the
	// compare box's 8dp vertical padding.
	Column(
		modifier = modifier
			.fillMaxWidth()
			.padding(
				start = 16.dp,
				top = 20.dp,
				end = 16.dp,
			),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		carTitleContentsView(
			componentDirection = ComponentDirection.Horizontal,
			viewData = car.carTitleContentsViewData,
		)

		Spacer(modifier = Modifier.height(10.dp))

		// The agency id from the contents view is passed through unchanged to the caller's
		// callback.
		CarContentsView(
			car = car.carContentsViewData,
			onMagazineClick = onClickAgency::invoke,
		)

		// The clickable modifier comes after the padding, so the 8dp above and below lies outside
		// the ripple and the touch area.
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.padding(vertical = 8.dp)
				.roundedRippleClickable(
					cornerRadius = 10.dp,
					onClick = onClickComparePrice,
				),
			contentAlignment = Alignment.TopStart,
		) {
			// The align modifier overrides the box's TopStart alignment, so this row is centered.
			Row(
				modifier = Modifier
					.padding(16.dp)
					.align(Alignment.Center),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically,
			) {
				// The compare count is substituted into the format resource, so a count of 3 fills
				// the format's placeholder with 3.
				Text(
					text = stringResource(StringResources.compareCountFormat, car.compareItemsCount),
					style = AppTheme.typography.bodyStyle,
					color = AppTheme.colors.textPrimary,
				)
				Spacer(modifier = Modifier.width(8.dp))
				// The chevron is decorative, with a null description, so the text above carries
				// the meaning for accessibility.
				Icon(
					painter = painterResource(IconResources.chevronRight),
					contentDescription = null,
					tint = AppTheme.colors.iconTint,
				)
			}
		}
	}
}
