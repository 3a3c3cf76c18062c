/*
 * Draws a 140 dp wide list of keywords in which the selected row is filled with the highlight
 * color. The rows directly above and below it are painted surface over highlight, with a 20 dp
 * rounded corner on the end side facing the selection. KeywordList gives each entry to KeywordItem
 * along with its index and the shared selectedIndex, and each item picks its look from those two
 * numbers alone. A tap reports the index through onClickCountry; the highlight only moves when the
 * caller passes a new selectedIndex back in.
 */
package dalvozo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import norrator.LazyColumnView

@Composable
fun KeywordItem(
    modifier: Modifier = Modifier,
    keyword: String,
    index: Int,
    selectedIndex: Int,
    textAlign: TextAlign = TextAlign.Start,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The interaction source is remembered so it survives recomposition, and with indication
        // set to null a tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        val clickableModifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = remember(onClick) {
                onClick
            },
        )
        var itemModifier: Modifier = Modifier
        var textColor = AppTheme.colors.highlight

        // The items next to the selected one get a rounded corner towards it
        when {
            // Branches are tried in order, so the selected row never gets a neighbour style. A row
            // that is neither selected nor adjacent gets no background, which leaves the list's
            // surface color showing.
            index == selectedIndex -> {
                textColor = AppTheme.colors.surface
                itemModifier = itemModifier.background(AppTheme.colors.highlight)
            }

            // This is the row just above the selection, for example index 1 when selectedIndex is
            // 2. Highlight is drawn first and a surface shape on top of it; only the bottom-end
            // corner of that shape is rounded, so highlight shows through in that corner alone.
            selectedIndex == index + 1 -> {
                itemModifier = itemModifier.background(AppTheme.colors.highlight)
                    .background(
                        color = AppTheme.colors.surface,
                        shape = RoundedCornerShape(
                            bottomEnd = 20.dp
                        )
                    )
            }

            // This is the row just below the selection, for example index 3 when selectedIndex is
            // 2. The index > 0 check stops index 0 from matching when selectedIndex is -1.
            index > 0 && selectedIndex == index - 1 -> {
                itemModifier = itemModifier.background(AppTheme.colors.highlight)
                    .background(
                        color = AppTheme.colors.surface,
                        shape = RoundedCornerShape(
                            topEnd = 20.dp
                        )
                    )
            }

            else -> {
            }
        }

        // The backgrounds are applied before the padding, so they fill the padded 16 by 20 dp
        // area, and the clickable region covers that area too.
        Row(
            modifier = clickableModifier.then(itemModifier)
                .padding(
                    horizontal = 16.dp,
                    vertical = 20.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) stretches the text across the whole row, which is what lets textAlign
            // center it.
            Text(
                text = keyword,
                style = AppTheme.typography.body,
                color = textColor,
                textAlign = textAlign,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Composable
fun KeywordList(
    modifier: Modifier = Modifier,
    keywordList: List<String>,
    selectedIndex: Int,
    onClickCountry: (index: Int) -> Unit,
) {
    // LazyColumnView hands each item over as Any?, so the keyword is turned back into text with
    // toString().
    LazyColumnView(
        contents = keywordList,
        modifier = modifier.width(140.dp)
            .fillMaxHeight()
            .background(AppTheme.colors.surface),
        content = { keyword: Any?, index: Int ->
            KeywordItem(
                keyword = keyword.toString(),
                textAlign = TextAlign.Center,
                index = index,
                selectedIndex = selectedIndex,
                onClick = remember(index, onClickCountry) {
                    {
                        // Remembering the lambda per index and callback keeps the same lambda for
                        // a row for as long as neither of them changes.
                        onClickCountry(index)
                    }
                }
            )
            if (keywordList.size - 1 == index) {
                // A 59 dp filler after the last row acts as the row below it: when the last entry
                // is selected it shows the top-end curve, otherwise it shows plain surface. It is
                // only added when index equals size - 1, so an empty list gets no filler.
                val lastItemBg =
                    Modifier.fillMaxWidth().height(59.dp).let { modifier ->
                        if (selectedIndex == keywordList.size - 1) {
                            modifier.background(AppTheme.colors.highlight)
                                .background(
                                    color = AppTheme.colors.surface,
                                    shape = RoundedCornerShape(
                                        topEnd = 20.dp
                                    )
                                )
                        } else {
                            modifier.background(AppTheme.colors.surface)
                        }
                    }
                Box(modifier = lastItemBg)
            }
        }
    )
}
