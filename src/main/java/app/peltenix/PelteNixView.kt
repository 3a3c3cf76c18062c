/*
 * Renders a two-tab row whose labels come from string resources and whose selected index lives in
 * a MutableIntState kept across recreation by rememberSaveable. The top-level helpers are thin
 * getters and setters over that state, and the selected-tab pair simply delegates to the plain
 * pair. A tab click first writes the new index into the state, which recomposes the indicator and
 * text colors. It then reports the index through the caller's callback.
 */
package app.peltenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme as WaugTheme
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import strings.BookingStringRes

// 선택된 탭 인덱스를 담는 상태 생성
fun createTabIndexState(selectedTabIndex: Int) = mutableIntStateOf(selectedTabIndex)

/**
 * Reading intValue inside a composable subscribes that scope to this state, so later writes
 * trigger recomposition.
 */
fun getTabIndex(state: MutableIntState): Int {
    return state.intValue
}

fun setTabIndex(state: MutableIntState, newValue: Int) {
    state.intValue = newValue
}

fun getSelectedTabIndex(state: MutableIntState): Int {
    return getTabIndex(state)
}

fun setSelectedTabIndex(state: MutableIntState, newValue: Int) {
    setTabIndex(state, newValue)
}
@Composable
fun PelteNixView(
    modifier: Modifier = Modifier,
    initialTabIndex: Int = 0, // 초기 탭 인덱스 외부에서 받을 수 있음
    tabIndexState: (Int) -> Unit
) {
    // rememberSaveable 로 선택된 탭 상태 유지
    val selectedTabState = rememberSaveable {
        // The block runs only on first composition and the saved value is restored afterwards, so
        // later changes to initialTabIndex do not move the selection.
        createTabIndexState(initialTabIndex)
    }

    val tabs = listOf(
        stringResource(BookingStringRes.firstPelteNix),
        stringResource(BookingStringRes.secondPelteNix)
    )

    // The indicator looks up tabPositions by the saved index, so that index must stay within 0..1
    // for these two tabs.
    TabRow(
            selectedTabIndex = getTabIndex(selectedTabState),
        modifier = modifier,
        indicator = { tabPositions ->
            // 선택된 탭 하단에 표시되는 인디케이터
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[getSelectedTabIndex(selectedTabState)]),
                height = 2.dp,
                color = WaugTheme.colors.primary,
            )
        },
        divider = {}
    ) {
        // The forEachIndexed index follows the list order, so clicking the second label stores and
        // reports 1.
        tabs.forEachIndexed { index, title ->
            Tab(
                // 선택된 탭인지 아래 지정
                selected = index == getSelectedTabIndex(selectedTabState),
                // 클릭되었을 때 액션이 발생함
                onClick = {
                    setSelectedTabIndex(selectedTabState, index)
                    tabIndexState(index)
                },
                modifier = Modifier.background(WaugTheme.colors.tabBackground)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
                    color = if (index == getSelectedTabIndex(selectedTabState)) WaugTheme.colors.primary else WaugTheme.colors.textSecondary, // 선택된 탭 텍스트 색상
                    style = WaugTheme.typography.tabLabel, // 커스텀 타이포그래피 적용
                    )
            }
        }
    }
}
