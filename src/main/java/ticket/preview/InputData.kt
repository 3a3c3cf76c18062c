package ticket.preview

import androidx.compose.ui.focus.FocusRequester as FocusRequesterHolder

/**
 * 입력 칸 데이터
 */
data class InputData(
    val isValid: Boolean,                               // 유효성
    val value: String,                                  // 내용
    val errorMessage: String?,                          // 에러 메세지
    val focusRequester: FocusRequesterHolder?,          // 포커스 요청자
)
