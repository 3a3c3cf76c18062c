/*
 * Holds one sight's id, name and cover image paths, plus a check state that equality ignores
 * because it sits outside the constructor.
 */
package kr.co.belrato.core.data.model.response.areas

import kr.co.belrato.core.common.utils.ImageUrlUtils
import checkbox.CheckType

data class AreaSightDTO(
    val id: Long = 0L,
    val sightsName: String = "",
    val pcCoverImage: String = "",
    val mobileCoverImage: String = ""
) {
    /** 체크 상태 (equals/hashCode에 포함되지 않음) */
    var checkedType: CheckType = CheckType.None

    /**
     * Builds the mobile cover URL by passing the stored path to ImageUrlUtils.
     */
    fun getMobileCoverImageUrl(): String = ImageUrlUtils.toImageUrl(mobileCoverImage)
}
