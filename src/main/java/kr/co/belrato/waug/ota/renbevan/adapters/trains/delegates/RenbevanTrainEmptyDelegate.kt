package kr.co.belrato.waug.ota.renbevan.adapters.trains.delegates

import bindings.DelegateKorailTrainEmptyBinding
import korailmodels.RenbevanListItem
import korailmodels.RenbevanTrainEmptyModel
import viewholder.StaticRowDelegate

/** The row that stands in the train list when no train is left; it binds nothing. */
class RenbevanTrainEmptyDelegate : StaticRowDelegate<RenbevanListItem>(
    DelegateKorailTrainEmptyBinding::inflate, { it is RenbevanTrainEmptyModel }
)
