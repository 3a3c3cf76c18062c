/*
 * Models a magazine response: taxonomy id/value pairs plus an area title and mobile image path.
 */
package kr.co.belrato.core.data.model.response.magezines

import kr.co.belrato.core.common.utils.ImageUrlUtils

data class MagazineInfoDTO(
    val taxonomies: ArrayList<Taxonomy> = arrayListOf(),
    val areaBase: AreaBase = AreaBase(),
) {
    data class Taxonomy(
        val id: Long = 0L,
        val value: String = "",
    )

    data class AreaBase(
        val title: String = "",
        val mobileImage: String = "",
    ) {
        /**
         * Recomputed from mobileImage through ImageUrlUtils on each read; as a body property it
         * stays out of equals, hashCode and copy.
         */
        val mobileImageUrl: String
            get() = ImageUrlUtils.getImageUrl(mobileImage)
    }
}
