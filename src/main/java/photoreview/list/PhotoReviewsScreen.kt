/*
 * Shows photo reviews in a three-column paged grid under a toolbar with a back button. The view
 * model is built through a Hilt assisted factory from subject and id and exposes a paging flow.
 * The screen collects that flow into LazyPagingItems and hands it to the grid, which draws each
 * cell with PhotoReviewItemContent and gets an empty slot that draws nothing.
 */
package photoreview.list

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.res2.DrawableResources
import norrator.LazyVerticalGridByPaging
import review.data.PhotoReviewViewData
import resources.ModalIcons
import app.ui.collapse.LayoutScaffold
import toolbar.ToolbarView
import viewmodel.PhotoReviewViewModel

/**
 * The factory lambda runs only when a new view model is created for the current owner, so later
 * changes to subject or id do not reach an existing one.
 */
@Composable
fun PhotoReviewsScreen(
    modifier: Modifier = Modifier,
    subject: String,
    id: Long?,
    viewModel: PhotoReviewViewModel = hiltViewModel<PhotoReviewViewModel, PhotoReviewViewModel.Factory> { factory ->
        factory.create(subject, id)
    },
    onFinish: () -> Unit,
    onClickPhotoReview: (PhotoReviewViewData) -> Unit
) {
    val photoReviews: LazyPagingItems<PhotoReviewViewData> =
        viewModel.photoReviews.collectAsLazyPagingItems()
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(ModalIcons.photoReviewsTitle),
                navigationIcon = DrawableResources.back,
                onBack = onFinish
            )
        },
        content = {
            LazyVerticalGridByPaging(
                modifier = Modifier.fillMaxSize(),
                lazyPagingItems = photoReviews,
                columns = 3,
                contentPadding = PaddingValues(12.dp),
                emptyContent = PhotoReviewsSingletons.singletonContent,
                content = PhotoReviewItemContent(onClickPhotoReview)
            )
        }
    )
}
