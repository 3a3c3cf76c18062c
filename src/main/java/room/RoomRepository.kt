package room

import android.content.Context
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.belrato.core.data.room.WaugDatabase
import kr.co.belrato.core.data.room.entities.AdPauseInfoEntity
import kr.co.belrato.core.data.room.entities.RecentlyAreasEntity
import kr.co.belrato.core.data.room.entities.RecentlyGoodsEntity
import kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInDestinationEntity
import kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInMainEntity
import kr.co.belrato.core.data.room.entities.RecentlyRenbevanEntity
import kr.co.belrato.core.data.room.entities.RecentlyRentalCarEntity
import kr.co.belrato.core.data.room.entities.RecentlyWausEntity
import kr.co.belrato.core.data.room.entities.SearchKeywordEntity
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO

/**
 * The app's local history (recently viewed areas, goods and accommodations, search keywords,
 * recent train and rental car searches, recent rail places and ad popup pauses), kept in the
 * Room database [WaugDatabase]. The database file is opened on first use.
 */
class RoomRepository(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    private val database: WaugDatabase by lazy {
        Room.databaseBuilder(appContext, WaugDatabase::class.java, DATABASE_NAME).build()
    }

    // region recently viewed areas

    suspend fun insertRecentArea(areaId: Long, imageUrl: String, areaName: String) {
        database.recentlyAreasDao().insertRecentlyArea(
            arrayOf(RecentlyAreasEntity(areaId = areaId, areaImage = imageUrl, name = areaName))
        )
    }

    /**
     * Same as [insertRecentArea], for callers that pass the image before the name.
     */
    suspend fun saveArea(areaId: Long, areaImage: String, areaName: String) =
        insertRecentArea(areaId, areaImage, areaName)

    /** The ten newest areas, newest first. */
    suspend fun getRecentAreas(): List<RecentlyAreasEntity> = database.recentlyAreasDao().getAll()

    suspend fun clearRecentAreas() = database.recentlyAreasDao().deleteAll()

    // endregion

    // region recently viewed goods

    /** The [count] newest goods, newest first. */
    suspend fun getRecentlyGoods(count: Int): List<RecentlyGoodsEntity> =
        database.recentlyGoodsDao().getActivities(count)

    /** Every stored goods entry, newest first. */
    suspend fun getJallaVo(): List<RecentlyGoodsEntity> = database.recentlyGoodsDao().getAll()

    /** One zero-based page of [size] goods, newest first. */
    suspend fun fetchJallaVo(page: Int, size: Int): List<RecentlyGoodsEntity> =
        database.recentlyGoodsDao().getActivitiesForPaging(page, size)

    /** Records [goodsId] as viewed now; viewing it again moves it to the front. */
    suspend fun saveRecentlyViewed(goodsId: Long) {
        database.recentlyGoodsDao().insertRecentlyArea(arrayOf(RecentlyGoodsEntity(goodsId = goodsId)))
    }

    /** Removes the goods whose ids are in [goodsIds]; the others stay. */
    suspend fun saveJallaVo(goodsIds: List<Long>) = database.recentlyGoodsDao().deleteItemsByIds(goodsIds)

    suspend fun clearJallaVo() = database.recentlyGoodsDao().deleteAll()

    // endregion

    // region recently viewed accommodations

    suspend fun saveRecentlyViewed(entity: RecentlyWausEntity) = database.recentlyWausDao().insertRecentlyWaus(entity)

    /** The ten newest accommodations whose code matches [serviceCode] (a LIKE pattern). */
    suspend fun fetchRecentlyWausIds(serviceCode: String): List<RecentlyWausEntity> =
        database.recentlyWausDao().getAll(serviceCode)

    // endregion

    // region search keywords

    suspend fun recentKeywords(): List<SearchKeywordEntity> = database.searchKeywordsDao().getAll()

    suspend fun saveKeyword(keyword: String) =
        database.searchKeywordsDao().insertSearchKeywords(SearchKeywordEntity(keyword = keyword))

    suspend fun insertKeyword(keyword: String) = saveKeyword(keyword)

    suspend fun deleteAllKeywords() = database.searchKeywordsDao().deleteAll()

    // endregion

    // region recent train (Renbevan) searches

    /** The ten oldest stored routes (the DAO orders by createdAt ascending). */
    suspend fun fetchRecentKorails(): List<RecentlyRenbevanEntity> = database.recentlyRenbevanDao().getAll()

    /** A route with the same code replaces the stored one. */
    suspend fun insertRecentlyRenbevan(entity: RecentlyRenbevanEntity) =
        database.recentlyRenbevanDao().insertRecentlyRenbevan(entity)

    suspend fun upsertRecentlyRenbevan(entity: RecentlyRenbevanEntity) = insertRecentlyRenbevan(entity)

    /** Removes the stored route with the entity's code. */
    suspend fun deleteRecentlyRenbevan(entity: RecentlyRenbevanEntity) =
        database.recentlyRenbevanDao().deleteOneRecentlyRenbevan(entity)

    suspend fun insert(entity: RecentlyRenbevanEntity) = insertRecentlyRenbevan(entity)

    // endregion

    // region recent rental car searches

    suspend fun getRecentRentalCars(): List<RecentlyRentalCarEntity> =
        database.recentlyRentalCarDao().getLastSearchRentalCar()

    suspend fun insertRentalCar(entity: RecentlyRentalCarEntity) =
        database.recentlyRentalCarDao().insertRecentlyRentalCar(entity)

    // endregion

    // region recent rail (PTP) places

    /** Recent routes (departure and arrival pairs), newest first, at most ten. */
    suspend fun fetchRecentPlaces(): List<RecentlyPTPPlacesInMainEntity> =
        database.recentlyPTPPlacesInMainDao().getAll()

    suspend fun insertRecentPlace(entity: RecentlyPTPPlacesInMainEntity) =
        database.recentlyPTPPlacesInMainDao().insertRecentlyPlace(entity)

    /** Removes one recent route (matched by its code). */
    suspend fun deleteRecentPlace(entity: RecentlyPTPPlacesInMainEntity) =
        database.recentlyPTPPlacesInMainDao().deleteRecentlyPlace(entity)

    /** Stores the route keyed by both station codes joined, so the same route is kept once. */
    suspend fun saveRoute(departure: PTPPlaceDTO, arrival: PTPPlaceDTO) = insertRecentPlace(
        RecentlyPTPPlacesInMainEntity(
            code = departure.code + arrival.code,
            departureStationType = departure.type,
            departureStationCode = departure.code,
            departureStationLabel = departure.label,
            departureStationCountryLabel = departure.countryLabel,
            arrivalStationType = arrival.type,
            arrivalStationCode = arrival.code,
            arrivalStationLabel = arrival.label,
            arrivalStationCountryLabel = arrival.countryLabel,
        )
    )

    /** Recent single places (stations picked in the place search), newest first, at most ten. */
    suspend fun loadRecentPlaces(): List<RecentlyPTPPlacesInDestinationEntity> =
        database.recentlyPTPPlacesInDestinationDao().getAll()

    suspend fun savePlace(place: PTPPlaceDTO) = database.recentlyPTPPlacesInDestinationDao().insertRecentlyPlace(
        RecentlyPTPPlacesInDestinationEntity(
            code = place.code,
            type = place.type,
            label = place.label,
            countryLabel = place.countryLabel,
        )
    )

    suspend fun clearRecentPlaces() = database.recentlyPTPPlacesInDestinationDao().deleteAll()

    // endregion

    // region main popup pauses

    /** The stored pause of [areaId] (null: the area-less main popup), or null when none is stored. */
    suspend fun getAdPauseInfo(areaId: Long?): AdPauseInfoEntity? =
        database.adPauseInfoDao().get(areaId ?: NO_AREA_ID).firstOrNull()

    /** Hides the popup of [areaId] for [days] days from now, replacing any earlier pause. */
    suspend fun saveAdPause(areaId: Long?, days: Long) {
        val until = System.currentTimeMillis() + days * DAY_MILLIS
        database.adPauseInfoDao().insert(arrayOf(AdPauseInfoEntity(areaId ?: NO_AREA_ID, until)))
    }

    /** Sets the pause of [areaId] to [days] days from now. */
    suspend fun updateAdPause(areaId: Long?, days: Long) = saveAdPause(areaId, days)

    // endregion

    // region account changes

    /** Empties every table, so nothing of the previous account stays on the device. */
    suspend fun sync() = withContext(Dispatchers.IO) { database.clearAllTables() }

    /** Drops the member's local history (every table), as [sync] does. */
    suspend fun syncMemberInfo() = sync()

    /** Drops the stored popup pauses, so promotion popups show again for the current member. */
    suspend fun syncCouponInfo() = withContext(Dispatchers.IO) {
        database.openHelper.writableDatabase.execSQL("DELETE FROM AdPauseInfoEntity")
    }

    // endregion

    companion object {
        private const val DATABASE_NAME = "waug_database"

        /** Key of the pause stored for the main popup shown without an area. */
        private const val NO_AREA_ID = 0L

        private const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
