package kr.co.belrato.waug.goods.tours

import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.bases.BaseActivity

/**
 * Base of [TourDetailActivity]: the XML screens' [BaseActivity] as a Hilt entry point, so the
 * screen can obtain its Hilt view model.
 */
@AndroidEntryPoint(BaseActivity::class)
abstract class TourBaseActivity : Hilt_TourBaseActivity()
