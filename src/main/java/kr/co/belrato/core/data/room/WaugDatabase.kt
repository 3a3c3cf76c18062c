/*
 * Declares the Room database that holds nine entity tables and exposes nine abstract DAO
 * accessors, whose concrete bodies Room supplies. Callers get DAO instances only through these
 * accessors, so every DAO shares this database's connections and transaction handling.
 * SearchKeywordEntity is imported under the alias SearchKeywordsEntity, and the entity list refers
 * to it by that alias.
 */
package kr.co.belrato.core.data.room

import androidx.room.Database
import androidx.room.RoomDatabase
import kr.co.belrato.core.data.room.dao.AdPauseInfoDao
import kr.co.belrato.core.data.room.dao.RecentlyAreasDao
import kr.co.belrato.core.data.room.dao.RecentlyGoodsDao
import kr.co.belrato.core.data.room.dao.RecentlyRenbevanDao
import kr.co.belrato.core.data.room.dao.RecentlyPTPPlacesInDestinationDao
import kr.co.belrato.core.data.room.dao.RecentlyPTPPlacesInMainDao
import kr.co.belrato.core.data.room.dao.RecentlyRentalCarDao
import kr.co.belrato.core.data.room.dao.RecentlyWausDao
import kr.co.belrato.core.data.room.dao.SearchKeywordsDao
import kr.co.belrato.core.data.room.entities.AdPauseInfoEntity
import kr.co.belrato.core.data.room.entities.RecentlyAreasEntity
import kr.co.belrato.core.data.room.entities.RecentlyGoodsEntity
import kr.co.belrato.core.data.room.entities.RecentlyRenbevanEntity
import kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInDestinationEntity
import kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInMainEntity
import kr.co.belrato.core.data.room.entities.RecentlyRentalCarEntity
import kr.co.belrato.core.data.room.entities.RecentlyWausEntity
import kr.co.belrato.core.data.room.entities.SearchKeywordEntity as SearchKeywordsEntity

/**
 * Every class listed here becomes a table, so adding, removing or altering one changes the schema
 * and needs a matching version change. exportSchema is false, so no schema file is written for
 * version 3.
 */
@Database(
    entities = [
        RecentlyAreasEntity::class,
        RecentlyRenbevanEntity::class,
        RecentlyGoodsEntity::class,
        RecentlyWausEntity::class,
        SearchKeywordsEntity::class,
        RecentlyRentalCarEntity::class,
        RecentlyPTPPlacesInMainEntity::class,
        RecentlyPTPPlacesInDestinationEntity::class,
        AdPauseInfoEntity::class
    ],
    version = 3,
    exportSchema = false
)
abstract class WaugDatabase : RoomDatabase() {
    /**
     * Each accessor returns a DAO bound to this database instance.
     */
    abstract fun recentlyAreasDao(): RecentlyAreasDao

    abstract fun recentlyRenbevanDao(): RecentlyRenbevanDao

    abstract fun recentlyGoodsDao(): RecentlyGoodsDao

    abstract fun recentlyWausDao(): RecentlyWausDao

    abstract fun searchKeywordsDao(): SearchKeywordsDao

    abstract fun recentlyRentalCarDao(): RecentlyRentalCarDao

    abstract fun recentlyPTPPlacesInMainDao(): RecentlyPTPPlacesInMainDao

    abstract fun recentlyPTPPlacesInDestinationDao(): RecentlyPTPPlacesInDestinationDao

    abstract fun adPauseInfoDao(): AdPauseInfoDao
}
