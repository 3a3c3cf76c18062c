/*
 * Shows a list of image URLs as a full-screen horizontal pager, with a thumbnail row below it and
 * a toolbar that shows the current position. One saved integer, the selected page, links the two
 * controls. A swipe that comes to rest in the pager writes it, and so does a thumbnail click. Each
 * change then animates the pager, and after it the thumbnail row, to that index. The private
 * helpers only read or write these shared states.
 */
package reviews.images

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.res2.DrawableResources
import image.AsyncImage
import imagepage.PageFraction
import imagepage.pageModifier
import imagepage.rememberPageFraction
import norrator.LazyRowViewIndexed
import app.ui.collapse.LayoutScaffold
import app.typography.AppTheme
import app.reviews.common.ImageContentView
import toolbar.ToolbarView

/**
 * The index argument is the page shown first. Passing a different index recreates the saved page
 * state with the new value. onFinish runs when the toolbar's back icon is pressed.
 */
@Composable
internal fun ImagesScreen(
    modifier: Modifier = Modifier,
    index: Int,
    images: List<String>,
    onFinish: () -> Unit,
) {
    // Holds the selected page for the whole screen. It is keyed on index and kept across
    // configuration changes by rememberSaveable.
    val page = rememberSaveable(index) { settledState(index) }
    // pageCount is read through a lambda, so the pager follows the current size of images.
    // initialPage is used only when the pager state is first created.
    val pagerState = rememberPagerState(initialPage = readPage(page), pageCount = { pageCount(images) })
    val listState = rememberLazyListState()
    val fraction = rememberPageFraction(currentPage = readPage(page))
    // Rebuilt whenever fraction.value changes, and true only when that value is exactly 1f. The
    // pager accepts user swipes only while it is true.
    val settled = rememberSaveable(fraction.value) { pageIndexState(fraction) }
    // derivedStateOf notifies readers only when settledPage changes to a different number, not on
    // every scroll offset or page passed during an animation.
    val selectedPage = remember { derivedStateOf { currentPageOf(pagerState) } }

    // Follows swipes in the pager.
    LaunchedEffect(getSelectedPage(selectedPage)) { writePage(page, readSelectedPage(selectedPage)) }
    // Brings the pager and the thumbnail row to the selected page.
    LaunchedEffect(getPage(page)) {
        // The thumbnail scroll starts only after the pager animation finishes. If page changes
        // again in the meantime, this coroutine is cancelled and restarted with the new value.
        // After a swipe the pager is already on the page, so mostly the thumbnail row moves.
        pagerState.animateScrollToPage(readPage(page))
        listState.animateScrollToItem(readPage(page))
    }

    // The toolbar title is one-based, so page 2 of 5 images reads "3/5". A thumbnail gets a border
    // when its index equals the selected page.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                modifier = Modifier.zIndex(1f),
                title = "${readPage(page) + 1}/${images.size}",
                navigationIcon = DrawableResources.Back,
                onBack = onFinish,
            )
        },
        content = {
            HorizontalPager(
                state = pagerState,
                modifier =
                    Modifier
                        .weight(1f)
                        .background(AppTheme.colors.imageBackground),
                userScrollEnabled = isSettled(settled),
            ) { imageIndex ->
                AsyncImage(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .pageModifier(fraction),
                    model = images[imageIndex],
                    placeholderColor = Color.Transparent,
                    contentScale = ContentScale.Fit,
                )
            }

            LazyRowViewIndexed(
                modifier =
                    Modifier
                        .zIndex(1f)
                        .fillMaxWidth()
                        .background(AppTheme.colors.thumbnailBackground)
                        .padding(top = 12.dp, bottom = 26.dp),
                state = listState,
                contents = images,
                contentPadding = PaddingValues(horizontal = 12.dp),
            ) { index, imageUrl, _ ->
                ImageContentView(
                    image = imageUrl,
                    hasBorder = readPage(page) == index,
                    onClickImage = { selectPage(index, page) },
                )
            }
        },
    )
}

private fun settledState(index: Int): MutableIntState = mutableIntStateOf(index)

/**
 * Uses exact float equality, so any other value, even one very close to 1f, gives false.
 */
private fun pageIndexState(fraction: PageFraction): State<Boolean> = mutableStateOf(fraction.value == 1f)

private fun readSettled(settled: State<Boolean>): Boolean = settled.value

private fun getPage(page: MutableIntState): Int = page.intValue

private fun setPage(page: MutableIntState, value: Int) {
    page.intValue = value
}

/**
 * There is one page per URL, so an empty list gives a pager with no pages.
 */
private fun pageCount(images: List<String>): Int = images.size

/**
 * settledPage changes only when a scroll comes to rest, not while pages pass during a drag or an
 * animation.
 */
private fun currentPageOf(pagerState: PagerState): Int = pagerState.settledPage

private fun getSelectedPage(selectedPage: State<Int>): Int = selectedPage.value

private fun isSettled(settled: State<Boolean>): Boolean = readSettled(settled)

/**
 * Returns the same value as getPage.
 */
private fun readPage(page: MutableIntState): Int = getPage(page)

private fun writePage(page: MutableIntState, value: Int) {
    setPage(page, value)
}

private fun readSelectedPage(selectedPage: State<Int>): Int = getSelectedPage(selectedPage)

/**
 * Ignores a click on the thumbnail that is already selected. Otherwise the write restarts the
 * effect keyed on page, which scrolls the pager and then the thumbnails to index.
 */
private fun selectPage(
    index: Int,
    page: MutableIntState,
) {
    if (readPage(page) == index) return
    writePage(page, index)
}
