/*
 * Home info section row built from an ASFilterModel and tagged with TYPE_INFO_SECTION (1).
 */
package kr.co.belrato.waug.model.allstay.delegates.main

import kr.co.belrato.waug.model.allstay.ASFilterModel

class ASMainInfoSectionModel(
    val data : ASFilterModel
): ASMainModel(TYPE_INFO_SECTION)
