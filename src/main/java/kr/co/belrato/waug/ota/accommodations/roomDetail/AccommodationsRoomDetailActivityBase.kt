package kr.co.belrato.waug.ota.accommodations.roomDetail

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [AccommodationRoomDetailActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class AccommodationsRoomDetailActivityBase : Hilt_AccommodationsRoomDetailActivityBase()
