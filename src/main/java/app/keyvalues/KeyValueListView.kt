/*
 * Renders key/value pairs as a full-width column of rows, each row showing a key in the secondary
 * text color beside its value in the primary color. keyValueListView hands each item to
 * KeyValueView in list order, with 12dp between rows. Every row uses the same weights, so keys and
 * values line up as two columns.
 */
package app.keyvalues

import android.annotation.SuppressLint
import app.keyvalue.KeyValueViewData
import app.typography.AppTheme
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@SuppressLint("ModifierParameter")
@Composable
fun keyValueListView(modifier: Modifier = Modifier, list: List<KeyValueViewData>) {
    // The caller's modifier applies only to this outer Column. An empty list gives an empty
    // column.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        list.forEach { KeyValueView(item = it) }
    }
}

@SuppressLint("ModifierParameter")
@Composable
fun KeyValueView(
    modifier: Modifier = Modifier,
    item: KeyValueViewData
) {

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Only weighted children share the row, so the total is 90+10+228=328. On a 328dp row, the
        // key gets 90dp, the gap 10dp and the value 228dp, and long text wraps inside its share.
        Text(
            modifier = Modifier.weight(90f),
            text = item.key,
            color = AppTheme.semanticColors.text.secondary,
            style = AppTheme.typography.body
        )

        Spacer(modifier = Modifier.weight(10f))

        Text(
            modifier = Modifier.weight(228f),
            text = item.value,
            color = AppTheme.semanticColors.text.primary,
            style = AppTheme.typography.body
        )
    }
}
