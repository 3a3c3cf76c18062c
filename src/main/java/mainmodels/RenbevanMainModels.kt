package mainmodels

import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.waug.ota.renbevan.adapters.main.RenbevanMainListAdapter
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel
import listitem.ListItem
import station.RenbevanRecentStation

/** The search row of the train main list: stations, dates and passengers the user picked. */
class RenbevanMainSearchModel(val requiredData: RequiredRenbevanDataModel) : ListItem(RenbevanMainListAdapter.TYPE_SEARCH)

/** The recently searched routes row. */
class RenbevanMainRecentModel(val stations: List<RenbevanRecentStation>) : ListItem(RenbevanMainListAdapter.TYPE_RECENT)

/** The banners row. */
class BannerItem(val banners: List<BannerEntity>) : ListItem(RenbevanMainListAdapter.TYPE_BANNER)

/** The info row; its text comes from remote config. */
class HeaderItem : ListItem(RenbevanMainListAdapter.TYPE_INFO)
