/*
 * Builds the FAQ screen in Compose: a search bar, a horizontally scrolling row of category chips,
 * and a list of expandable question and answer entries, with an inquiry button pinned to the
 * bottom. The public FAQContentView holds no screen state of its own; it draws the keyword,
 * selected type id and FaqViewData it is given and reports every user action through callbacks, so
 * the caller must pass back updated values for any change to appear. The bottom button reports its
 * measured size, which is kept as a Dp and used as bottom padding on the list. A null types or
 * contents value hides that section, and an empty contents list shows the empty-state view
 * instead.
 */
package app.faq2

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.searchbar.searchBarView
import app.ui.components.ExpendableScaffold
import app.ui.components.BottomButtonLayout as bottomButtonLayout
import faq.FaqViewData
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import resources.R
import app.typography.AppTheme

/**
 * Stacks the entries in a column that does not scroll by itself, because the parent column applies
 * verticalScroll whenever this list is shown.
 */
@Composable
private fun FAQContentsView(
    modifier: Modifier = Modifier,
    contents: List<FaqViewData.FaqContent>,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider goes before each entry, so the first entry is also separated from the chip
        // row above it and no divider follows the last one.
        contents.forEach { content ->
            Divider(
                color = AppTheme.palette.line.divider,
            )

            FAQContentView(
                faqContent = content,
            )
        }
    }
}

/**
 * Private overload for a single entry, told apart from the public screen function by its
 * FaqContent parameter; initiallyExpanded = true makes every answer start open.
 */
@Composable
private fun FAQContentView(
    modifier: Modifier = Modifier,
    faqContent: FaqViewData.FaqContent,
) {
    ExpendableScaffold(
        modifier = modifier,
        initiallyExpanded = true,
        header = { rotate ->
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 28.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f lets the title take the width left after the spacer and arrow, so a
                // long title wraps instead of pushing the arrow out of the row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = faqContent.title,
                    color = AppTheme.colors.onBackground,
                    style = AppTheme.typography.titleMedium,
                )

                Spacer(modifier = Modifier.width(4.dp))

                // The header lambda's rotate value goes to Modifier.rotate, which takes degrees,
                // so the scaffold alone decides how the arrow turns; a null contentDescription
                // marks the icon as decorative.
                Image(
                    modifier = Modifier
                        .padding(6.dp)
                        .rotate(rotate),
                    painter = painterResource(id = R.drawable.ic_arrow_down),
                    contentDescription = null,
                )
            }
        },
        content = {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = AppTheme.colors.surface)
                    .padding(horizontal = 16.dp)
                    .padding(
                        top = 20.dp,
                        bottom = 28.dp,
                    ),
                text = faqContent.content,
                color = AppTheme.colors.onBackground,
                style = AppTheme.typography.bodyMedium,
            )
        },
    )
}

/**
 * Screen entry point: search field, chips and list in one column, with the inquiry button laid
 * over the column's bottom edge inside a Box.
 */
@Composable
fun FAQContentView(
    modifier: Modifier = Modifier,
    faqViewData: FaqViewData,
    keyword: String,
    selectedTypeId: Long,
    onChangeSearchKeyword: (String) -> Unit,
    onClearKeyword: () -> Unit,
    onClickSearch: () -> Unit,
    onChangeType: (Long) -> Unit,
    onClickIndividualInquiry: () -> Unit,
) {
    val localDensity = LocalDensity.current
    // Starts at 0.dp, so the list has no bottom padding until the button first reports its size.
    var bottomButtonHeight by remember {
        mutableStateOf(0.dp)
    }

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    when (faqViewData.contents.isNullOrEmpty()) {
                        true -> {
                            Modifier
                        }

                        false -> {
                            Modifier.verticalScroll(rememberScrollState())
                        }
                    },
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Text edits, clearing and submitting are only forwarded; the field shows the keyword
            // the caller passes back.
            searchBarView(
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp,
                        vertical = 20.dp,
                    ),
                text = keyword,
                placeholder = stringResource(
                    id = R.string.search_hint,
                ),
                onTextChanged = onChangeSearchKeyword,
                onClearKeyword = onClearKeyword,
                onClickSearch = onClickSearch,
            )

            Divider(
                thickness = 10.dp,
                color = AppTheme.palette.line.divider,
            )

            // The chip row is skipped for both null and empty type lists, so no empty strip is
            // left under the thick divider.
            faqViewData.types?.let { types ->
                if (types.isNotEmpty()) {
                    FAQTypesView(
                        types = types,
                        selectedTypeId = selectedTypeId,
                        onTypeSelected = onChangeType,
                    )
                }
            }

            faqViewData.contents?.let { contents ->
                when {
                    // Null contents draw nothing below the chips, while an empty list draws the
                    // empty-state illustration.
                    contents.isEmpty() -> FAQEmptyView()
                    else -> {
                        // Keeps the last item clear of the bottom button
                        FAQContentsView(
                            modifier = Modifier.padding(
                                bottom = bottomButtonHeight,
                            ),
                            contents = contents,
                        )
                    }
                }
            }
        }

        // Declared after the Column, so it is drawn on top of the scrolled content at the bottom
        // center of the Box.
        bottomButtonLayout(

            modifier = Modifier.align(Alignment.BottomCenter),
            text = stringResource(id = R.string.individual_inquiry),
            onApplyInsets = { size ->
                bottomButtonHeight = with(localDensity) {
                    // The reported size is in pixels and becomes Dp through the current density;
                    // for example, 168 px at density 3.0 gives 56.dp of bottom padding for the
                    // list.
                    size.toDp()
                }
            },
            onClickButton = onClickIndividualInquiry,
        )
    }
}

