package app.review.ui

import androidx.compose.foundation.layout.Arrangement
import app.ui.components.RatingBarView as RatingBar
import app.res2.StringResources
import app.typography.AppTheme
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Lays out the rating bar at the start and the registration date at the far end of one full-width
 * row, since the weighted spacer between them takes all leftover width.
 */
@Composable
fun StarAndDateView(modifier: Modifier = Modifier, regDate: String, rating: Float){
    // Modifier의 많은 메소드는 체이닝을 통해 구성할 수 있다.
    Row(modifier = modifier
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        RatingBar(rating = rating)
        //UI에 여백 채우기 위해
        Spacer(modifier = Modifier.weight(1.0f))
        Text(text = regDate,
            color = AppTheme.colors.metaText,
            style = AppTheme.typography.meta

        )
    }
}

/**
 * These aliases all name the same MutableState<Boolean> type, so every extension below applies to
 * any Boolean state; the aliases only make call sites read by role.
 */
private typealias ExpandedState = MutableState<Boolean>
private fun ExpandedState.isExpanded(): Boolean = this.value
private fun ExpandedState.setExpanded(expanded: Boolean) {
    value = expanded
}

@Composable
private fun createExpandedState(): MutableState<Boolean> =
    rememberSaveable {
        // Starts collapsed, and rememberSaveable keeps the user's choice across configuration
        // changes and activity recreation.
        mutableStateOf(false)
    }

private fun ExpandedState.toggleExpanded() = setExpanded(!this.isExpanded())

private typealias ShowMoreState = MutableState<Boolean>

private typealias OverflowingState = MutableState<Boolean>

// 세 번째 줄이 말줄임 처리되었을 때만 오버플로우로 본다.
private fun OverflowingState.onTextLayout(textLayoutResult: TextLayoutResult) {
    // Line index 2 is the third line. For example, a five-line comment under maxLines 3 lays out
    // three lines with the last one ellipsized, giving true; once expanded, it lays out five lines
    // with none ellipsized, giving false again.
    setOverflowing(
        if (textLayoutResult.lineCount < 3) false else textLayoutResult.isLineEllipsized(2))
}

private fun OverflowingState.isOverflowing() = this.value
private fun ShowMoreState.isShowMore() = this.value
private fun ShowMoreState.setShowMore(isShowMore: Boolean) {
    value = isShowMore
}

private fun OverflowingState.setOverflowing(isOverFlow: Boolean) {
    value = isOverFlow
}

// 상태 타입의 클래스 이름 해시를 키로 사용한다.
@Composable
private fun createOverflowState(): MutableState<Boolean> = remember(MutableState::class.java.name.hashCode()){
    // The key is a constant, so the state survives recompositions just as it would with a keyless
    // remember. Unlike the other two states it is not saved, so it restarts at false after
    // recreation.
    mutableStateOf(false)
}

@Composable
private fun createShowMoreState(): MutableState<Boolean> =
    rememberSaveable{ mutableStateOf(false) }

@Composable
fun ContentsView(modifier: Modifier = Modifier, text: String, forceExpanded : Boolean) {
    val expandedState = createExpandedState()
    val overflowState = createOverflowState()
    val showMoreState = createShowMoreState()
    val overflowing = overflowState.isOverflowing()

    // Runs whenever overflowing changes and only ever sets showMore to true. The toggle therefore
    // stays visible after expanding, even though the unlimited layout then reports no overflow.
    LaunchedEffect(overflowing) {
        if (overflowState.isOverflowing().not()) return@LaunchedEffect
        showMoreState.setShowMore(true)
    }

    //요소들을 쌓는 컨테이너 역할을 한다.
    Column(modifier = modifier
        .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // forceExpanded takes priority over the user's toggle. Otherwise collapsed text is capped
        // at three lines, which is what lets onTextLayout detect an ellipsized third line.
        val maxLines = if (forceExpanded || expandedState.isExpanded()) Int.MAX_VALUE else 3
        // Ellipsis is kept while the user has expanded the text, but with unlimited lines there is
        // nothing for it to cut.
        val overflow = if(forceExpanded) TextOverflow.Visible else TextOverflow.Ellipsis

        Text(text = text,
            color = AppTheme.colors.bodyText,
            overflow = overflow,
            maxLines = maxLines, // 텍스트의 최대 줄 수를 지정한다. ex 최대 3줄까지만 표시
            onTextLayout = overflowState::onTextLayout, //텍스트의 배치가 완료되었을 때 호출된다 -> 오버플로우 상태를 결정한다.
            style = AppTheme.typography.body

        )
        // 강제로 전부 펼치라고 설정하지 않았고(false), 텍스트가 3줄을 넘는 경우
        // -> 펼치기-줄이기 버튼 생성
        if(forceExpanded.not() && showMoreState.isShowMore()){
            Spacer(modifier = Modifier.height(10.dp))
            // Uses the collapse string while expanded and the expand string otherwise.
            val toggleText = stringResource(id = if(expandedState.isExpanded()) StringResources.collapse else StringResources.expand)

            // Clicking flips expandedState, and the recomposition that follows recomputes maxLines
            // for the body text above.
            Text(modifier = Modifier.clickable(onClick = expandedState::toggleExpanded),
                text = toggleText,
                color = AppTheme.colors.actionText,
                style = AppTheme.typography.action

                )}
    }

}
@Composable
fun OptionTitle(modifier: Modifier = Modifier, text: String){
    Row(modifier = modifier
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ){
        Text(text = text,
            color = AppTheme.colors.metaText,
            style = AppTheme.typography.meta

        )
    }
}

/**
 * Stacks the rating-and-date row, an optional option title and the comment body, separated by 10dp
 * gaps, and passes forceExpanded straight to the body.
 */
@Composable
fun ReviewTextView(modifier: Modifier = Modifier, rating : Float, regDate: String, optionTitle: String, commentMsg: String, forceExpanded: Boolean){
    Column(modifier = modifier
        .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        StarAndDateView(regDate = regDate, rating = rating)
        // An empty option title drops both the title and its spacer, so the body sits 10dp below
        // the rating row.
        if(optionTitle.isNotEmpty()) {
            Spacer(modifier = Modifier.height(10.dp))
            app.review.ui.OptionTitle(text = optionTitle)
        }
        Spacer(modifier = Modifier.height(10.dp))
        app.review.ui.ContentsView(text = commentMsg, forceExpanded = forceExpanded)

    }
}
