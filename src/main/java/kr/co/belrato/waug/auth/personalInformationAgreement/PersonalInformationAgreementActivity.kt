/*
 * Hosts the personal information agreement screen as a standalone activity: launch starts it from
 * any context, and the screen's onFinish callback closes it.
 */
package kr.co.belrato.waug.auth.personalInformationAgreement

import agreePrivacy.PersonalInformationAgreementScreen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import waug.bases.extensions.setWaugContent

class PersonalInformationAgreementActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWaugContent {
            PersonalInformationAgreementScreen(onFinish = ::finish)
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, PersonalInformationAgreementActivity::class.java).apply {
                // Assigning flags replaces any existing ones, and NEW_TASK lets a non-Activity
                // context start this activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }
}
