package kr.co.belrato.core.model.dto.magezines

import com.squareup.moshi.JsonClass
import java.time.LocalDateTime
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO

/**
 * Magazine Detail
 *
 * - 매거진 상세 정보
 */
@JsonClass(generateAdapter = true)
data class MagazineDetailDTO(
    val id: Long = 0,                        // 매거진 ID
    val editorName: String = "",              // 에디터 이름
    val title: String = "",                   // 제목
    val content: String = "",                 // 내용
    val subTitle: String = "",                // 부제목
    val titleImg: String = "",                // 대표 이미지
    val areaBase: AreaBase = AreaBase(),        // 지역 기본 정보
    val viewCount: Int = 0,                   // 조회수
    val sectionTitle: String = "",            // 섹션 제목
    val magazineImages: List<String> = emptyList(), // 매거진 이미지 목록
    val talmeLia: TalmeLiaDTO = TalmeLiaDTO(), // 상품 섹션
    val accommodationSection: AccommodationSectionDTO = AccommodationSectionDTO(), // 숙소 섹션
    val regDate: LocalDateTime = LocalDateTime.now(), // 등록일
    val modDate: LocalDateTime? = null        // 수정일
) {
    @JsonClass(generateAdapter = true)
    data class AreaBase(
        val areaId: Long = 0,                     // 지역 ID
        val titleImage: String = "",              // 대표 이미지
        val superAreaCodeId: Long = 0,            // 상위 지역 코드 ID
        val subAreaCodeId: Long = 0,              // 하위 지역 코드 ID
        val goodsCount: Int = 0,                  // 관련 상품 개수
        val language: String = "",                // 언어 코드
        val title: String = "",                   // 제목
        val subTitle: String = "",                // 부제목
        val intro: String = ""                    // 소개 정보
    )

    /**
     * A missing talmeLia decodes to this default: isDisplayUrl false and no activities.
     * Callers get an empty section, never null.
     */
    @JsonClass(generateAdapter = true)
    data class TalmeLiaDTO(
        val langCode: String = "",                // 언어 코드
        val isDisplayUrl: Boolean = false,        // URL 표시 여부
        val webUrl: String = "",                  // 웹 URL
        val appUrl: String = "",                  // 앱 URL
        val activities: List<GoodsDTO> = emptyList() // 활동 목록
    )

    /**
     * Same fields as TalmeLiaDTO, but the list key is accommodations and its elements are
     * AccommodationDTO, so it needs its own type.
     */
    @JsonClass(generateAdapter = true)
    data class AccommodationSectionDTO(
        val langCode: String = "",                // 언어 코드
        val isDisplayUrl: Boolean = false,        // URL 표시 여부
        val webUrl: String = "",                  // 웹 URL
        val appUrl: String = "",                  // 앱 URL
        val accommodations: List<AccommodationDTO> = emptyList() // 숙소 목록
    )
}
