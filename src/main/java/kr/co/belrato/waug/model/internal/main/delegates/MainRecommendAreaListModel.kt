/*
 * Wraps recommended areas as a MainModel with order 4 (TYPE_RECOMMEND_AREAS); equality compares
 * data only.
 */
package kr.co.belrato.waug.model.internal.main.delegates

import kr.co.belrato.waug.model.internal.main.InPopularAreaModel

data class MainRecommendAreaListModel(
    val data: ArrayList<InPopularAreaModel>
) : MainModel(4)
