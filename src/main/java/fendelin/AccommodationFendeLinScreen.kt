/*
 * Collects an adult count and a list of child entries, where each entry may still be null, and
 * returns them through setResult when the bottom button submits. Both selections live in saveable
 * Compose state. Each recomposition reads the children list and uses it as a key, which rebuilds
 * the button's enabled flag and the null-free list that submit sends. The bottom bar reports a
 * size that becomes extra bottom padding on the scrolling column.
 */
package fendelin

import ui.guestcount.SelectAdultCountView
import ui.guestcount.SelectChildrenCountView
import toolbar.ToolbarView
import app.ui.components.bottomButtonLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import app.ui.collapse.AppLayoutScaffold
import app.res3.StringRes

@Composable
fun AccommodationFendeLinScreen(
    modifier: Modifier = Modifier,
    adultCount: Int,
    initChildren: List<Int?>,
    onFinish: () -> Unit,
    setResult: (Int, List<Int>) -> Unit,
) {
    // Captured here so the bottom bar's onClick value can be turned into Dp outside composition.
    val density = LocalDensity.current

    // With no keys, adultCount and initChildren only seed the first composition, and later changes
    // to these parameters are ignored.
    val count = rememberSaveable { createCountState(adultCount) }
    val children = rememberSaveable { createChildrenState(initChildren) }

    // Reading the state during composition subscribes the screen to it, so any setChildren call
    // recomposes and changes the key used below.
    val childrenValue = getChildren(children)

    // Never written directly, and replaced by a fresh state each time the children list changes.
    val selectValid = rememberSaveable(childrenValue) { createValidityState(children) }
    // Keeps only the non-null entries, so [4, null, 7] becomes [4, 7].
    val selectedChildren = rememberSaveable(childrenValue) { createSelectedChildrenState(children) }

    // Plain remember starts again at 0.dp after recreation, until the bottom bar reports a value
    // again.
    val bottomOffset = remember { createDpState() }

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringRes.guestInfoTitle),
                onBackClick = onFinish
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    // keeps the content clear of the bottom button
                    .padding(top = 10.dp, bottom = 10.dp + getBottomOffset(bottomOffset)),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                SelectAdultCountView(
                    count = getCount(count),
                    onChangeAdultCount = { setCount(count, it) }
                )

                // A new list from this view changes childrenValue, which rebuilds both keyed
                // states on the next composition.
                SelectChildrenCountView(
                    children = getChildren(children),
                    onChangeChildren = { setChildren(children, it) }
                )
            }
        },
        bottomBar = {
            bottomButtonLayout(
                modifier = Modifier.align(Alignment.BottomCenter),
                text = stringResource(StringRes.guestInfoConfirm),
                enabled = getEnabledValue(selectValid),
                onClick = { setBottomOffset(bottomOffset, with(density) { it.toDp() }) },
                onSubmit = {
                    setResult(getCount(count), getListValue(selectedChildren))
                    onFinish()
                }
            )
        }
    )
}

/**
 * These wrappers only forward to the matching state accessors below.
 */
fun getCount(count: MutableIntState): Int = getCountValue(count)
fun setCount(count: MutableIntState, value: Int) { setCountValue(count, value) }
fun getChildren(state: MutableState<List<Int?>>): List<Int?> = getChildrenValue(state)
fun setChildren(state: MutableState<List<Int?>>, value: List<Int?>) { setChildrenValue(state, value) }
fun getBottomOffset(state: MutableState<Dp>): Dp = getDpValue(state)
fun setBottomOffset(state: MutableState<Dp>, value: Dp) { setDpValue(state, value) }

fun createCountState(value: Int) = mutableIntStateOf(value)
fun getCountValue(count: MutableIntState) = count.intValue
fun setCountValue(count: MutableIntState, value: Int) { count.intValue = value }

fun createChildrenState(list: List<Int?>) = mutableStateOf(list)
fun getChildrenValue(state: MutableState<List<Int?>>) = state.value
fun setChildrenValue(state: MutableState<List<Int?>>, value: List<Int?>) { state.value = value }

// valid once every child has an age selected
fun createValidityState(state: MutableState<List<Int?>>): MutableState<Boolean> {
    val list = getChildrenValue(state)
    // An empty list is valid, so the button is enabled. [5, null] gives false and [5, 3] gives
    // true.
    return mutableStateOf(list.isEmpty() || list.all { it != null })
}
fun getEnabledValue(state: MutableState<Boolean>) = state.value

fun createSelectedChildrenState(state: MutableState<List<Int?>>) = mutableStateOf(getChildrenValue(state).filterNotNull())
fun getListValue(state: MutableState<List<Int>>) = state.value

/**
 * Zero until the bottom bar reports a value, so the column starts with only its 10.dp bottom
 * padding.
 */
fun createDpState() = mutableStateOf(0.dp)
fun getDpValue(state: MutableState<Dp>) = state.value
fun setDpValue(state: MutableState<Dp>, value: Dp) { state.value = value }
