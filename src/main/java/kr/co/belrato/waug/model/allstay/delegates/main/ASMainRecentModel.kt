/*
 * Home row that holds a list of ASRequiredFilterModel entries and is tagged with TYPE_RECENT (3).
 */
package kr.co.belrato.waug.model.allstay.delegates.main

import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel

class ASMainRecentModel(val data: ArrayList<ASRequiredFilterModel>) : ASMainModel(TYPE_RECENT)
