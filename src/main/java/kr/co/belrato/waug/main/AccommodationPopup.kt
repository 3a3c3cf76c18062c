package kr.co.belrato.waug.main

/** The stays' category bottom sheet, as the older vouchers page names it. */
typealias AccommodationPopup = CategoryBottomSheetFragment
