/*
 * Holds info and subInfo texts, each a MultiLanguageModel created fresh per instance.
 */
package kr.co.belrato.waug.model.remoteConfig.rentalCar

import kr.co.belrato.waug.model.remoteConfig.MultiLanguageModel

class RCRefundInfoModel {
    var info: MultiLanguageModel = MultiLanguageModel()
    var subInfo: MultiLanguageModel = MultiLanguageModel()
}
