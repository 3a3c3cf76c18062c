/*
 * List response whose items are WAccommodationModel entries, built on BaseListResponseModel.
 */
package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel
import kr.co.belrato.waug.model.waus.WAccommodationModel

class WAccommodationsResponse: BaseListResponseModel<WAccommodationModel>()
