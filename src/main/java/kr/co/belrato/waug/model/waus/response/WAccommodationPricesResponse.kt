/*
 * Single-object response whose payload maps Long keys to lists of WRoomPriceModel entries.
 */
package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel
import kr.co.belrato.waug.model.waus.WRoomPriceModel

class WAccommodationPricesResponse : BaseResponseModel<HashMap<Long, ArrayList<WRoomPriceModel>>>()
