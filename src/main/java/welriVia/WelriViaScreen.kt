/*
 * Shows a map screen that loads activities for the visible map rectangle and lets the user open an
 * activity or go to the cart. The map content view reports the corners of each requested area;
 * these are kept in remembered state and passed to the view model. The same stored corners are
 * reused when a launched screen returns a currency or language change. That launcher reaches the
 * caller only through the permission dialog's confirm action. Every activity request also logs a
 * formatted timestamp through the location tracker.
 */
package welriVia

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.booking.util.formatDateTimeWithPattern
import app.codec.registry.SchemaRegistry
import app.reviewcount.ReviewCountViewModel
import app.tracking.CategoryHub
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold
import app.ui.dialogs.showMessageDialog
import app.ui.utils.BindLifecycle
import com.google.android.gms.maps.model.LatLng
import welrivia.WelriViaViewModel
import welriVia.views.WelriViaMapContentView
import Sj.CartIconView
import toolbar.ToolbarView
import resources.IconResources
import java.time.LocalDateTime

@Composable
fun WelriViaScreen(
    modifier: Modifier = Modifier,
    title: String?,
    initialLatLng: LatLng?,
    zoom: Float,
    reviewCountViewModel: ReviewCountViewModel = viewModel(),
    viewModel: WelriViaViewModel = viewModel(),
    onFinish: () -> Unit,
    onClickCart: () -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickPermissionConfirm: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit
) {
    // Each of these collects a flow as Compose state, so a new emitted value recomposes the
    // toolbar badge or the map content.
    val count = reviewCountViewModel.count.collectAsState()
    val activitiesState = viewModel.activitiesState.collectAsState()
    val activityListState = viewModel.activityListState.collectAsState()
    // Both corners stay null until the map view first calls onRequestWelriVia. They are held with
    // remember, so they persist across recompositions but not across configuration changes.
    val topLeft = remember { mutableStateOf<LatLng?>(null) }
    val bottomRight = remember { mutableStateOf<LatLng?>(null) }

    // Reloads the visible area when currency or language was changed in the launched screen
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // The null-safe chain yields null when the result has no intent or extras. Null
            // matches neither key below, so nothing is reloaded.
            val modifyKey = data?.extras?.getString("RESULT_MODIFY_KEY")
            if (modifyKey == "result_modify_currency" || modifyKey == "result_modify_language") {

                val topLeftLatLng = topLeft.value
                // A result that arrives before any map area was requested is ignored, because both
                // stored corners must be non-null.
                if (topLeftLatLng != null) {
                    val topLeftLat = topLeftLatLng.latitude
                    val topLeftLng = topLeftLatLng.longitude
                    val bottomRightLatLng = bottomRight.value
                    if (bottomRightLatLng != null) {
                        // The request uses the last area the map reported, so the list is
                        // refetched for the same viewport under the new currency or language.
                        viewModel.requestActivities(
                            topLeftLat,
                            topLeftLng,
                            bottomRightLatLng.latitude,
                            bottomRightLatLng.longitude
                        )
                        // Logs the time with the same pattern as the map request path, so both
                        // reload routes record identical tracking events.
                        SchemaRegistry.trackers.locationTracker.trackLocation(
                            LocalDateTime.now().formatDateTimeWithPattern("yyyy.MM.dd HH:mm:ss")
                        )
                    }
                }
            }
        }
    }

    // Set to true by the map's permission error callback and set back to false when the dialog is
    // dismissed.
    val showPermissionDialog = remember { mutableStateOf(false) }

    BindLifecycle(
        observer = { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // The cart count is reloaded on every resume, so the badge reflects changes
                    // made while another screen was in front.
                    reviewCountViewModel.loadCount()
                }

                else -> Unit
            }
        }
    )

    // When the given title is null, the toolbar falls back to the string resource for the screen
    // title.
    LayoutScaffold(
        modifier = modifier,
        containerColor = AppTheme.colors.background,
        topBar = {
            val screenTitle = title ?: stringResource(IconResources.welriViaTitle)
            ToolbarView(
                title = screenTitle,
                onBack = onFinish,
                actions = {
                    CartIconView(
                        count = count.value,
                        onClickCart = onClickCart
                    )
                }
            )
        },
        overlay = {
            if (showPermissionDialog.value) {
                showMessageDialog(
                    message = stringResource(IconResources.permissionDialogMessage),
                    cancelText = stringResource(IconResources.permissionDialogNegative),
                    confirmText = stringResource(IconResources.permissionDialogPositive),
                    onDismiss = { showPermissionDialog.value = false },
                    onConfirm = { onClickPermissionConfirm(launcher) },
                )
            }
        }
    ) {
        // onRequestWelriVia stores the corners before requesting, so a later currency or language
        // result reloads the most recent area. onClickActivity forwards the goods id and copies
        // each marketing field into the category tracker's payload.
        WelriViaMapContentView(
            title = title,
            initialLatLng = initialLatLng,
            zoom = zoom,
            activities = activitiesState.value,
            activityList = activityListState.value,
            onMapPermissionError = { showPermissionDialog.value = true },
            onRequestWelriVia = { currentTopLeft, currentBottomRight ->
                topLeft.value = currentTopLeft
                bottomRight.value = currentBottomRight

                viewModel.requestActivities(
                    leftTopLatitude = currentTopLeft.latitude,
                    leftTopLongitude = currentTopLeft.longitude,
                    rightBottomLatitude = currentBottomRight.latitude,
                    rightBottomLongitude = currentBottomRight.longitude
                )

                SchemaRegistry.trackers.locationTracker.trackLocation(
                    LocalDateTime.now().formatDateTimeWithPattern("yyyy.MM.dd HH:mm:ss")
                )
            },
            onClickActivity = { activity ->
                onClickActivity(activity.viewData.goodsId)
                SchemaRegistry.trackers.categoryTracker.trackCategoryView(
                    CategoryHub.MarketingData(
                        parentCategoryIds = activity.marketingData.parentCategoryIds,
                        parentCategoryNames = activity.marketingData.parentCategoryNames,
                        categoryIds = activity.marketingData.categoryIds,
                        categoryNames = activity.marketingData.categoryNames,
                        activityId = activity.marketingData.activityId,
                        activityName = activity.marketingData.activityName
                    )
                )
            }
        )
    }
}
