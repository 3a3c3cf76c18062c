package kr.co.belrato.app

/** A click on an item (a magazine, card or area) that reports the item's id. */
typealias OnMagazineClick = (Long) -> Unit
