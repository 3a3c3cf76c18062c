/*
 * Splits a phone number into a prefix, a middle segment and a last segment, then checks each part
 * and reports the result upward. The initial number seeds all three saveable parts, and all later
 * state is derived from them through keyed remember blocks. Those blocks give validity flags, a
 * combined result, a dashed full number, an error text and the field to focus. A LaunchedEffect
 * then passes these to onValueChange as one InputData. Picking a new prefix from the modal clears
 * both segments, so validation starts over.
 */
package ui.passengerinfo.modal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.booking.util.AnnotatedStrings
import app.renbevan.booking2.R
import app.searchbar.InputBoxView
import app.typography.AppTheme
import androidx.compose.ui.focus.FocusRequester as FocusRequesterHolder
import app.ui.SelectBox
import ticket.preview.InputData

@Composable
fun MobileFormView(
    modifier: Modifier = Modifier,
    initPhoneNumber : String,
    requiredParams : List<String>,
    onValueChange: (InputData) -> Unit
) {

    val context = LocalContext.current
    // The first entry is the fallback whenever the initial number has no usable prefix.
    val prefixOptions = listOf("010", "011", "016", "017", "018", "019")


    // These are remembered so the same requester stays bound to its input box across
    // recompositions, and it can be handed out through InputData.
    var middleFocusRequester = remember { FocusRequesterHolder() }
    var lastSegmentFocusRequester = remember { FocusRequesterHolder() }



    // Keyed on initPhoneNumber, so a new initial number resets all three parts, while the saved
    // value survives configuration changes. Only 10- or 11-character numbers are split; any other
    // length leaves the segments empty.
    var prefix by rememberSaveable(initPhoneNumber) {
        mutableStateOf(
            if (initPhoneNumber.length == 10 || initPhoneNumber.length == 11) {
                val prefix = initPhoneNumber.substring(0, 3)
                if (prefix in prefixOptions) prefix else prefixOptions.first()
            } else {
                prefixOptions.first()
            }
        )
    }

    // 중간 입력
    var middle by rememberSaveable(initPhoneNumber) {
        mutableStateOf(
            when (initPhoneNumber.length) {
                // For example, "0111234567" splits into "011", "123" and "4567".
                10 -> initPhoneNumber.substring(3, 6) // 3자리
                // For example, "01012345678" splits into "010", "1234" and "5678".
                11 -> initPhoneNumber.substring(3, 7) // 4자리
                else -> ""
            }
        )
    }

    // 마지막 4자리
    var lastSegment by rememberSaveable(initPhoneNumber) {
        mutableStateOf(
            when (initPhoneNumber.length) {
                10 -> initPhoneNumber.substring(6, 10)
                11 -> initPhoneNumber.substring(7, 11)
                else -> ""
            }
        )
    }

    var prefixValid by remember(prefix, middle) {
        // A "010" prefix needs a 4-digit middle, while other prefixes accept 3 or 4 digits, so
        // "010" with "123" is invalid but "011" with "123" is valid.
        val isValid = if (middle.isNotEmpty()) {
            when {
                prefix == "010" -> middle.length == 4
                else -> middle.length in 3..4
            }
        } else false
        mutableStateOf(isValid)
    }

    var lastSegmentValid by remember(lastSegment) {
        mutableStateOf(lastSegment.isNotEmpty() && lastSegment.length == 4)
    }

    // 번호를 모두 비우면 "phone"이 필수가 아닐 때만 유효
    var isCombinedValid by remember(middle, lastSegment, prefixValid, lastSegmentValid, requiredParams) {
        // Exactly one empty segment is always invalid. When both are filled, both must pass. When
        // both are empty, the result is valid only if "phone" is absent from requiredParams.
        val isValid =
            if( middle.isEmpty() && lastSegment.isNotEmpty() ) false
            else if (middle.isNotEmpty() && lastSegment.isEmpty()) false
            else if (middle.isNotEmpty() && lastSegment.isNotEmpty()) prefixValid && lastSegmentValid
            else !requiredParams.contains("phone")
        mutableStateOf(isValid)
    }

    // This is empty unless the number is complete and valid, as in "010-1234-5678".
    // isCombinedValid depends only on these same keys plus requiredParams.
    var fullNumber by remember(prefix, middle, lastSegment) {
        mutableStateOf(
            if (isCombinedValid && middle.isNotEmpty() && lastSegment.isNotEmpty()) "$prefix-$middle-$lastSegment" else ""
        )
    }

    var errorMessage by remember(prefix, middle, lastSegment, prefixValid, lastSegmentValid) {
        // Checks run in order, so a middle problem is reported before any last-segment problem.
        // The middle message depends on the prefix because the rule for its length does too.
        val keyres = when {
            middle.isEmpty() -> {
                if (prefix.equals("010")) {
                    app.renbevan.booking2.R.string.BLAA010040
                } else {
                    app.renbevan.booking2.R.string.BLAA010039
                }
            }

            middle.isNotEmpty() && !prefixValid -> {
                if (prefix.equals("010")) {
                    app.renbevan.booking2.R.string.BLAA010040
                } else {
                    app.renbevan.booking2.R.string.BLAA010039
                }
            }

            lastSegment.isEmpty() -> app.renbevan.booking2.R.string.BLAA010040
            lastSegment.isNotEmpty() && !lastSegmentValid -> app.renbevan.booking2.R.string.BLAA010040
            else -> null  // 모두 유효하면 메시지 없음
        }

        // This stays non-null when both segments are empty, even if that case is valid. Consumers
        // should read isValid together with this value.
        mutableStateOf(keyres?.let { context.getString(it) })
    }

    // Focus moves to the last segment only when the middle is valid and the last segment is not.
    // In every other case it points at the middle box.
    var focusRequester by remember(prefixValid, lastSegmentValid) {
        mutableStateOf(
            if( !prefixValid || (prefixValid && lastSegmentValid) ) middleFocusRequester
            else lastSegmentFocusRequester
        )
    }

    // This runs on first composition and again whenever any reported value changes. No requester
    // is sent when the input is valid, so the parent is not asked to focus anything.
    LaunchedEffect(fullNumber, isCombinedValid, errorMessage, focusRequester) {

        onValueChange(
            InputData(
                isValid = isCombinedValid,
                value = fullNumber,
                errorMessage = errorMessage,
                focusRequester = if(isCombinedValid) null
                                    else focusRequester,
            )
        )

    }

    // This flag controls whether the prefix picker modal is shown.
    var expanded by rememberSaveable { mutableStateOf(false) }

    // 전체 컨테이너가 부모 너비를 채움, 내부 간격 10.dp
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            text = stringResource(R.string.BLAA010024),
            style = AppTheme.typography.subTitle,
            color = AppTheme.colors.clTextBlack
        )

        // 부모 Row: 가용 너비를 채우도록 Modifier.fillMaxWidth() 적용
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping the box only opens the modal. The prefix itself changes in onSelectedItem
            // below.
            SelectBox(
                modifier = Modifier.weight(1f),
                text = prefix,
                enabled = true,
                onClick = { expanded = true }
            )

            Spacer(modifier = Modifier.size(10.dp)) // 간격 10.dp 추가

            // 첫 번째 InputBox 영역
            InputBoxView(
                modifier = Modifier.weight(1f),
                initValue = middle,
                isActive = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                focusRequester = middleFocusRequester,
                onChangeValue = { newValue ->
                    val filteredDigits = AnnotatedStrings.filterDigits(newValue)
                    val truncated = AnnotatedStrings.truncate(filteredDigits, 4)
                    middle = truncated
                }
            )

            Spacer(modifier = Modifier.size(10.dp)) // 간격 10.dp 추가

            // 두 번째 InputBox 영역
            InputBoxView(
                modifier = Modifier.weight(1f),
                initValue = lastSegment,
                isActive = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                focusRequester = lastSegmentFocusRequester,
                onChangeValue = { newValue ->
                    val filteredDigits = AnnotatedStrings.filterDigits(newValue)
                    val truncated = AnnotatedStrings.truncate(filteredDigits, 4)
                    lastSegment = truncated
                }
            )
        }
    }

    // prefix only ever holds values from prefixOptions, so indexOf finds a real index here.
    if (expanded) {


        // Both segments are cleared on selection because a middle already typed may not meet the
        // new prefix's length rule.
        ModalBySelectItem(
            title = prefix,
            selectedIndex = prefixOptions.indexOf(prefix),
            items = prefixOptions,
            onDismiss = { expanded = false },
            onSelectedItem = { index ->
                prefix = prefixOptions[index]
                middle = ""
                lastSegment = ""
            }
        )
    }
}
