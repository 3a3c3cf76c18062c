package kr.co.belrato.waug.main.ticketAndTour

import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.bases.BaseActivity

/**
 * Base of [TicketAndTourActivity]: a Hilt entry point on [BaseActivity], so the screen can obtain
 * its view model and use the base's sign-in flow.
 */
@AndroidEntryPoint(BaseActivity::class)
abstract class TicketAndTourBaseActivity : Hilt_TicketAndTourBaseActivity()
