package app.ui.ageselect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.roundedRippleClickable

/**
 * The ages a youth traveler can take: under 28, as the booking birth-date form bounds youths
 * (adults start at 28).
 */
private val YOUTH_AGES = 0..27

/**
 * Bottom sheet that picks the age of one youth traveler. The current [age] is highlighted; a pick
 * reports the age through [onSetAge] and closes the sheet, and closing calls [onRemove] so the
 * caller hides it.
 */
@Composable
fun TravelerAgeSelector(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    title: String,
    age: Int?,
    onSetAge: (Int) -> Unit,
    onRemove: () -> Unit,
) {
    if (!isVisible) return
    val scrollState = rememberScrollState()

    ModalBottomView(
        modifier = modifier,
        sheetState = scrollState,
        title = title,
        onDismiss = onRemove
    ) { dismiss ->
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            YOUTH_AGES.forEach { item ->
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .roundedRippleClickable(12.dp) {
                            onSetAge(item)
                            dismiss()
                        }
                        .padding(horizontal = 16.dp, vertical = 15.dp),
                    text = item.toString(),
                    color = if (age == item) AppTheme.colors.primary else AppTheme.colors.text,
                    style = AppTheme.typography.body
                )
            }
        }
    }
}
