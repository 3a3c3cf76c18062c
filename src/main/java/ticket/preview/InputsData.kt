package ticket.preview

import androidx.compose.ui.focus.FocusRequester as FocusRequesterHolder

/**
 * 이름, 생년월일, 연락처 입력 데이터
 */
data class InputsData(
    val isValid: Boolean,                               // 유효성 여부
    val name: String?,                                  // 이름
    val birth: String?,                                 // 생년월일
    val phoneNumber: String?,                           // 전화번호
    val email: String?,                                 // 전자메일 주소
    val errorMessage: String?,                          // 오류 메세지
    val focusRequester: FocusRequesterHolder?,          // 포커스 요청자
)
