/*
 * Wraps recommended magazine areas as a MainModel with order 11 (TYPE_RECOMMEND_MAGAZINES);
 * equality compares data only.
 */
package kr.co.belrato.waug.model.internal.main.delegates

import kr.co.belrato.waug.model.internal.magazines.InMagazinePopularAreasModel

data class MainRecommendMagazineListModel(
    val data: ArrayList<InMagazinePopularAreasModel>
) : MainModel(11)
