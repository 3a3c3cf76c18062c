/*
 * Carries a single CartV2Model, whereas CartListResponse and RenbevanCartResponse carry lists of
 * it.
 */
package kr.co.belrato.waug.model.internal.responses.carts

import kr.co.belrato.waug.model.internal.members.cart.CartV2Model
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class ActivityCartResponse : BaseResponseModel<CartV2Model>()
