/*
 * Shows a car-model filter page with a toolbar, category tabs, a scrolling two-column list of the
 * current category's models, and a bottom bar with clear and apply buttons. The selection is a map
 * from category id to chosen model names, seeded from a copy of setCarModel. Each toggle builds a
 * new map and reassigns the state so that Compose sees the change. Clear raises a reset flag that
 * an effect consumes, and apply passes the current map to onClickApply.
 */
package HB

import Ai.CarCategoryTabs
import GB.CarListFilterBottomButtonView
import JB.ItemModels
import KB.CarModelRow
import MA.R
import Mk.ToolbarView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ri.Checkbox
import app.ui.collapse.WaugLayoutScaffold
import java.util.HashMap

@Composable
fun CarModelNaviPage(
    modifier: Modifier = Modifier,
    viewData: ItemModels,
    setCarModel: HashMap<String, List<String>>,
    onFinish: () -> Unit,
    onClickApply: (HashMap<String, List<String>>) -> Unit
) {
    val density = LocalDensity.current
    // True only between a clear tap and the effect below. Each CarModelRow also receives it.
    var isReset by rememberSaveable { mutableStateOf(false) }
    var pageIndex by rememberSaveable { mutableIntStateOf(0) }
    // Keyed on pageIndex, so the tab's item is read again whenever the tab changes. An index past
    // the end of items gives null and leaves the content area empty.
    val selectedItem = rememberSaveable(pageIndex) {
        viewData.items.getOrNull(pageIndex)
    }
    // setCarModel is read only when this state is first created. The copy means later toggles
    // never touch the caller's map.
    var selectedCarModel by rememberSaveable {
        mutableStateOf(setCarModel.toMutableMap() as HashMap<String, List<String>>)
    }
    // Stays at zero until the bottom bar is first measured.
    var bottomButtonHeight by remember { mutableStateOf(0.dp) }

    // A requested reset clears the whole selection and then lowers the flag again
    LaunchedEffect(isReset) {
        if (isReset) {
            // A new empty map is assigned instead of clearing the old one in place, because only a
            // new assignment is observed.
            selectedCarModel = HashMap()
            // Lowering the flag restarts the effect. That second run sees false and does nothing.
            isReset = false
        }
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.car_model_title),
                onBackClick = onFinish
            )
            CarCategoryTabs(
                selectedIndex = pageIndex,
                items = viewData.items.map { "${it.label} (${it.values.size}) " },
                onSelect = { pageIndex = it }
            )
        },
        bottomBar = {
            CarListFilterBottomButtonView(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onSizeChanged { bottomButtonHeight = with(density) { it.height.toDp() } },
                onClear = { isReset = true },
                onClick = { onClickApply(selectedCarModel) }
            )
        },
        content = {
            if (selectedItem != null) {
                // Bottom padding keeps the list clear of the overlaid bottom button
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .fillMaxWidth()
                        .padding(bottom = bottomButtonHeight)
                ) {
                    Spacer(Modifier.height(10.dp))
                    // Null means nothing is chosen in this category, because the toggles below
                    // never leave an empty list stored.
                    val checkedNames = selectedCarModel[selectedItem.id]
                    // The box counts as checked only when the stored list is as long as the
                    // category's values. With 3 of 4 chosen it shows unchecked, and a tap then
                    // stores all 4 names.
                    Checkbox(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        checked = checkedNames != null && selectedItem.values.size == checkedNames.size,
                        text = stringResource(R.string.select_all),
                        onCheckedChange = {
                            val map = selectedCarModel.toMutableMap()
                            val names = map[selectedItem.id]
                            if (names != null && selectedItem.values.size == names.size) {
                                // A tap on a full category removes its key entirely instead of
                                // storing an empty list.
                                map.remove(selectedItem.id)
                            } else {
                                map[selectedItem.id] = selectedItem.values.map { it.name }
                            }
                            selectedCarModel = map as HashMap<String, List<String>>
                        }
                    )
                    Spacer(Modifier.height(10.dp))
                    // Values are paired into rows of two. With 5 values the rows hold 2, 2 and 1,
                    // and the last row's second entry is null.
                    val rows = selectedItem.values.chunked(2)
                    rows.forEachIndexed { index, row ->
                        CarModelRow(
                            isReset = isReset,
                            first = row[0],
                            second = row.getOrNull(1),
                            selectedNames = selectedCarModel[selectedItem.id] ?: emptyList(),
                            onClick = { name ->
                                val map = selectedCarModel.toMutableMap()
                                val names = map[selectedItem.id] ?: emptyList()
                                val updated = if (names.contains(name)) names - name else names + name
                                if (updated.isNotEmpty()) {
                                    // The toggle adds a name that is absent and removes one that
                                    // is present. A list that still has names replaces the old
                                    // list under this category's id.
                                    map[selectedItem.id] = updated
                                } else {
                                    // Untoggling the last name drops the key, which keeps the null
                                    // check above meaning "none selected".
                                    map.remove(selectedItem.id)
                                }
                                selectedCarModel = map as HashMap<String, List<String>>
                            }
                        )
                        // The gap goes only between rows, and a fixed 12dp gap closes the list.
                        if (index != rows.lastIndex) {
                            Spacer(Modifier.height(10.dp))
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                }
            }
        }
    )
}
