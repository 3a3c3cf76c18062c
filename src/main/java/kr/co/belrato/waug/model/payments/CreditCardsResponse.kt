/*
 * Binds BaseResponseModel to CreditCardsModel so the payload type has a named class.
 */
package kr.co.belrato.waug.model.payments

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class CreditCardsResponse : BaseResponseModel<CreditCardsModel>()
