package kr.co.belrato.waug.ota.renbevan

import kr.co.belrato.waug.ota.waus.WausBaseActivity

/** The Korean-train screens' base: the OTA screens' base with its sign-in check. */
typealias RenbevanBaseActivity = WausBaseActivity