/**
 * Calling horizontalScroll before padding puts the 16.dp side inset inside the scrolled content,
 * so the first and last chips keep their margin at either end of the scroll.
 */
@Composable
private fun FAQTypesView(
    modifier: Modifier = Modifier,
    types: List<FaqViewData.FaqType>,
    selectedTypeId: Long,
    onTypeSelected: (Long) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(
                horizontal = 16.dp,
                vertical = 20.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(space = 10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each chip reports its own typeId, even when it is already selected, and leaves deciding
        // what to do with it to onTypeSelected.
        types.forEach { type ->
            FAQTypeItemView(
                type = type,
                selectedTypeId = selectedTypeId,
                onClick = {
                    onTypeSelected(type.typeId)
                },
            )
        }
    }
}

/**
 * Each of the three colors animates on its own whenever selectedTypeId changes to or away from
 * this chip's typeId, so only the newly selected and the previously selected chips change.
 */
@Composable
private fun FAQTypeItemView(
    modifier: Modifier = Modifier,
    type: FaqViewData.FaqType,
    selectedTypeId: Long,
    onClick: () -> Unit,
) {
    val animatedBackgroundColor by animateColorAsState(
        targetValue = when (selectedTypeId == type.typeId) {
            true -> AppTheme.colors.primary
            false -> AppTheme.colors.surface
        },
        label = "backgroundColor",
    )
    val animatedBorderColor by animateColorAsState(
        targetValue = when (selectedTypeId == type.typeId) {
            // A selected chip keeps the 1.dp border but makes it transparent, so only the filled
            // primary background shows.
            true -> Color.Transparent
            false -> AppTheme.colors.outline
        },
        label = "borderColor",
    )
    val animatedTextColor by animateColorAsState(
        targetValue = when (selectedTypeId == type.typeId) {
            true -> AppTheme.colors.onPrimary
            false -> AppTheme.colors.onSurface
        },
        label = "textColor",
    )

    // The same shape is shared by the background and border, and the ripple radius of 8.dp matches
    // its corners.
    val shape = RoundedCornerShape(8.dp)

    // Padding comes last, inside the clickable, so the whole padded chip responds to taps and
    // shows the ripple.
    Text(
        modifier = modifier
            .background(
                color = animatedBackgroundColor,
                shape = shape,
            )
            .border(
                width = 1.dp,
                color = animatedBorderColor,
                shape = shape,
            )
            .roundedClickable(
                radius = 8.dp,
                onClick = onClick,
            )
            .padding(
                horizontal = 14.dp,
                vertical = 10.dp,
            ),
        text = type.typeName,
        color = animatedTextColor,
        style = AppTheme.typography.bodyLarge,
    )
}

/**
 * Fills the space it is given and centers an illustration, a title and a description inside it.
 */
@Composable
private fun FAQEmptyView(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Alignment.Center on this child overrides the Box's TopStart contentAlignment, so the
        // group sits in the middle of the screen.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_faq_empty),
                contentDescription = null,
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(id = R.string.faq_empty_title),
                color = AppTheme.colors.onSurface,
                style = AppTheme.typography.labelLarge,
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = stringResource(id = R.string.faq_empty_description),
                color = AppTheme.colors.onSurfaceVariant,
                style = AppTheme.typography.bodySmall,
            )
        }
    }
}
