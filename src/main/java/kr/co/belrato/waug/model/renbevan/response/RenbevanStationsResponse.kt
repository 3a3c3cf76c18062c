/*
 * Response whose payload maps each string key to a list of stations.
 */
package kr.co.belrato.waug.model.renbevan.response

import java.util.ArrayList
import java.util.LinkedHashMap

import kr.co.belrato.waug.model.renbevan.RenbevanStationModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

/**
 * LinkedHashMap keeps the keys in the order they were inserted, unlike a plain HashMap.
 */
class RenbevanStationsResponse : BaseResponseModel<LinkedHashMap<String, ArrayList<RenbevanStationModel>>>()
