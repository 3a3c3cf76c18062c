package kr.co.belrato.waug.ota.renbevan.adapters.trains.delegates

import bindings.DelegateKorailTrainHeaderBinding
import korailmodels.RenbevanListItem
import korailmodels.RenbevanTrainHeaderModel
import viewholder.StaticRowDelegate

/** The row above the trains' filter row; it binds nothing. */
class RenbevanTrainHeaderDelegate : StaticRowDelegate<RenbevanListItem>(
    DelegateKorailTrainHeaderBinding::inflate, { it is RenbevanTrainHeaderModel }
)
