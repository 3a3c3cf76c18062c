/*
 * Renders the collection screen as a lazy vertical grid whose column count follows the device
 * posture. CollectionsContentView sets up the grid and hands the list to addCollectionItems, which
 * places an add tile for each AddItem entry and a card for each Card entry. Card taps, long
 * presses and checkbox changes reach the caller as that card's documentId. The edit flag and the
 * checked id list also come from the caller, so this code keeps no selection state of its own.
 */
package app.collection.card

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.action.Action2
import app.ui.edgetoedge.SizeClass
import modals.selectcollections.AddCollectionItem

@Composable
fun CollectionsContentView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    bottomInset: Dp,
    isEditMode: Boolean,
    checkedCollections: List<String>,
    collections: List<Action2>,
    scrollState: LazyGridState,
    onAddCollection: () -> Unit,
    onClickCollection: (collectionId: String) -> Unit,
    onLongPress: (collectionId: String) -> Unit,
    onCheckedItem: (checked: Boolean, collectionId: String) -> Unit
) {
    // Compact gives 2 columns and Medium gives 4; the when is an expression, so any new SizeClass
    // value has to be mapped here before this compiles.
    val columnCount = when (devicePosture) {
        SizeClass.Compact -> 2
        SizeClass.Medium -> 4
    }

    // Bottom padding is 30dp plus bottomInset, so with a 24dp inset the last row can scroll 54dp
    // clear of the screen edge.
    LazyVerticalGrid(
        modifier = modifier,
        state = scrollState,
        columns = GridCells.Fixed(columnCount),
        contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 30.dp + bottomInset)
    ) {
        addCollectionItems(
            collections = collections,
            onAddCollection = onAddCollection,
            isEditMode = isEditMode,
            checkedCollections = checkedCollections,
            onClickCollection = onClickCollection,
            onLongPress = onLongPress,
            onCheckedItem = onCheckedItem
        )
    }
}

private fun LazyGridScope.addCollectionItems(
    collections: List<Action2>,
    onAddCollection: () -> Unit,
    isEditMode: Boolean,
    checkedCollections: List<String>,
    onClickCollection: (collectionId: String) -> Unit,
    onLongPress: (collectionId: String) -> Unit,
    onCheckedItem: (checked: Boolean, collectionId: String) -> Unit
) {
    // Compose needs item keys to be unique within the grid, which the index part of key() ensures
    // even when two entries share a hash.
    items(
        count = collections.size,
        key = { index -> collections.key(index) }
    ) { index ->
        when (val item = collections[index]) {
            // A card shows as checked when its documentId appears in checkedCollections, which is
            // searched in full for each card.
            Action2.AddItem ->
                AddCollectionItem(
                    onClick = onAddCollection
                )

            is Action2.Card ->
                CollectionCardView(
                    card = item,
                    selectionMode = isEditMode,
                    checked = checkedCollections.contains(item.documentId),
                    onClick = { onClickCollection(item.documentId) },
                    onLongPress = { onLongPress(item.documentId) },
                    onCheckedItem = { isChecked -> onCheckedItem(isChecked, item.documentId) }
                )
        }
    }
}

// Combines the hash with the position so that equal items still get distinct keys.
private fun List<Action2>.key(index: Int): Any {
    // An entry with hash 42 at index 3 gets "42-3"; moved to index 4, its key becomes "42-4", so
    // Compose treats it as a new item rather than a moved one.
    return "${this[index].hashCode()}-$index"
}
