package kr.co.belrato.waug.ota.rentalCar

import kr.co.belrato.waug.bases.BaseActivity

/** Base of the older rental-car XML screens: the app's base activity (sign-in checks and their result). */
typealias BaseRentalCarActivity = BaseActivity
