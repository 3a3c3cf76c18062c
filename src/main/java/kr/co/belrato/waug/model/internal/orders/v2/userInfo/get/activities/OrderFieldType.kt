package kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities

/**
 * Constant values for GoodsOrderFieldModel.fieldType. TEXT_MIDDLE and TEXT_SHORT lack the TYPE_
 * prefix but belong to the same set.
 */
object OrderFieldType {
    /** 텍스트 */
    const val TYPE_TEXT = "text"

    /** 전화번호 */
    const val TYPE_TEL = "tel"

    /** URL */
    const val TYPE_URL = "url"

    /** 이메일 형식 */
    const val TYPE_EMAIL = "email"

    /** 숫자 */
    const val TYPE_NUMBER = "number"

    /** 생년월일 */
    const val TYPE_BIRTHDATE = "birthdate"

    /** 날짜 */
    const val TYPE_DATE = "date"

    /** 휴대전화 번호 */
    const val TYPE_MOBILE = "mobile"

    /** 텍스트 ( 확장형 ) */
    const val TYPE_TEXTAREA = "textarea"

    /** 셀렉트박스 */
    const val TYPE_SELECT = "select"

    /** 체크박스 */
    const val TYPE_CHECKBOX = "checkbox"

    /** 영문이름 */
    const val TYPE_ENGNAME = "engname"

    /** 라디오박스 */
    const val TYPE_RADIO = "radio"

    /** 시간 */
    const val TYPE_TIME = "time"

    /** 긴 텍스트 */
    const val TEXT_MIDDLE = "text_middle"

    /** 짧은 텍스트 */
    const val TEXT_SHORT = "text_short"
}
