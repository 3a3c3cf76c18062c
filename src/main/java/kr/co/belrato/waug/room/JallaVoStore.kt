package kr.co.belrato.waug.room

import android.content.Context
import database.RoomManager
import kr.co.belrato.waug.model.GoodsModel

/** The older goods page's recently viewed goods: each goods shown goes into the recently viewed ([jallavo.JallaVo]) table. */
object JallaVoStore {
    @JvmStatic
    fun save(context: Context, model: GoodsModel) {
        RoomManager.getWaugDataBase(context.applicationContext).insertRecentlyGoods(model.goodIdx.toLong())
    }
}
