package kr.co.belrato.waug.reserve

import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.bases.BaseActivity

/**
 * Base of [ReserveActivity]: the XML screens' [BaseActivity] as a Hilt entry point, so the screen
 * can obtain its Hilt view model.
 */
@AndroidEntryPoint(BaseActivity::class)
abstract class BaseReserveActivity : Hilt_BaseReserveActivity()
