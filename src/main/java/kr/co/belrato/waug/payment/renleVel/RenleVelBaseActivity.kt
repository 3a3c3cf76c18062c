package kr.co.belrato.waug.payment.renleVel

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [RenleVelActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class RenleVelBaseActivity : Hilt_RenleVelBaseActivity()
