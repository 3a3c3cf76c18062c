/*
 * Shows the company information screen with the address, mail-order business declaration and phone
 * number read from RemoteConfigRepository while the content is set in onCreate; the screen's
 * onFinish closes this activity.
 */
package kr.co.belrato.waug.main.mypage.companyInfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import waug.bases.extensions.setAppContent
import app.remoteconfig.RemoteConfigRepository
import companyInfo.CompanyInfoScreen

class CompanyInfoActivity : AppBaseActivity() {

    companion object Navigator {
        /**
         * Adds no intent flags, unlike the starters of the coupon and FAQ activities.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CompanyInfoActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAppContent {
            // The values are fetched from the shared RemoteConfigRepository instance here rather
            // than kept in fields of the activity.
            CompanyInfoScreen(
                companyAddress = RemoteConfigRepository.instance.getCompanyAddress(),
                businessDeclaration = RemoteConfigRepository.instance.getMailOrderBusinessDeclaration(),
                companyPhoneNumber = RemoteConfigRepository.instance.getCompanyPhoneNumber(),
                onFinish = ::finish,
            )
        }
    }

}
