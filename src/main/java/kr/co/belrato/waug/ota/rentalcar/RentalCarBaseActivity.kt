package kr.co.belrato.waug.ota.rentalCar

import kr.co.belrato.waug.bases.BaseActivity

/** Base of the older rental-car screens: the app's base activity, whose search timer they restart. */
typealias RentalCarBaseActivity = BaseActivity
