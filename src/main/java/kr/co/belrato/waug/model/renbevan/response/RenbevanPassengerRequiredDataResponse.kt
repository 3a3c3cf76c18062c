/*
 * Response whose list payload holds plain strings, bound through BaseListResponseModel.
 */
package kr.co.belrato.waug.model.renbevan.response

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class RenbevanPassengerRequiredDataResponse: BaseListResponseModel<String>()
