/*
 * Adds up the count of every section into one total, which is zero when there are no sections.
 */
package kr.co.belrato.waug.extensions.models.ota.allStay.summary

import kr.co.belrato.core.data.model.response.ota.allStay.summary.ASSummaryDTO

val ASSummaryDTO.totalCount: Int
    get() {
        var totalCount = 0
        this.sections.forEach {
            totalCount+=it.count
        }
        return totalCount
    }
