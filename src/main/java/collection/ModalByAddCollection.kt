/*
 * Shows the flow for adding one content item to collections: a selection modal fed by the view
 * model's collections flow, plus a name sheet for creating a new collection. A single
 * LaunchedEffect starts four collectors that move view-model events into retained state, toasts
 * and messages. A selection result goes to submitChanges, which logs an event for each added
 * collection it can name and then sends all add and remove ids in one update call.
 */
package collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.codec.registry.SchemaRegistry
import app.collection.ui.CollectionViewModel
import res.R
import app.message.MessageViewData
import collection2.SelectCollectionsViewData
import kotlinx.coroutines.launch
import modals.collection.ModalByCollectionName
import modals.selectcollections.ModalBySelectCollections

@Composable
fun ModalByAddCollection(
    viewModel: CollectionViewModel,
    content: CollectionContent,
    onShowToast: (String) -> Unit,
    onMessage: (MessageViewData) -> Unit
) {
    val context = LocalContext.current
    // retain keeps this state across recomposition. Null keeps the selection modal hidden until
    // the collections flow emits.
    var selectCollectionsViewData by retain { createCollectionsState() }
    var isShowingCreationSheet by retain { createFlagState() }

    // Keyed on Unit, so the four collectors start once when the composable enters composition and
    // are cancelled together when it leaves.
    LaunchedEffect(Unit) {
        launch { viewModel.collectionsAndItemsFlow.collect { selectCollectionsViewData = it } }
        // A save event only triggers a reload and changes nothing in this composable directly.
        launch { viewModel.saveEvents.collect { viewModel.triggerReload() } }
        launch { viewModel.deleteEvents.collect { onShowToast(it) } }

        launch {
            // For each batch of changed ids, the deletion runs before the refresh, and the update
            // message is shown last.
            viewModel.changedDocumentIds.collect { docs ->
                viewModel.deleteCollections(docs)
                viewModel.refreshCollections()
                onMessage(MessageViewData(R.drawable.ic_collection_updated, context.getString(R.string.collection_updated)))
            }
        }
    }

    // The selection modal is shown only while the state holds data. Dismissing it sets the state
    // to null, which hides it until the flow emits again.
    getCollections(selectCollectionsViewData)?.let { data ->
        ModalBySelectCollections(
            selectCollectionsViewData = data,
            onCreateCollection = { isShowingCreationSheet = true },
            onAdapt = { add, remove ->
                submitChanges(viewModel, content, data, add, remove)
            },
            onDismiss = { clearCollections { selectCollectionsViewData = it } }
        )
    }

    // Confirming a name creates the collection but leaves this flag set. Only the sheet's dismiss
    // callback hides it.
    if (isSheetVisible(isShowingCreationSheet)) {
        ModalByCollectionName(
            onConfirm = { createCollection(viewModel, it) },
            onDismiss = { hideSheet { isShowingCreationSheet = it } }
        )
    }
}

/**
 * Thin wrappers over state creation and assignment. The get-style helpers return their argument
 * unchanged.
 */
private fun createCollectionsState() = mutableStateOf<SelectCollectionsViewData?>(null)
private fun getCollections(state: SelectCollectionsViewData?) = state
private fun setCollections(setter: (SelectCollectionsViewData?) -> Unit, value: SelectCollectionsViewData?) = setter(value)

private fun submitChanges(
    collectionViewModel: CollectionViewModel,
    collectionContent: CollectionContent,
    data: SelectCollectionsViewData,
    addIds: List<String>,
    removeIds: List<String>
) {
    // An id with no matching collection name skips the event log but is still passed to the update
    // call below.
    addIds.forEach { id ->
        val name = data.collections.find { it.documentId == id }?.name
        if (name != null) SchemaRegistry.collectionItemEvents.logCollectionItemView(id, name, collectionContent.type, collectionContent.id, collectionContent.title)
    }
    // Runs even when both id lists are empty. The content's image and title are sent with the
    // update.
    collectionViewModel.updateCollectionDocuments(addIds, removeIds, collectionContent.image, collectionContent.title)
}

private fun clearCollections(setter: (SelectCollectionsViewData?) -> Unit) = setCollections(setter, null)

private fun createFlagState() = mutableStateOf(false)
private fun isSheetVisible(state: Boolean) = state
private fun setFlag(setter: (Boolean) -> Unit, value: Boolean) = setter(value)
private fun createCollection(viewModel: CollectionViewModel, title: String) = viewModel.createCollection(title)
private fun hideSheet(setter: (Boolean) -> Unit) = setFlag(setter, false)
