/*
 * Shows a bottom sheet where the user ticks which collections hold an item, or creates a
 * collection when there are none. ModalBySelectCollections checks whether the collection list is
 * empty and shows either EmptyCollection or SelectCollection. Each receives the sheet's own
 * onDismissRequest, so a button there runs its callback and then closes the sheet.
 * SelectCollection keeps a working list of selected document ids, seeded from the incoming list.
 * It draws one CollectionItem per collection, followed by AddCollectionItem, and on apply reports
 * through onAdapt what was added and what was removed.
 */
package modals.selectcollections

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import collection2.CollectionViewData
import collection2.SelectCollectionsViewData
import app.res2.DrawableResources
import app.res2.StringResources
import app.booking.util.formatLong
import app.ui.components.ModalBottomView
import image.NetworkImage as Image
import app.ui.button.ActionButton
import button.ButtonSize
import app.typography.AppTheme
import selection.RadioButton
import selection.SelectionState
import app.ui.edgetoedge.rippleClickable
import kotlin.collections.minus
import kotlin.collections.plus

/**
 * 컬렉션에 추가 화면
 */
@Composable
fun ModalBySelectCollections(
    modifier: Modifier = Modifier,
    selectCollectionsViewData: SelectCollectionsViewData,
    onCreateCollection: () -> Unit,
    onAdapt: (List<String>, List<String>) -> Unit,
    onDismiss: () -> Unit,
) {
    // The title uses the same emptiness test as the body below, so the heading always matches the
    // content shown.
    ModalBottomView(
        modifier = modifier,
        title = if (selectCollectionsViewData.collections.isNotEmpty()) {
            stringResource(StringResources.selectCollectionTitle)
        } else {
            stringResource(StringResources.emptySelectCollectionTitle)
        },
        showCloseButton = true,
        onDismiss = onDismiss,
    ) { onDismissRequest ->
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.borders.line.divider
        )

        // With no collections there is nothing to select, so the only action offered is creating
        // one.
        if (selectCollectionsViewData.collections.isEmpty()) {
            EmptyCollection(
                onCreate = onCreateCollection,
                onDismiss = onDismissRequest,
            )
        } else {
            SelectCollection(
                selectCollectionsViewData = selectCollectionsViewData,
                onCreateCollection = onCreateCollection,
                onAdapt = onAdapt,
                onDismiss = onDismissRequest,
            )
        }
    }
}

/**
 * Holds the editable selection locally and calls onAdapt only when the apply button is pressed;
 * tapping a row changes nothing outside this composable.
 */
@Composable
fun SelectCollection(
    modifier: Modifier = Modifier,
    selectCollectionsViewData: SelectCollectionsViewData,
    onCreateCollection: () -> Unit,
    onAdapt: (List<String>, List<String>) -> Unit,
    onDismiss: () -> Unit,
) {
    val density = LocalDensity.current
    // Measured height of the apply button in dp. It starts at zero, so the list's bottom padding
    // is only 20dp until onSizeChanged reports the real size on a later frame.
    val height = remember { mutableStateOf(0.dp) }
    // Keyed on the incoming id list, so if the caller passes a list that is not equal to the
    // previous one, the working selection resets to it and local toggles are lost. Otherwise the
    // selection survives recomposition and saved-state restoration.
    val selectedIds = rememberSaveable(selectCollectionsViewData.selectedCollectionDocumentIds) {
        mutableStateOf(selectCollectionsViewData.selectedCollectionDocumentIds)
    }

    // A Box is used so the apply button can be aligned over the bottom of the scrolling column,
    // not placed after it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                // keeps the last items clear of the button drawn over the bottom of the list
                .padding(bottom = 20.dp + height.value)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            selectCollectionsViewData.collections.forEach { collection ->
                val isSelected = rememberSaveable(selectedIds.value) {
                    mutableStateOf(selectedIds.value.contains(collection.documentId))
                }

                CollectionItem(
                    collection = collection,
                    selected = isSelected.value,
                    onClick = {
                        selectedIds.value = if (isSelected.value) {
                            selectedIds.value - collection.documentId
                        } else {
                            selectedIds.value + collection.documentId
                        }
                    },
                )
            }

            // Sits inside the scrolling column after the last collection, so it scrolls with the
            // list. It asks for a new collection first and then closes the sheet.
            AddCollectionItem(
                onClick = {
                    onCreateCollection()
                    onDismiss()
                }
            )
        }

        // On apply, the first list holds ids selected here but not in the incoming list, and the
        // second holds ids in the incoming list that were cleared. For example, incoming [a, b]
        // and current [b, c] call onAdapt([c], [a]). The button is enabled only while the current
        // list holds a different set of ids from the incoming one, whatever the order.
        ActionButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .onSizeChanged { size ->
                    height.value = with(density) { size.height.toDp() }
                },
            text = stringResource(StringResources.apply),
            size = ButtonSize.Medium,
            enabled = selectedIds.value.toSet() != selectCollectionsViewData.selectedCollectionDocumentIds.toSet(),
            onClick = {
                val collectionIds = selectCollectionsViewData.selectedCollectionDocumentIds
                onAdapt(
                    selectedIds.value - collectionIds.toSet(),
                    collectionIds - selectedIds.value.toSet(),
                )
                onDismiss()
            }
        )
    }
}

