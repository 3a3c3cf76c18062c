package kr.co.belrato.waug.model.internal.responses.carts

import kr.co.belrato.waug.model.internal.members.cart.CartV2Model
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

/**
 * Same list payload as RenbevanCartResponse; only the class differs.
 */
class CartListResponse : BaseListResponseModel<CartV2Model>()
