/*
 * Binds BaseResponseModel to CommentableOrderGoodsData, giving a concrete class for that response
 * type.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.orders.CommentableOrderGoodsData
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class CommentableOrderGoodsResponse: BaseResponseModel<CommentableOrderGoodsData>() {
}
