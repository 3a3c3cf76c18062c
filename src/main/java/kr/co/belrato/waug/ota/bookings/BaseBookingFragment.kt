package kr.co.belrato.waug.ota.bookings

import kr.co.belrato.waug.bases.BaseFragment

/** The bookings screen's pages stand on the app's base fragment (sign-in, refresh). */
typealias BaseBookingFragment = BaseFragment
