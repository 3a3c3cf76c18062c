/*
 * Turns a flat list of prices into rows for a RecyclerView, built from delegates for a header, a
 * loading row, single prices and price groups. putPriceList stores the prices and indexes them by
 * trimmed room name and by channel key. It also builds roomAttrList: two grouping toggles followed
 * by one unchecked filter per distinct attribute. setPriceListData reads those checked flags to
 * build the rows. The header delegate calls setPriceListData again on every attribute click, so
 * putPriceList must run first to fill roomAttrList.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.prices

import android.content.Context

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.adapters.details.prices.delegates.ASHotelDetailPriceListHeaderDelegate
import kr.co.belrato.waug.ota.allstay.adapters.details.prices.delegates.ASHotelDetailPriceListLoadingDelegate
import kr.co.belrato.waug.ota.allstay.adapters.details.prices.delegates.ASHotelDetailPriceListPriceDelegate
import kr.co.belrato.waug.ota.allstay.adapters.details.prices.delegates.ASHotelDetailPriceListPriceGroupDelegate

import models.ASHotelDetailPriceListHeaderModel
import models.ASHotelDetailPriceListItem
import models.ASHotelDetailPriceListPriceGroupModel
import models.ASHotelDetailPriceListPriceModel
import models.EmptyModel

class ASHotelDetailPriceListAdapter(
    filterModel: ASFilterModel,
    rooms: ArrayList<ASHotelDetailDTO.ASHotelRoomModel>,
    onRoomClick: (ASPriceDTO) -> Unit,
    onRoomDetailClick: (ASHotelDetailDTO.ASHotelRoomModel) -> Unit,
) :
    ListDelegationAdapter<ArrayList<ASHotelDetailPriceListItem>>() {

    private val priceList = arrayListOf<ASPriceDTO>()
    private val priceListByRoomName = linkedMapOf<String, ArrayList<ASPriceDTO>>()
    private val priceListByChannel = linkedMapOf<String, ArrayList<ASPriceDTO>>()
    private val roomAttrList = arrayListOf<RoomAttr>()

    /**
     * One toggle shown in the header; checked is a var so it can be flipped in place and read back
     * by setPriceListData.
     */
    inner class RoomAttr(val attr: String, var checked: Boolean)

    init {
        delegatesManager
            .addDelegate(ASHotelDetailPriceListHeaderDelegate { setPriceListData() })
            .addDelegate(ASHotelDetailPriceListLoadingDelegate())
            .addDelegate(
                ASHotelDetailPriceListPriceDelegate(
                    filterModel,
                    rooms,
                    onRoomClick,
                    onRoomDetailClick
                )
            )
            .addDelegate(
                ASHotelDetailPriceListPriceGroupDelegate(
                    filterModel,
                    rooms,
                    onRoomClick,
                    onRoomDetailClick
                )
            )
    }

    /**
     * Keeps a price only if its attrStr holds every checked attribute, so an empty checked list
     * keeps all prices. Example: checked [x, y] keeps a price with [x, y, z] but drops one with
     * [x].
     */
    private fun getPriceListToCheckedAttr(
        list: List<ASPriceDTO>,
        checkedRoomAttrList: List<String>
    ): List<ASPriceDTO> {
        return list.filter { dto ->
            checkedRoomAttrList.all {
                dto.attrStr.contains(it)
            }
        }
    }

    private fun setPriceListData() {
        val list = arrayListOf<ASHotelDetailPriceListItem>()

        // the first two entries are the grouping toggles, the rest are room attribute filters
        val isGroupRoomName = roomAttrList[0].checked
        val isGroupChannel = roomAttrList[1].checked
        val checkedRoomAttrList = arrayListOf<String>()
        for ((i, attr) in roomAttrList.withIndex()) {
            // Indices 0 and 1 are the grouping toggles, not filters.
            if (i != 0 && i != 1 && attr.checked) {
                checkedRoomAttrList.add(attr.attr)
            }
        }
        if (isGroupRoomName || isGroupChannel) {
            // If both toggles are checked, grouping by room name wins.
            val map = if (isGroupRoomName) priceListByRoomName else priceListByChannel
            // The maps have no keys only when the last putPriceList got an empty list.
            if (map.keys.isEmpty()) {
                list.add(EmptyModel())
            } else {
                // LinkedHashMap iteration puts groups in the order each key was first seen.
                for (key in map.keys) {
                    map[key]?.let {
                        val checkedPriceList = getPriceListToCheckedAttr(it, checkedRoomAttrList)
                        // A group left empty by the attribute filter is dropped rather than shown
                        // empty.
                        if (checkedPriceList.isNotEmpty()) {
                            list.add(
                                ASHotelDetailPriceListPriceGroupModel(
                                    arrayListOf<ASPriceDTO>().apply { addAll(checkedPriceList) }
                                )
                            )
                        }
                    }
                }
            }
        } else {
            // With no grouping toggle checked, each filtered price becomes its own row, in the
            // order the prices arrived.
            val checkedPriceList = getPriceListToCheckedAttr(priceList, checkedRoomAttrList)
            if (checkedPriceList.isNotEmpty()) {
                for(dto in checkedPriceList) {
                    list.add(
                        ASHotelDetailPriceListPriceModel(dto)
                    )
                }
            }
        }

        // add default
        if (list.isEmpty()) {
            list.add(EmptyModel())
        }
        // Passes the adapter's own roomAttrList reference, so the header shows the same RoomAttr
        // objects whose flags this method reads.
        list.add(ASHotelDetailPriceListHeaderModel(roomAttrList))
        if (list.size > 1)
            // Row order comes from each item's sortOrder, not from insertion order, so the header
            // can end up before the price rows.
            list.sortBy { it.sortOrder }
        // Replaces the whole list, so notifyDataSetChanged rebinds every row.
        items = list
        notifyDataSetChanged()
    }

    /**
     * When firstClear is false, the priceList argument is ignored and the stored data is just
     * re-rendered.
     */
    fun putPriceList(context: Context, priceList: ArrayList<ASPriceDTO>, firstClear: Boolean = true) {
        if(firstClear) {
            this.priceList.clear()
            this.priceListByRoomName.clear()
            this.priceListByChannel.clear()
            // Rebuilding the attributes resets every filter and toggle to unchecked.
            this.roomAttrList.clear()
            this.priceList.addAll(priceList)

            roomAttrList.add(RoomAttr(context.getString(R.string.view_lowest_price_by_room), false))
            roomAttrList.add(RoomAttr(context.getString(R.string.view_price_by_channel), false))
            val attrStringList = arrayListOf<String>()
            for(dto in this.priceList) {
                (this.priceListByRoomName[dto.name.trim()] ?: arrayListOf()).apply {
                    add(dto)
                    // Re-sorting after each add keeps every bucket in ascending price order.
                    sortBy { it.price }
                }.run {
                    this@ASHotelDetailPriceListAdapter.priceListByRoomName[dto.name.trim()] = this
                }
                (this.priceListByChannel[dto.sourceTableNameKey] ?: arrayListOf()).apply {
                    add(dto)
                    sortBy { it.price }
                }.run {
                    this@ASHotelDetailPriceListAdapter.priceListByChannel[dto.sourceTableNameKey] = this
                }
                attrStringList.addAll(dto.attrStr)
            }
            // distinct keeps the first-seen order of attributes across all prices.
            attrStringList.distinct().forEach {
                this.roomAttrList.add(RoomAttr(it, false))
            }
        }
        setPriceListData()
    }
}
