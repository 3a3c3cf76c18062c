/*
 * Hosts the accommodations main screen. start() stores the service code in the "code" extra, and
 * onCreate reads it back. When the code is missing or empty, onCreate closes the activity;
 * otherwise it shows MainContent as Compose content.
 */
package kr.co.belrato.waug.ota.accommodations.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import waug.bases.extensions.setAppContent as setContent

class MinoZoActivity : AccommodationsMainActivityBase() {

    companion object Launcher {
        fun start(context: Context, serviceCode: String) {
            val intent = Intent(context, MinoZoActivity::class.java)
            intent.putExtra("code", serviceCode)
            // setFlags replaces any existing flags. NEW_TASK lets start() be called from a
            // non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // orEmpty turns a missing extra into an empty string, so the single isEmpty check covers
        // both cases.
        val serviceCode = intent.getStringExtra("code").orEmpty()

        if (serviceCode.isEmpty()) {
            finish()
            return
        }

        setContent {
            MainContent(serviceCode, this).Content()
        }
    }
}
