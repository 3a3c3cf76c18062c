package models

import kr.co.belrato.waug.model.allstay.ASFilterModel
import listitem.ListItem

/**
 * The search row of the hotel (AllStay) main list: destination, dates and rooms of [filter]. It
 * sorts first (the main list's search row type, 0).
 */
class HotelMainSearchListModel(val filter: ASFilterModel) : ListItem(0)