/**
 * Empty state with an illustration, a title, a description and a create button. The button calls
 * onCreate and then onDismiss, the same order AddCollectionItem uses.
 */
@Composable
fun EmptyCollection(
    modifier: Modifier = Modifier,
    onCreate: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 20.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(DrawableResources.emptyCollection),
            contentDescription = null
        )

        Text(
            text = stringResource(StringResources.emptyCollectionTitle),
            style = AppTheme.typography.title,
            color = AppTheme.colors.text,
            textAlign = TextAlign.Center,
        )

        Text(
            text = stringResource(StringResources.emptyCollectionDescription),
            color = AppTheme.colors.secondary,
            style = AppTheme.typography.title,
        )

        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringResources.createCollection),
            size = ButtonSize.Medium,
            onClick = {
                onCreate()
                onDismiss()
            }
        )
    }
}

/**
 * Stateless row for one collection: the caller supplies the selected flag and the click action,
 * and the row only draws them.
 */
@Composable
fun CollectionItem(
    modifier: Modifier = Modifier,
    collection: CollectionViewData,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .rippleClickable(8.dp, bounded = false, onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty image string falls back to the placeholder drawable on a rounded background
        // with 9dp padding. Any other value is loaded as a network image, clipped to a 68dp
        // rounded square.
        if (collection.image.isEmpty()) {
            Image(
                painter = painterResource(DrawableResources.collectionPlaceholder),
                contentDescription = null,
                modifier = Modifier
                    .background(AppTheme.colors.background, RoundedCornerShape(8.dp))
                    .padding(9.dp),
            )
        } else {
            Image(
                modifier = Modifier
                    .size(68.dp)
                    .clip(RoundedCornerShape(8.dp)),
                url = collection.image,
                AppTheme.colors.background,
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = collection.name,
                style = AppTheme.typography.body,
                color = AppTheme.colors.text,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            // The count is formatted with formatLong before it is put into the localized count
            // string.
            Text(
                text = stringResource(StringResources.collectionItemCount, formatLong(collection.count)),
                color = AppTheme.colors.tertiary,
                style = AppTheme.typography.caption,
            )
        }

        // The radio button is given no click handler here; taps anywhere on the row go through
        // rippleClickable, so the whole row acts as the toggle.
        RadioButton(
            state = if (selected) {
                SelectionState.Selected
            } else {
                SelectionState.Unselected
            }
        )
    }
}

/**
 * Row that starts creating a collection. Its 68dp rounded box with a centered add icon is the same
 * size as the network thumbnails in CollectionItem, so it lines up with the rows above it.
 */
@Composable
fun AddCollectionItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .rippleClickable(
                8.dp,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(68.dp)
                .background(AppTheme.colors.background, RoundedCornerShape(8.dp)),
        ) {
            Icon(
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(DrawableResources.add),
                tint = AppTheme.colors.tertiary,
                contentDescription = null,
            )
        }

        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(StringResources.addCollection),
            style = AppTheme.typography.body,
            color = AppTheme.colors.text,
        )
    }
}
