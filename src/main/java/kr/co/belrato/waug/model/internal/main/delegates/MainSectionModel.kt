/*
 * Wraps one section as a MainModel with order 10 (TYPE_GOOD_SECTION); equality compares data only.
 */
package kr.co.belrato.waug.model.internal.main.delegates

import kr.co.belrato.waug.model.internal.banners.InSectionModel

data class MainSectionModel(
    val data: InSectionModel
) : MainModel(10)
