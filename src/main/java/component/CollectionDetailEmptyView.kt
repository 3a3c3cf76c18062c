package component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import emptystate.EmptyStateMessage

/**
 * The body of a collection detail screen whose collection holds no content: the same empty
 * picture and texts as the empty collection list of the select-collections sheet.
 */
@Composable
fun CollectionDetailEmptyView(modifier: Modifier = Modifier) {
    EmptyStateMessage(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 60.dp),
        icon = painterResource(DrawableResources.emptyCollection),
        title = stringResource(StringResources.emptyCollectionTitle),
        caption = stringResource(StringResources.emptyCollectionDescription),
    )
}
