package kr.co.belrato.waug.ota.railEurope.ptp.ticketInfo

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [WeldaLorPTPTicketInfoActivity]: the app's base activity as a Hilt entry point, so the screen it
 * hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class PtpTicketInfoActivityBase : Hilt_PtpTicketInfoActivityBase()
