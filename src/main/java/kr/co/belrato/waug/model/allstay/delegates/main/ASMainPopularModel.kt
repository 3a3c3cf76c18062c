/*
 * Home row that holds a list of popular areas and is tagged with TYPE_POPULAR (5).
 */
package kr.co.belrato.waug.model.allstay.delegates.main

import kr.co.belrato.waug.model.allstay.popular.ASPopularAreaModel

class ASMainPopularModel(val data: ArrayList<ASPopularAreaModel>) : ASMainModel(TYPE_POPULAR)
