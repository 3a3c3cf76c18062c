/*
 * Home row that holds a list of popular areas and is tagged with TYPE_CIRCLE_POPULAR (2).
 */
package kr.co.belrato.waug.model.allstay.delegates.main

import kr.co.belrato.waug.model.allstay.popular.ASPopularAreaModel

class ASMainCirclePopularModel(val data : ArrayList<ASPopularAreaModel>) : ASMainModel(TYPE_CIRCLE_POPULAR)
