/*
 * Wraps the two DAOs of WaugDatabase in extension functions that deliver results through
 * completableToMain or singleToMain. The single-id insert and the area insert subscribe at once
 * and keep no handle. The list insert, the reads and the deletes return the Rx stream, so nothing
 * is observed until the caller subscribes.
 */
package kr.co.belrato.waug.room

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kr.co.belrato.core.common.utils.completableToMain
import kr.co.belrato.core.common.utils.singleToMain
import recentarea.RecentArea
import jallavo.JallaVo

fun WaugDatabase.insertRecentlyArea(areaId: Long, areaImage: String, name: String) {
    this.recentAreaDao().insert(RecentArea(areaId, areaImage, name))
        .completableToMain()
        .subscribe()
}

fun WaugDatabase.getAllRecentlyAreas(): Single<List<RecentArea>> =
    this.recentAreaDao().getAll().singleToMain()

fun WaugDatabase.deleteAllRecentlyAreas(): Completable =
    this.recentAreaDao().deleteAll().completableToMain()

fun WaugDatabase.insertRecentlyGoods(goodsId: Long) {
    this.jallaVoDao().insert(JallaVo(goodsId))
        .completableToMain()
        .subscribe()
}

/**
 * Maps every id to a JallaVo and spreads the array into the DAO's vararg insert, so the whole list
 * goes in one call.
 */
fun WaugDatabase.insertRecentlyGoods(goodsIds: List<Long>): Completable =
    this.jallaVoDao().insert(
        *goodsIds.map { JallaVo(it) }
            .toTypedArray()
    ).completableToMain()

fun WaugDatabase.getAllRecentlyGoods(): Single<List<JallaVo>> =
    this.jallaVoDao().getAll().singleToMain()

fun WaugDatabase.deleteAllRecentlyGoods(): Completable =
    this.jallaVoDao().deleteAll().completableToMain()
