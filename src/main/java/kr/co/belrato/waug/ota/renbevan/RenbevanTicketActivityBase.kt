package kr.co.belrato.waug.ota.renbevan

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [RenbevanTicketActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class RenbevanTicketActivityBase : Hilt_RenbevanTicketActivityBase()
