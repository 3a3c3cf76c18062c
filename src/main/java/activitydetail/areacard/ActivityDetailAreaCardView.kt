/*
 * Renders one area card in the activity detail screen and picks between two layouts based on
 * whether the area's activities carry sections. The plain layout is a single click target that
 * reports the area id to the category callback. The sectioned layout has two targets: its left
 * panel opens a sections modal, and its right image reports the area id. The modal is driven by
 * one remembered state holding the sections list. A null value means nothing is shown, and the
 * modal's closing callback sets the value back to null.
 */
package activitydetail.areacard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.Image
import modal.modalByAreaSections
import model.AreaCard
import app.ui.edgetoedge.roundedRippleClickable
import app.res.DrawableIds
import app.res.StringIds
import app.typography.AppTheme
import app.typography.ColorPaletteBColors as ColorPaletteB

/**
 * Top-level entry point: the card layout is decided on every recomposition from the current
 * areaCard, while the modal depends only on the local state below.
 */
@Composable
fun ActivityDetailAreaCardView(
  modifier: Modifier = Modifier,
  areaCard: AreaCard,
  onClickActivity: (activityId: String) -> Unit,
  onClickAreaCategory: (activityId: String) -> Unit
) {
  // Holds the sections shown in the modal, copied from areaCard when the left panel is tapped;
  // null keeps the modal out of composition.
  val activities = remember {
    mutableStateOf<List<AreaCard.Section>?>(null)
  }
  Column(
    modifier
      .fillMaxWidth()
      .padding(
        horizontal = 16.dp,
        vertical = 30.dp,
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // When activities or its sections are null, there is nothing to open in a modal, so the plain
    // card only links to the area category.
    if (areaCard.activities?.sections == null) {
      // The whole row is one click target here, so there is no way to reach the sections modal
      // from this layout.
      NotSectionAreaCard(areaCard) {
        onClickAreaCategory(areaCard.areaId)
      }
    } else {
      // The left panel hands the sections to the modal state, which opens it. The image on the
      // right goes to the area category instead.
      SectionAreaCard(
        areaCard = areaCard,
        onClick1 = {
          activities.value = areaCard.activities?.sections
        },
        onClick2 = {
          onClickAreaCategory(areaCard.areaId)
        }
      )
    }
  }
  // Composed after the Column and only while the state is non-null; the trailing callback clears
  // the state, so the next recomposition drops the modal.
  activities.value?.let {
    modalByAreaSections(
      title = areaCard.areaName,
      sections = it,
      onClickActivity = onClickActivity
    ) {
      activities.value = null
    }
  }
}

/**
 * Draws activity thumbnails as a horizontal stack of 46dp circles inside one Box, offsetting each
 * by start padding instead of using a Row.
 */
@Composable
fun AreaActivities(
  modifier: Modifier = Modifier,
  activities: AreaCard.Activities
) {
  Box(
    modifier.fillMaxWidth(),
    contentAlignment = Alignment.TopStart,
  ) {
    // Thumbnails overlap, each one shifted 36.dp further than the previous
    activities.activityThumbnails.forEachIndexed { index, thumbUrl ->
      Image(
        modifier = Modifier
          .padding(start = (36 * index).dp)
          .clip(CircleShape)
          .size(46.dp)
          .border(1.dp, AppTheme.colors.colorB21, CircleShape)
          .padding(1.dp),
        url = thumbUrl
      )
    }

    // Placed at the slot after the last thumbnail, using the list size as its index, so with three
    // thumbnails at 0, 36 and 72dp the bubble starts at 108dp and overlaps the last one by 10dp
    // like the others.
    if (activities.showMore) {
      Box(
        modifier = Modifier
          .padding(start = (36 * activities.activityThumbnails.size).dp)
          .clip(CircleShape)
          .size(46.dp)
          .background(AppTheme.colors.colorB06, CircleShape)
          .border(1.dp, AppTheme.colors.colorB21, CircleShape)
          .padding(1.dp),
        contentAlignment = Alignment.TopStart
      ) {
        // Centered inside the circle by its own align, independent of the Box's TopStart
        // contentAlignment.
        Text(
          text = stringResource(StringIds.areaActivitiesMore),
          modifier = Modifier.align(Alignment.Center),
          color = AppTheme.semanticColors.text.primary,
          style = AppTheme.typography.titleSmall
        )
      }
    }
  }
}

/**
 * Shows either a text label with an info icon or the thumbnail stack, depending only on whether
 * areaCard.activities is null.
 */
@Composable
fun AreaInfo(
  modifier: Modifier = Modifier,
  areaCard: AreaCard
) {
  Column(
    modifier
      .fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Binding the subject to a val lets the else branch pass it on as non-null without a further
    // check.
    when (val activities = areaCard.activities) {
      null -> {
        Row(
          horizontalArrangement = Arrangement.spacedBy(4.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          Text(
            text = stringResource(StringIds.areaInfoLabel),
            color = AppTheme.colors.colorB37,
            style = AppTheme.typography.bodyMedium
          )

          Icon(
            painter = painterResource(DrawableIds.areaInfoIcon),
            contentDescription = null,
            tint = AppTheme.colors.colorB37
          )
        }
      }
      else -> {
        AreaActivities(activities = activities)
      }
    }
  }
}

/**
 * Single-target card: a fixed 104 by 150dp image on the left, with a text panel filling the
 * remaining width, and a ripple clipped to 8dp corners over the whole row.
 */
@Composable
fun NotSectionAreaCard(
  areaCard: AreaCard,
  onClick: () -> Unit
) {
  Row(
    Modifier
      .fillMaxWidth()
      .roundedRippleClickable(8.dp, onClick = onClick),
    horizontalArrangement = Arrangement.spacedBy(7.5.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Image(
      modifier = Modifier
        .width(104.dp)
        .height(150.dp)
        .clip(RoundedCornerShape(8.dp)),
      url = areaCard.areaImageUrl
    )
    Column(
      Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(8.dp))
        .background(AppTheme.colors.colorB20)
        .padding(20.dp),
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.Start
    ) {
      // The 34dp bottom padding adds to the Column's 20dp spacing, leaving a 54dp gap between the
      // title and the link label.
      Text(
        text = stringResource(StringIds.notSectionAreaTitle, areaCard.areaName),
        modifier = Modifier
          .padding(bottom = 34.dp),
        color = AppTheme.colors.colorB41,
        style = AppTheme.typography.titleMedium
      )

      Text(
        text = stringResource(StringIds.areaCardLinkLabel),
        color = AppTheme.colors.colorB37,
        style = AppTheme.typography.bodyMedium
      )
    }
  }
}

/**
 * Two-target card: onClick1 fires from the left panel and onClick2 from the image, and the caller
 * wires them to the modal and the category link respectively.
 */
@Composable
fun SectionAreaCard(
  areaCard: AreaCard,
  onClick1: () -> Unit,
  onClick2: () -> Unit
) {
  Row(
    Modifier
      .fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // weight(1f) gives this panel all the width left after the 104dp image and the 16dp gap. The
    // clickable comes before padding, so the ripple covers the padded area inside the 16dp rounded
    // border.
    Column(
      Modifier
        .weight(1f)
        .fillMaxHeight()
        .border(
          width = 1.dp,
          color = AppTheme.colors.colorB35,
          shape = RoundedCornerShape(16.dp)
        ).roundedRippleClickable(16.dp, onClick = onClick1)
        .padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.Start
    ) {
      Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
      ) {
        Text(
          text = stringResource(StringIds.sectionAreaTitle, areaCard.areaName),
          color = AppTheme.colors.colorB41,
          style = AppTheme.typography.titleMedium
        )
        Text(
          text = stringResource(StringIds.sectionAreaSubtitle),
          color = AppTheme.colors.colorB41,
          style = AppTheme.typography.bodySmall
        )
      }

      AreaInfo(areaCard = areaCard)
    }

    // Fixed 104 by 150dp, matching the image size in NotSectionAreaCard. Its clickable sits on the
    // Box, so taps on the image and the overlay both reach onClick2.
    Box(
      Modifier
        .width(104.dp)
        .height(150.dp)
        .roundedRippleClickable(8.dp, onClick = onClick2),
      contentAlignment = Alignment.TopStart
    ) {
      // Fills the Box so the overlay below is laid out over the image's lower part rather than
      // beside it.
      Image(
        modifier = Modifier.fillMaxSize(),
        url = areaCard.areaImageUrl
      )

      // Gradient overlay at the bottom of the image, behind the label
      Box(
        Modifier
          .align(
            Alignment.BottomCenter
          )
          .fillMaxWidth()
          .aspectRatio(1.8f)
          .clip(RoundedCornerShape(8.dp))
          .background(
            Brush.verticalGradient(
              listOf(
                ColorPaletteB.colorB29.copy(alpha = 0f),
                ColorPaletteB.colorB29.copy(alpha = 0.5f)
              )
            )
          ),
        contentAlignment = Alignment.TopStart
      ) {
        // Bottom-centered inside the overlay, whose height is width divided by 1.8, about 58dp for
        // the 104dp width, so the label sits on the darkest end of the gradient.
        Text(
          text = stringResource(StringIds.areaCardLinkLabel),
          modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(horizontal = 13.dp, vertical = 10.dp),
          color = ColorPaletteB.colorB41,
          style = AppTheme.typography.labelLarge,
        )
      }
    }
  }
}
