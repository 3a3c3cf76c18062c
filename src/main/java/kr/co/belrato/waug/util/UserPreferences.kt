package kr.co.belrato.waug.util

/** The member's visit preferences under the name the older my-page tab uses ([LoginPreferences]). */
typealias UserPreferences = LoginPreferences
