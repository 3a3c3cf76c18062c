/*
 * Wraps a goods handler as a section-and-goods callback that drops the section and passes only the
 * clicked goods through.
 */
package kr.co.belrato.waug.theme.adapters

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO

internal class SectionGoodsClickListener(private val onClickGoods: (GoodsDTO) -> Unit) :
    (SectionDTO, GoodsDTO) -> Unit {
    override fun invoke(section: SectionDTO, goods: GoodsDTO) {
        onClickGoods.invoke(goods)
    }
}
