package app.main

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.collection.card.CollectionsContentView
import app.collection.card.NeedSignInCollectionView
import app.collection3.CollectionViewModel
import app.recent.RecentActivityViewModel
import app.ui.action.Action2
import app.ui.edgetoedge.SizeClass
import app.ui.utils.rememberSignInState

/**
 * Collection tab: the signed-in member's collections in a grid, or the sign-in prompt while
 * signed out. An empty list shows only the add entry, which leads to the recently viewed
 * activities to collect from.
 */
@Composable
fun CollectionScreen(
    modifier: Modifier = Modifier,
    windowType: SizeClass,
    collectionViewModel: CollectionViewModel,
    wishViewModel: RecentActivityViewModel,
    onRequestSignIn: () -> Unit,
    showToast: (String) -> Unit,
    onClickCollection: (ActivityResultLauncher<Intent>, String) -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickRecentlyActivities: () -> Unit,
    bottomBarHeight: Dp,
    reselectCount: Int
) {
    val isSignedIn by rememberSignInState()
    val collections by collectionViewModel.collections.collectAsState()
    val memberId by collectionViewModel.memberId.collectAsState()
    val gridState = rememberLazyGridState()
    var isEditMode by rememberSaveable { mutableStateOf(false) }
    var checkedCollections by rememberSaveable { mutableStateOf(emptyList<String>()) }

    // A collection opened from here may be renamed or deleted there, so the list is read again
    // when it returns.
    val collectionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            memberId?.let { collectionViewModel.loadCollections(it) }
        }

    LaunchedEffect(isSignedIn) {
        if (isSignedIn) {
            collectionViewModel.loadMemberId()
        }
    }

    LaunchedEffect(memberId) {
        memberId?.let { collectionViewModel.loadCollections(it) }
    }

    LaunchedEffect(Unit) {
        collectionViewModel.errorMessages.collect { message -> showToast(message) }
    }

    LaunchedEffect(reselectCount) {
        // 0 is the starting value and means no reselect yet.
        if (reselectCount == 0) return@LaunchedEffect
        gridState.animateScrollToItem(0)
    }

    if (!isSignedIn) {
        NeedSignInCollectionView(
            modifier = modifier,
            onRequestSignIn = onRequestSignIn
        )
        return
    }

    CollectionsContentView(
        modifier = modifier.fillMaxSize(),
        devicePosture = windowType,
        bottomInset = bottomBarHeight,
        isEditMode = isEditMode,
        checkedCollections = checkedCollections,
        collections = collections.filterIsInstance<Action2>(),
        scrollState = gridState,
        onAddCollection = onClickRecentlyActivities,
        onClickCollection = { collectionId -> onClickCollection(collectionLauncher, collectionId) },
        onLongPress = { collectionId ->
            // A long press starts selecting, with the pressed collection checked.
            isEditMode = true
            checkedCollections = listOf(collectionId)
        },
        onCheckedItem = { checked, collectionId ->
            checkedCollections =
                if (checked) checkedCollections + collectionId else checkedCollections - collectionId
            // Unchecking the last collection ends selecting.
            if (checkedCollections.isEmpty()) {
                isEditMode = false
            }
        }
    )
}
