package goodsmapper

import android.content.Context
import app.goods.mapping.GoodsDetailMapper
import kr.co.belrato.core.model.dto.main.MainDTO
import app.newproduct.NewProductViewData
import app.res2.StringResources

// 상품리스트를 화면에 표시할때 필요한 ViewData로 매핑
fun MainDTO.NewProduct.toTalmeLia(
    context: Context,
    areaId: Long
) = NewProductViewData(
    areaId = areaId,
    title = context.getString(StringResources.new_product_title),
    activities = contents.map { dto -> GoodsDetailMapper.toDetail(dto, context) }
)
