package session

import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.remoteConfig.rentalCar.RCInsuranceInfosModel

/** What the app keeps for the running session only, in memory: the goods checked recently in it. */
class SessionManager private constructor() {
    private val recentCheck = arrayListOf<InGoodModel>()

    /** The goods checked in this session, a copy; empty until something checks one. */
    fun getRecentCheck(): List<InGoodModel> = ArrayList(recentCheck)

    /** The running session's texts, in memory; nothing fills them yet, so each starts empty. */
    class Session {
        var insuranceInfo = RCInsuranceInfosModel()
    }

    companion object {
        val instance: SessionManager by lazy { SessionManager() }
        val session = Session()
    }
}
