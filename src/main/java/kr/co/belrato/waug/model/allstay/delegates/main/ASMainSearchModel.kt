/*
 * Home search row built from an ASFilterModel and tagged with TYPE_SEARCH (0).
 */
package kr.co.belrato.waug.model.allstay.delegates.main

import kr.co.belrato.waug.model.allstay.ASFilterModel

class ASMainSearchModel(val data : ASFilterModel) : ASMainModel(TYPE_SEARCH)
