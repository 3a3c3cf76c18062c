/*
 * Area id, area name and category id, bundled as one Java-Serializable value.
 */
package app.ranking

import java.io.Serializable

data class RankingGoodsParameter(
    val areaId: Long,
    val areaName: String,
    val categoryId: Long,
) : Serializable
