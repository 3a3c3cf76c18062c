/*
 * Shows a tour's detail items in a lazy list and picks a view for each item by its type. For a map
 * item, a marker tap scrolls this same list, using the list state and coroutine scope remembered
 * here. Image clicks from the other item type go straight to onClickImage.
 */
package tourdetail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.tour.TourDetailViewData
import kotlinx.coroutines.launch
import norrator.LazyColumnView

@Composable
fun TourDetailDailyView(
  modifier: Modifier = Modifier,
  viewData: TourDetailViewData,
  onClickFull: () -> Unit,
  onClickImage: (List<String>, Int) -> Unit,
) {
  val listState = rememberLazyListState()
  // Tied to this composition; it runs animateScrollToItem, which is a suspending call.
  val coroutineScope = rememberCoroutineScope()
  LazyColumnView(
    modifier = modifier.fillMaxWidth(),
    state = listState,
    contents = viewData.items,
  ) { item, _ ->
    when (item) {
      is TourDetailViewData.TourDetailItem.MapItem -> {
        TourDetailDailyMapView(
          map = item,
          onClickMarker = { sortNo ->
            coroutineScope.launch {
              // The marker's sortNo is used directly as the list index: a marker labelled 2
              // scrolls to the item at index 2 of viewData.items.
              listState.animateScrollToItem(sortNo)
            }
          },
          onClickFull = onClickFull,
        )
      }

      is TourDetailViewData.TourDetailItem.JalvaNex -> {
        TourDetailJalvaNexView(
          jalvaNex = item,
          onClickImage = onClickImage,
        )
      }
    }
  }
}
