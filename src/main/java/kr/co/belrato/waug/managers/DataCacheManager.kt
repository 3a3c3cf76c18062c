/*
 * Keeps small pieces of screen state in named cache files through the base class's read and save
 * helpers: the last rental-car area, the last and recent station pairs, recent stay searches,
 * recent accommodations per service code, and continent and area lists. Each add or remove method
 * reads the whole stored list, edits it in memory and writes the full list back. Recent lists keep
 * the newest entry at index 0 and are trimmed to a fixed cap. A single shared manager is created
 * on first use through a holder object.
 */
package kr.co.belrato.waug.managers

import android.content.Context
import java.util.Locale
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.waug.extensions.models.ota.accommodations.details.convertAccommodationModel
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.model.internal.continents.InContinentModel
import kr.co.belrato.waug.model.internal.main.InPopularAreaModel
import station.RenbevanRecentStation

class DataCacheManager : BaseCacheManager() {

	companion object {
		/**
		 * Without this name the property getter would also compile to getInstance(), clashing on
		 * the JVM with the getInstance() function below.
		 */
		@get:JvmName("instance")
		val instance: DataCacheManager by lazy {
			SingletonHolder.instance
		}

		/** The same manager as [instance], under the name most screens reach it by. */
		fun getInstance(): DataCacheManager = instance

		private const val RENBEVAN_LAST_STATIONS_FILE_NAME = "renbevan_last_stations.json"
		private const val RENBEVAN_RECENT_STATIONS_FILE_NAME = "renbevan_recent_stations.json"
		private const val MAX_COUNT_RECENT_RENBEVAN_SEARCH = 3

		private const val RECENT_ALLSTAY_SEARCH_LIST_FILE_NAME = "recent_allstay_search_list.json"
		private const val MAX_COUNT_RECENT_ALLSTAY_SEARCH = 3

		/**
		 * The %s is filled with a service code, so a code such as abc reads and writes
		 * recent_waus_abc_search_list_v2.json, giving each code its own list.
		 */
		private const val RECENT_WAUS_SEARCH_LIST_FILE_NAME = "recent_waus_%s_search_list_v2.json"
		private const val MAX_COUNT_RECENT_WAUS_SEARCH = 10

		private const val RENTAL_CAR_LAST_AREA_FILE_NAME = "rental_car_last_area.json"

		private const val CONTINENT_LIST_FILE_NAME = "continent_list.json"
		private const val FAVORITE_AREA_LIST_FILE_NAME = "favorite_area_list.json"
	}

	fun getRentalCarLastArea(context: Context): RentalCarAreaDTO? = getCacheData(
		context,
		RENTAL_CAR_LAST_AREA_FILE_NAME,
		RentalCarAreaDTO::class.java)

	fun setRentalCarLastArea(context: Context, content: RentalCarAreaDTO) = saveCacheData(
		context,
		RENTAL_CAR_LAST_AREA_FILE_NAME,
		content)

	fun getRenbevanLastStation(context: Context): RenbevanRecentStation? = getCacheData(
		context,
		RENBEVAN_LAST_STATIONS_FILE_NAME,
		RenbevanRecentStation::class.java)

	fun getRenbevanRecentStations(context: Context): ArrayList<RenbevanRecentStation> = getCacheListData(
		context,
		RENBEVAN_RECENT_STATIONS_FILE_NAME,
		RenbevanRecentStation::class.java)

	/**
	 * Drops any entry with the same from and to ids, puts the new pair first and trims to three.
	 * For example, [A,B,C] plus a new D becomes [D,A,B,C] and then [D,A,B]; adding B again gives
	 * [B,A,C] with no trim.
	 */
	fun addRenbevanRecentStations(context: Context, content: RenbevanRecentStation) {
		val recentStations = getRenbevanRecentStations(context)

		//출발역과 도착역이 같은 항목을 지운다
		val iterator = recentStations.iterator()
		while (iterator.hasNext()) {
			val item = iterator.next()
			// Ids are compared through safe calls, so two entries whose stations are both null
			// compare equal on that side.
			if (content.to()?.id == item.to()?.id && content.from()?.id == item.from()?.id) {
				iterator.remove()
			}
		}

		recentStations.add(0, content)
		if (recentStations.size > MAX_COUNT_RECENT_RENBEVAN_SEARCH)
			// Only one entry is removed, matching the single entry just added.
			recentStations.removeLast()

		saveCacheListData(context, RENBEVAN_RECENT_STATIONS_FILE_NAME, recentStations)
		// The newest pair is also stored on its own, so getRenbevanLastStation returns it without
		// reading the list.
		saveCacheData(context, RENBEVAN_LAST_STATIONS_FILE_NAME, content)
	}

	/**
	 * Removes matching pairs from the recent list only; the separately stored last station is left
	 * as it was.
	 */
	fun removeRenbevanRecentStations(context: Context, content: RenbevanRecentStation, callback: ((response: String) -> Unit)? = null) {
		val recentStations = getRenbevanRecentStations(context)

		//출발역과 도착역이 같은 항목을 지운다
		val iterator = recentStations.iterator()
		while (iterator.hasNext()) {
			val item = iterator.next()
			if (content.to()?.id == item.to()?.id && content.from()?.id == item.from()?.id) {
				iterator.remove()
			}
		}

		saveCacheListData(context, RENBEVAN_RECENT_STATIONS_FILE_NAME, recentStations, callback)
	}

