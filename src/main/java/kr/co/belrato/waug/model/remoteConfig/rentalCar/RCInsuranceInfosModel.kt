/*
 * Groups four multi-language texts, a common and a full set each paired with a note, each starting
 * as a new empty MultiLanguageModel.
 */
package kr.co.belrato.waug.model.remoteConfig.rentalCar

import kr.co.belrato.waug.model.remoteConfig.MultiLanguageModel

class RCInsuranceInfosModel {
    var common: MultiLanguageModel = MultiLanguageModel()
    var commonNote: MultiLanguageModel = MultiLanguageModel()
    var full: MultiLanguageModel = MultiLanguageModel()
    var fullNote: MultiLanguageModel = MultiLanguageModel()
}
