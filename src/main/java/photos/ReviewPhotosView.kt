/*
 * Shows a photo-upload section: a heading row with an optional tag, then a grid of photo cells in
 * rows of four. ReviewPhotosView draws the heading and hands the list and callbacks to PhotosView.
 * PhotosView adds a trailing "add image" cell while there are fewer than ten photos and splits the
 * cells into rows. PhotoView draws each cell by its cell type and upload status. User actions
 * (retry, delete, pick) go out through callbacks, so whoever owns the photo list updates it and
 * this UI recomposes from the new list.
 */
package photos

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.Image
import kr.co.belrato.core.model.body.comments.UploadPhotoData
import resources.ModalIcons
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.ui.edgetoedge.shapedClickable

/**
 * Lays out the heading row above the photo grid, spaced 16dp apart, and passes every callback
 * straight through to PhotosView.
 */
@Composable
fun ReviewPhotosView(
    modifier: Modifier = Modifier,
    title: String?,
    photos: List<UploadPhotoData>,
    onRetryUpload: (UploadPhotoData) -> Unit,
    onDeleteItem: (Int) -> Unit,
    onClickImagePick: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The heading's weight gives it all the row width the tag does not use, so the tag
            // sits at the row's end.
            Text(
                text = stringResource(
                    id = StringResources.uploadOnePhoto,
                ),
                modifier = Modifier
                    .weight(1f)
                    .width(IntrinsicSize.Min),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title,
            )
            // With a null title no tag is drawn and the heading fills the whole row.
            title?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .background(
                            color = AppTheme.colors.tagBackground,
                            shape = RoundedCornerShape(14.dp),
                        )
                        .padding(vertical = 4.dp, horizontal = 6.dp),
                    color = AppTheme.colors.tagText,
                    style = AppTheme.typography.caption,
                )
            }
        }

        PhotosView(
            photos = photos,
            onRetryUpload = onRetryUpload,
            onDeleteItem = onDeleteItem,
            onClickImagePick = onClickImagePick,
        )
    }
}

/**
 * Builds the grid rows from the photos plus an optional add cell, and wires each cell's retry and
 * delete to the matching photo.
 */
@Composable
fun PhotosView(
    modifier: Modifier = Modifier,
    photos: List<UploadPhotoData>,
    onRetryUpload: (UploadPhotoData) -> Unit,
    onDeleteItem: (Int) -> Unit,
    onClickImagePick: () -> Unit,
) {
    // Keyed on photos, so the flag is recomputed whenever a different list arrives. With 9 photos
    // it is true, giving 10 cells; with 10 or more it is false and no add cell appears.
    val showAddImage: MutableState<Boolean> = remember(
        photos,
    ) {
        mutableStateOf(photos.size < 10)
    }

    // Trailing "add image" cell while below the photo limit
    val items = if (showAddImage.value) {
        // The placeholder has an empty path and Complete status; only its AddImage cell type
        // matters, because PhotoView draws that type without using the path or status.
        photos + UploadPhotoData(
            imagePath = "",
            status = UploadPhotoData.Status.Complete,
            cellType = UploadPhotoData.CellType.AddImage,
        )
    } else {
        photos
    }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Cells are grouped four per row; for example 6 photos plus the add cell make 7 items,
        // which become rows of 4 and 3.
        items.chunked(4).forEach { chunked ->
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Delete reports the photo's own idx rather than its position in this list, so the
                // caller must map idx back to the photo.
                chunked.forEach { item ->
                    PhotoView(
                        modifier = Modifier.weight(1f),
                        data = item,
                        onRetry = {
                            onRetryUpload(item)
                        },
                        onDelete = {
                            onDeleteItem(item.idx)
                        },
                        onClickImagePick = onClickImagePick,
                    )
                }
                // A short last row is padded with weighted spacers so its cells keep the same
                // width as full rows; a row of 3 gets 1 spacer.
                repeat(4 - chunked.size) {
                    Spacer(
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * Draws one square cell: either a photo with status overlays and icons, or a bordered tap target
 * that opens the image picker.
 */
@Composable
fun PhotoView(
    modifier: Modifier = Modifier,
    data: UploadPhotoData,
    onRetry: () -> Unit,
    onDelete: () -> Unit,
    onClickImagePick: () -> Unit,
) {
    when (data.cellType) {
        UploadPhotoData.CellType.Photo -> {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
            ) {
                Image(
                    modifier = Modifier.fillMaxSize()
                        .clip(RoundedCornerShape(12.dp)),
                    url = data.imagePath,
                )

                // Uploading and failed photos are dimmed by a semi-transparent overlay; completed
                // photos are shown unobscured.
                if (data.status == UploadPhotoData.Status.Uploading || data.status == UploadPhotoData.Status.Fail) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .alpha(0.7f)
                            .background(
                                color = AppTheme.colors.overlay,
                                shape = RoundedCornerShape(12.dp),
                            ),
                    )
                }
                // The retry icon appears only on failed uploads and sends the tap to the onRetry
                // callback.
                if (data.status == UploadPhotoData.Status.Fail) {
                    // The outer padding insets the icon, and the inner padding enlarges the
                    // clickable circle around it because it comes after shapedClickable.
                    Icon(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(6.dp)
                            .shapedClickable(
                                shape = CircleShape,
                                bounded = false,
                                onClick = onRetry,
                            )
                            .padding(6.dp),
                        painter = painterResource(
                            id = ModalIcons.Refresh,
                        ),
                        contentDescription = null,
                        tint = AppTheme.colors.iconOnImage,
                    )
                }
                // The delete icon is shown for failed and completed photos but not while a photo
                // is uploading, so an upload in progress cannot be removed from this cell.
                if (data.status == UploadPhotoData.Status.Fail || data.status == UploadPhotoData.Status.Complete) {
                    Icon(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(6.dp)
                            .shapedClickable(
                                shape = CircleShape,
                                bounded = false,
                                onClick = onDelete,
                            )
                            .padding(6.dp),
                        painter = painterResource(
                            id = ModalIcons.Close,
                        ),
                        contentDescription = null,
                        tint = AppTheme.colors.iconOnImage,
                    )
                }
            }
        }

        // The add cell uses the same square, 12dp-rounded shape as photo cells, and the whole cell
        // calls onClickImagePick when tapped.
        UploadPhotoData.CellType.AddImage -> {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .border(
                        width = 1.dp,
                        color = AppTheme.colors.outline,
                        shape = RoundedCornerShape(12.dp),
                    )
                    .roundedClickable(
                        radius = 12.dp,
                        onClick = onClickImagePick,
                    ),
            ) {
                Icon(
                    modifier = Modifier.align(Alignment.Center),
                    painter = painterResource(
                        id = ModalIcons.PlusSquare,
                    ),
                    contentDescription = null,
                    tint = AppTheme.colors.iconSecondary,
                )
            }
        }
    }
}
