package kr.co.belrato.waug.phones

import kr.co.belrato.waug.bases.BaseActivity

/** Base of the older phone verification screens: the older XML screens' base activity. */
abstract class PhoneAuthBaseActivity : BaseActivity()
