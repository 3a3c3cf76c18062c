/*
 * Builds a scrollable notice screen with a toolbar, one collapsible section per entry in
 * parameter.items, and a confirm button at the bottom. ExpendableScaffold supplies each section's
 * header rotation. NoticeTitle draws the header and NoticeBody draws the expanded content. Image
 * taps and link clicks from any WebViewContentView go straight to the caller's onShowImage and
 * handleLink. onFinish serves both the toolbar back action and the end of the confirm action.
 */
package app.raldaNor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.reservation.notice.RaldaNorViewData
import app.reservation.parameter.ObviZoParameter
import app.res.DrawableIds
import app.res.StringIds
import app.res2.CommonStringIds
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.button.ActionButton2
import button.ButtonSize
import app.ui.components.ExpendableScaffold
import app.ui.components.Image as ImageContent
import app.ui.components.WebViewContentView
import app.ui.edgetoedge.roundedBackground
import app.ui.collapse.AppLayoutScaffold
import toolbar.ToolbarView

/**
 * Back navigation calls only onFinish, while confirm calls setResult and then onFinish, so only
 * the confirm path calls setResult.
 */
@Composable
fun RaldaNorScreen(
    modifier: Modifier = Modifier,
    parameter: ObviZoParameter,
    onFinish: () -> Unit,
    setResult : () -> Unit,
    onShowImage: (String) -> Unit,
    handleLink: (String)-> Unit
) {
  AppLayoutScaffold(modifier = modifier, topBar = {
    ToolbarView(title = stringResource(StringIds.toolbarTitle), navigationIcon = DrawableResources.backIcon,
      onBackClick = onFinish)
  }, content = {
    Column(
      modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
      verticalArrangement = Arrangement.Top
    ) {
      // The index is kept alongside each item so the divider check below can compare it with
      // lastIndex.
      parameter.items.forEachIndexed { index, it ->
        ExpendableScaffold(
          modifier = Modifier
            .padding(vertical = 30.dp, horizontal = 16.dp),
          header = { arrowRotation ->
            NoticeTitle(it, arrowRotation)
          },
          content = {
            NoticeBody(it, onShowImage,handleLink)
          }
        )

        // Dividers go only between sections. With three items, indices 0 and 1 get one and index 2
        // does not. An empty list shows just the toolbar and the confirm button.
        if (index != parameter.items.lastIndex) {
          HorizontalDivider(
            thickness = 10.dp,
            color = AppTheme.palette.divider.color
          )
        }
      }

      // The button sits inside the scrolling Column after the last section, so it scrolls with the
      // content rather than staying pinned.
      ActionButton2(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp),
        size = ButtonSize.Medium,
        text = stringResource(CommonStringIds.confirmButton),
        onClick = {
          setResult()
          onFinish()
        })
    }

  })
}

// arrowRotation is the rotation supplied by ExpendableScaffold for the expand arrow
@Composable
private fun NoticeTitle(
  item: RaldaNorViewData,
  arrowRotation: Float
) {
  Row(
    modifier = Modifier
      .fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    ImageContent(
      modifier = Modifier.size(46.dp).clip(RoundedCornerShape(8.dp)),
      url = item.imageUrl
    )

    // A weight of 1f gives the title all the width left after the 46dp image and the arrow, so a
    // long title wraps instead of pushing the arrow off the row.
    Text(
      text = item.obviZo.title,
      modifier = Modifier.weight(1f),
      color = AppTheme.colors.textPrimary,
      style = AppTheme.typography.title
    )

    Icon(
      painter = painterResource(DrawableIds.arrowIcon),
      contentDescription = null,
      modifier = Modifier.padding(6.dp).rotate(arrowRotation),
      tint = AppTheme.colors.icon
    )
  }
}

/**
 * Both the main content and the point box reuse the same two callbacks, so taps behave the same in
 * either area.
 */
@Composable
private fun NoticeBody(
  item: RaldaNorViewData,
  onShowImage: (String) -> Unit,
  handleLink: (String) -> Unit
) {
  // This divider separates the body from the header above it inside the same expanded section.
  HorizontalDivider(
    modifier = Modifier.padding(vertical = 20.dp),
    color = AppTheme.palette.divider.color
  )

  Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
    WebViewContentView(
      content = item.obviZo.content,
      onShowImage = onShowImage,
      onClickWebUrl = handleLink
    )

    // The boxed point block appears only for a non-empty point string. An empty string skips the
    // box and its spacing entirely.
    if (item.obviZo.point.isNotEmpty()) {
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .roundedBackground(
            radius = 12.dp,
            backgroundColor = AppTheme.colors.boxBackground,
            borderColor = AppTheme.colors.boxBorder
          )
          .padding(horizontal = 20.dp, vertical = 16.dp)
      ) {
        WebViewContentView(
          content = item.obviZo.point,
          onShowImage = onShowImage,
          onClickWebUrl = handleLink
        )
      }
    }
  }
}
