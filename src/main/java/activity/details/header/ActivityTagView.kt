/*
 * Renders a single tappable chip for an activity's area or category and routes taps to one of two
 * callbacks. The chip's label comes from whichever variant it is given. A separate when-expression
 * picks its outline or fill, and another picks its click handler. All three are then stacked onto
 * one Row whose children are an optional leading icon, the label and a trailing image.
 */
package activity.details.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.activity.detail.ActivityDetailHeaderViewData
import app.res.DrawableIds
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable

@Composable
fun ActivityTagView(
    modifier: Modifier = Modifier,
    tag: ActivityDetailHeaderViewData.ActivityInfo.AreaOrCategory,
    onClickArea: (Long) -> Unit,
    onClickTag: (Long, Long) -> Unit
) {
  // The label is taken from the name of whichever variant the tag is. It is recomputed only when a
  // tag that is not equal to the previous one is passed in.
  val tagText by
      remember(tag) {
        mutableStateOf(
            when (tag) {
              is ActivityDetailHeaderViewData.ActivityInfo.AreaOrCategory.Area -> tag.name
              is ActivityDetailHeaderViewData.ActivityInfo.AreaOrCategory.Category -> tag.name
            })
      }
  // Areas get an outlined chip, categories a filled one
  val backgroundModifier =
      when (tag) {
        is ActivityDetailHeaderViewData.ActivityInfo.AreaOrCategory.Area ->
            Modifier.border(1.dp, AppTheme.colors.primary, RoundedCornerShape(4.dp))
        is ActivityDetailHeaderViewData.ActivityInfo.AreaOrCategory.Category ->
            Modifier.background(AppTheme.colors.surface, RoundedCornerShape(4.dp))
      }
  // A category is only clickable when it belongs to an area
  val clickModifier =
      when (tag) {
        is ActivityDetailHeaderViewData.ActivityInfo.AreaOrCategory.Area ->
            Modifier.roundedClickable(4.dp) { onClickArea(tag.areaId) }
        is ActivityDetailHeaderViewData.ActivityInfo.AreaOrCategory.Category ->
            if (tag.areaId != null) {
              // The callback receives the area id first and the category id second, mirroring the
              // argument order of onClickTag.
              Modifier.roundedClickable(4.dp) { onClickTag(tag.areaId, tag.categoryId) }
            } else {
              // The bare Modifier adds no click handling, so a category without an area renders as
              // an inert chip.
              Modifier
            }
      }

  // Modifier order matters here: the border or fill and the click handler come before the padding.
  // That way the outline, the fill and the touch area all cover the 6dp/4dp horizontal and 4dp
  // vertical inset, rather than only the content.
  Row(
      modifier =
          modifier
              .then(backgroundModifier)
              .then(clickModifier)
              .padding(start = 6.dp, end = 4.dp)
              .padding(vertical = 4.dp),
      verticalAlignment = Alignment.CenterVertically) {
        // Only area chips get the leading icon and its 3dp gap, which visually separates them from
        // category chips beyond the outline-versus-fill difference.
        if (tag is ActivityDetailHeaderViewData.ActivityInfo.AreaOrCategory.Area) {
          Icon(
              painter = painterResource(id = DrawableIds.areaTagIcon),
              contentDescription = null,
              tint = AppTheme.colors.text)
          Spacer(modifier = Modifier.width(3.dp))
        }

        Text(
            text = tagText,
            color = AppTheme.colors.text,
            style = AppTheme.typography.caption,
        )

        // Both variants end with the trailing image, set 2dp after the label.
        Spacer(modifier = Modifier.width(2.dp))

        Image(
            painter = painterResource(id = DrawableIds.tagTrailingImage),
            contentDescription = null,
        )
      }
}
