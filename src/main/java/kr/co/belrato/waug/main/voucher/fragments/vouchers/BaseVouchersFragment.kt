package kr.co.belrato.waug.main.voucher.fragments.vouchers

import kr.co.belrato.waug.bases.BaseFragment

/** The vouchers tab's pages stand on the app's base fragment (sign-in, refresh). */
typealias BaseVouchersFragment = BaseFragment
