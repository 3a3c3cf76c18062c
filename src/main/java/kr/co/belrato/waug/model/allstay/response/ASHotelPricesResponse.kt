/*
 * A response whose payload maps Long keys to lists of price offers, held in java.util HashMap and
 * ArrayList.
 */
package kr.co.belrato.waug.model.allstay.response

import java.util.ArrayList
import java.util.HashMap

import kr.co.belrato.waug.model.allstay.hotels.prices.ASPriceModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class ASHotelPricesResponse : BaseResponseModel<HashMap<Long, ArrayList<ASPriceModel>>>()