	/**
	 * Entries whose check-in date has passed are filtered out on every read. This method does not
	 * write the result back, but add and remove save the filtered list, which drops them from the
	 * file.
	 */
	fun getRecentAllStaySearchList(context: Context): java.util.ArrayList<ASRequiredFilterModel> {
		val recentAllStaySearchList = getCacheListData(context, RECENT_ALLSTAY_SEARCH_LIST_FILE_NAME, ASRequiredFilterModel::class.java)

		//체크인 날짜가 지난 항목을 지운다
		val iterator = recentAllStaySearchList.iterator()
		while (iterator.hasNext()) {
			val item = iterator.next()
			if (item.isPassedCheckInDate()) {
				iterator.remove()
			}
		}

		return recentAllStaySearchList
	}

	private fun saveRecentAllStaySearchList(context: Context, list: ArrayList<ASRequiredFilterModel>, callback: ((response: String) -> Unit)? = null) = saveCacheListData(context, RECENT_ALLSTAY_SEARCH_LIST_FILE_NAME, list, callback)

	/**
	 * Unlike the other add methods, a search already present is not moved to the front; the list
	 * is saved unchanged apart from trimming. For example, [A,B,C] plus B stays [A,B,C], while
	 * plus D becomes [D,A,B].
	 */
	fun addRecentAllStaySearch(context: Context, content: ASRequiredFilterModel, callback: ((response: String) -> Unit)? = null) {
		val recentStations = getRecentAllStaySearchList(context)

		var isFound = false

		//같은 검색이 이미 있는지 확인한다
		val iterator = recentStations.iterator()
		while (iterator.hasNext()) {
			val item = iterator.next()
			// Once a match is found, isSame is no longer called for the remaining items.
			if (isFound.not()) isFound = item.isSame(context, content)
		}

		if (isFound.not()) recentStations.add(0, content)
		if (recentStations.size > MAX_COUNT_RECENT_ALLSTAY_SEARCH)
			recentStations.removeAt(recentStations.size-1)

		saveRecentAllStaySearchList(context, recentStations, callback)
	}

	fun removeRecentAllStaySearch(context: Context, content: ASRequiredFilterModel, callback: ((response: String) -> Unit)? = null) {
		val recentStations = getRecentAllStaySearchList(context)

		//같은 검색을 지운다
		val iterator = recentStations.iterator()
		while (iterator.hasNext()) {
			val item = iterator.next()
			if (item.isSame(context, content)) {
				iterator.remove()
			}
		}

		saveRecentAllStaySearchList(context, recentStations, callback)
	}

	/**
	 * Returns only the list stored for the given service code.
	 */
	fun getRecentWausSearchList(context: Context, code: String): ArrayList<AccommodationDTO> {
		val tmpFileName = String.format(Locale.getDefault(), RECENT_WAUS_SEARCH_LIST_FILE_NAME, code)
		return getCacheListData(context, tmpFileName, AccommodationDTO::class.java)
	}

	/**
	 * Removes entries with the same id, puts the new one first and trims to ten. The file is
	 * chosen by the content's own service code, so other codes' lists are untouched.
	 */
	fun addRecentWausSearch(context: Context, content: AccommodationDTO) {
		val recentSearchList = getRecentWausSearchList(context, content.classification.service)

		//id가 같은 항목을 지운다
		val iterator = recentSearchList.iterator()
		while (iterator.hasNext()) {
			val item = iterator.next()
			if (item.id == content.id) {
				iterator.remove()
			}
		}

		recentSearchList.add(0, content)
		if (recentSearchList.size > MAX_COUNT_RECENT_WAUS_SEARCH)
			recentSearchList.removeLast()

		val tmpFileName = String.format(Locale.getDefault(), RECENT_WAUS_SEARCH_LIST_FILE_NAME, content.classification.service)
		saveCacheListData(context, tmpFileName, recentSearchList)
	}

	fun addRecentWausSearch(context: Context, content: AccommodationDetailDTO) {
		// Converts the detail into an AccommodationDTO and reuses the overload above, so the same
		// id deduplication and cap apply.
		val convertedContent = content.convertAccommodationModel()
		convertedContent.let { addRecentWausSearch(context, it) }
	}

	/** The continents last loaded by the older destinations tab; empty when none were saved. */
	fun getContentList(context: Context): ArrayList<InContinentModel> = getCacheListData(
		context,
		CONTINENT_LIST_FILE_NAME,
		InContinentModel::class.java)

	/**
	 * Replaces the whole stored list with the given one.
	 */
	fun saveContinentList(context: Context, list: ArrayList<InContinentModel>) = saveCacheListData(
		context,
		CONTINENT_LIST_FILE_NAME,
		list)

	/** The recommended areas last loaded by the older destinations tab; empty when none were saved. */
	fun getFavoriteAreaList(context: Context): ArrayList<InPopularAreaModel> = getCacheListData(
		context,
		FAVORITE_AREA_LIST_FILE_NAME,
		InPopularAreaModel::class.java)

	/**
	 * Replaces the whole stored list with the given one.
	 */
	fun saveFavoriteAreaList(context: Context, list: ArrayList<InPopularAreaModel>) = saveCacheListData(
		context,
		FAVORITE_AREA_LIST_FILE_NAME,
		list)

	/**
	 * The holder's instance is created when the holder is first accessed, which happens through
	 * the lazy instance property.
	 */
	private object SingletonHolder {
		val instance = DataCacheManager()
	}
}
