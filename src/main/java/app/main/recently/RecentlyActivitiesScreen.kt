/*
 * Shows a paged list of recent activities with a toolbar, a delete mode for selecting items and a
 * confirmation dialog before deletion. The view model supplies the paged results, the selected
 * ids, the delete-mode flag and the select-all checkbox state. Taps either change the selection or
 * open an activity and log the click, depending on delete mode. Confirming the dialog calls the
 * view model to save changes and then leaves delete mode.
 */
package app.main.recently

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.lifecycle.viewmodel.compose.viewModel
import app.recent.viewmodel.JallaVoViewModel
import app.ui.collapse.LayoutScaffold
import app.ui.dialogs.showMessageDialog
import app.ui.edgetoedge.shapedClickable as clickableWithShape
import tracking.Analytics as SchemaRegistry
import app.res.ColorRes
import resources.IconResources
import app.res2.StringResources
import app.typography.AppTheme
import recently.RecentlyActivitiesContentsView as RecentlyActivitiesContents
import toolbar.ToolbarView
import ui.delete.DeleteItemView

@Composable
fun RecentlyActivitiesScreen(
    modifier: Modifier = Modifier,
    viewModel: JallaVoViewModel = viewModel(),
    onFinish: () -> Unit,
    onClickActivity: (activityId: Long) -> Unit,
) {
    // The loaded item count decides whether the toolbar shows the delete icon, and the loaded
    // items are searched for the click-log title.
    val resultItems = viewModel.resultFlow.collectAsLazyPagingItems()

    // Holds the selected activity ids; its size goes into the dialog title and its emptiness
    // disables the panel.
    val getRecentItems = viewModel.itemsState.collectAsState()
    val isExpanded = viewModel.deleteModeState.collectAsState()
    // Drives the select-all checkbox in the delete panel.
    val isPanelVisible = viewModel.uiState.collectAsState()

    // Saveable, so an open dialog stays open after the activity is recreated.
    val isSheetOpen = rememberSaveable {
        mutableStateOf(false)
    }


    // Runs only from the dialog's confirm action; it saves first and then turns delete mode off.
    fun dismissPanel() {
        viewModel.saveChanges()
        viewModel.setDeleteMode(false)
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(IconResources.recentlyActivitiesTitle),
                onBack = onFinish,
                actions = {
                    if (resultItems.itemCount > 0 && isExpanded.value.not()) {
                        // Shown only when at least one item is loaded and delete mode is off, so
                        // it cannot be tapped again while the panel is open.
                        Icon(
                            painter = painterResource(ColorRes.deleteModeIcon),
                            contentDescription = null,
                            modifier = Modifier
                                .clickableWithShape(shape = CircleShape) {
                                    viewModel.setDeleteMode(true)
                                }
                                .padding(6.dp),
                            tint = AppTheme.colors.iconTint
                        )
                    }
                }
            )
            AnimatedVisibility(
                visible = isExpanded.value,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {

                // The close action passes the negated flag, which is false while the panel is
                // visible, and then sends the same loadItems(false) call that unchecking
                // select-all sends.
                DeleteItemView(
                    checked = isPanelVisible.value,
                    enabled = getRecentItems.value.isNotEmpty(),
                    onClickAll = {
                        viewModel.loadItems(it)
                    },
                    onClickDelete = {
                        isSheetOpen.value = true
                    },
                    onClickClose = {
                        viewModel.setDeleteMode(!isExpanded.value)
                        viewModel.loadItems(false)
                    }
                )
            }
        },
    ) {
        RecentlyActivitiesContents(
            isDeleteMode = isExpanded.value,
            selectDeleteActivitiesId = getRecentItems.value,
            recentlyActivities = resultItems,
            placeholderContent = {},
            onClickActivity = { item ->
                if (isExpanded.value) {
                    // In delete mode a tap changes only the selection, with no navigation or
                    // logging; a long press toggles selection in either mode.
                    viewModel.toggleItem(item)
                } else {
                    onClickActivity(
                        item,
                    )
                    // The title comes from a scan of the loaded items, skipping null placeholders;
                    // if no loaded item has this id, an empty title is logged.
                    SchemaRegistry.getAdapter().logClick(
                        id = item,
                        title = (0 until resultItems.itemCount)
                            .mapNotNull { resultItems[it] }
                            .firstOrNull { it.id == item }
                            ?.description?.title ?: ""
                    )
                }
            },
            onLongClickActivity = {
                viewModel.toggleItem(it)
            },
            onChangeDeleteMode = {
                viewModel.setDeleteMode(it)
            },
        )
    }
    // Cancel or dismiss only closes the dialog, so the selection and delete mode stay as they
    // were.
    if (isSheetOpen.value) {
        // The selection count fills the title, so three selected ids pass 3 to the string
        // resource.
        val title = stringResource(
            IconResources.deleteDialogTitle,
            getRecentItems.value.size,
        )
        val message = stringResource(
            StringResources.deleteDialogMessage,
        )
        val confirmButtonText = stringResource(StringResources.deleteConfirm,)
        showMessageDialog(
            onDismiss = {
                isSheetOpen.value = false
            },
            title = title,
            message = message,
            confirmText = confirmButtonText,
            onConfirm = {
                dismissPanel()
            },
            onCancel = {
                isSheetOpen.value = false
            },
        )
    }
}
