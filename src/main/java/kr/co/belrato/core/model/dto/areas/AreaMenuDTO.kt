package kr.co.belrato.core.model.dto.areas

/**
 * 권역 메뉴 정보
 * @property type  :   메뉴 타입
 * @property label  :   메뉴 명칭
 * @property icon  :    메뉴 이미지
 * @property webLink  :    메뉴 웹 주소
 * @property appLink  :    메뉴 app 주소
 * @property categories  :    하위 카테고리 정보
 */
data class AreaMenuDTO(
    val type: String = "",
    val label: String = "",
    val icon: String = "",
    val webLink: String = "",
    val appLink: String = "",
    val categories: ArrayList<AreaMenuDTO> = arrayListOf(),
)
