/*
 * Shows the active accommodation search filters as a horizontal strip of chips, where tapping a
 * chip removes that filter. AccommodationFilterCellsView draws the strip and hands the tag list to
 * filterCellRow. filterCellRow adds one Chip per tag and sends each tap to the callback that
 * matches the tag's type. The chip at index 0 uses its own colours and a reset icon, and all later
 * chips share the remove styling.
 */
package accommodation.floatingbutton

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.modifier.rippleClickable
import app.searchtag.SearchTag
import app.searchtag.SearchTag.SearchTagType
import app.res2.DrawableResources
import app.typography.ColorPaletteB
import app.typography.WaugTheme

@Composable
fun AccommodationFilterCellsView(
    modifier: Modifier = Modifier,
    filterCells: List<SearchTag>,
    onClearFilters: () -> Unit,
    onRemovePrice: () -> Unit,
    onRemoveClassification: () -> Unit,
    onRemoveFilterByProperty: (String) -> Unit,
    onRemoveFilterByService: (String) -> Unit,
    onRemoveFilterByFacility: (String) -> Unit,
    onRemoveFilterByAttraction: (String) -> Unit,
) {
    // Returning before the LazyRow means an empty list draws no background strip and no padding,
    // so the composable takes up no space at all.
    if(filterCells.isEmpty()) return

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .background(WaugTheme.colors.colorB20),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // filterCellRow is an extension on LazyListScope, so it can only be called inside a lazy
        // list's content lambda like this one.
        filterCellRow(
            cells = filterCells,
            onClearFilters = onClearFilters,
            onRemovePrice = onRemovePrice,
            onRemoveClassification = onRemoveClassification,
            onRemoveFilterByProperty = onRemoveFilterByProperty,
            onRemoveFilterByService = onRemoveFilterByService,
            onRemoveFilterByFacility = onRemoveFilterByFacility,
            onRemoveFilterByAttraction = onRemoveFilterByAttraction
        )
    }
}

private fun LazyListScope.filterCellRow(
    cells: List<SearchTag>,
    onClearFilters: () -> Unit,
    onRemovePrice: () -> Unit,
    onRemoveClassification: () -> Unit,
    onRemoveFilterByProperty: (String) -> Unit,
    onRemoveFilterByService: (String) -> Unit,
    onRemoveFilterByFacility: (String) -> Unit,
    onRemoveFilterByAttraction: (String) -> Unit,
) {
    // The index is combined with the hash so that two equal tags at different positions still get
    // different keys.
    items(
        count = cells.size,
        key = { index -> "${cells[index].hashCode()}-$index" }
    ) { index ->
        val cell = cells[index]

        // Styling depends only on the position, not on the tag type. If the first tag were a Price
        // tag, it would still show the reset icon and colorB39, yet a tap would call
        // onRemovePrice. The 35.dp and the colour passed to rippleClickable match the chip's
        // corner radius and background, so the ripple follows the pill's shape and colour.
        Chip(
            modifier = Modifier.rippleClickable(
                35.dp,
                if(index == 0) WaugTheme.colors.colorB39 else WaugTheme.colors.colorB21
            ) {
                // All, Classification and Price tags are removed by kind alone. Property, Service,
                // Facility and Attraction tags pass their label, so the label serves both as the
                // visible text and as the value the caller removes.
                when (cell.type) {
                    SearchTagType.All -> onClearFilters()
                    SearchTagType.Classification -> onRemoveClassification()
                    SearchTagType.Price -> onRemovePrice()
                    SearchTagType.Property -> onRemoveFilterByProperty(cell.label)
                    SearchTagType.Service -> onRemoveFilterByService(cell.label)
                    SearchTagType.Facility -> onRemoveFilterByFacility(cell.label)
                    SearchTagType.Attraction -> onRemoveFilterByAttraction(cell.label)
                }
            },
            label = cell.label,
            backgroundColor = if(index == 0) WaugTheme.colors.colorB39 else WaugTheme.colors.colorB21,
            contentColor = if(index == 0) ColorPaletteB.contentPrimary else ColorPaletteB.contentSecondary,
            iconRes = if(index == 0) DrawableResources.ic_filter_reset else DrawableResources.ic_filter_remove
        )
    }
}

@Composable
private fun Chip(
    modifier: Modifier = Modifier,
    label: String,
    backgroundColor: Color,
    contentColor: Color,
    iconRes: Int
) {
    // The background is drawn before the padding, so the rounded fill covers the padded area
    // around the text and icon.
    Row(
        modifier = modifier
            .background(backgroundColor, shape = RoundedCornerShape(35.dp))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = contentColor,
            style = WaugTheme.typography.caption
        )
        // With a null contentDescription, accessibility services skip the icon and rely on the
        // label text. The image is not tinted with contentColor, so it keeps the drawable's own
        // colours.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(2.dp),
        )
    }
}
