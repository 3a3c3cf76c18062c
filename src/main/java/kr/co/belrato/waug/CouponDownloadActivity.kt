/*
 * Opens from either a deep link or an explicit start call, reads a comma-separated coupon code
 * string, and after sign-in asks CouponDownloadViewModel to submit it. The activity observes three
 * LiveData fields of the view model: a success message or an error each ends in a dialog or toast
 * and then finish, while the code list goes to analytics once. The codesLogged flag and the view
 * model's isRequested flag keep the logging and the request from repeating when the activity is
 * recreated.
 */
package kr.co.belrato.waug

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import analytics.AnalyticsLogger as AnalyticsLoggerProvider
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.showSystemAlertDialog

@AndroidEntryPoint(BaseActivity::class)
class CouponDownloadActivity : Hilt_CouponDownloadActivity() {

    private val viewModel: CouponDownloadViewModel by viewModels()
    private var couponCode: String? = null
    private var codesLogged = false

    companion object {
        const val EXTRA_COUPON_CODE = "couponCode"
        private const val STATE_CODES_LOGGED = "codesLogged"

        fun start(context: Context, couponCode: String) {
            val intent = Intent(context, CouponDownloadActivity::class.java)
            intent.putExtra(EXTRA_COUPON_CODE, couponCode)
            // A context that is not an Activity, such as the application context, needs NEW_TASK
            // to start an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK  // Set the FLAG_ACTIVITY_NEW_TASK flag
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LiveData replays its latest value to a new observer, so without this restored flag a
        // rotation after success would log the same codes again.
        codesLogged = savedInstanceState?.getBoolean(STATE_CODES_LOGGED) == true

        // 딥링크로 들어온 경우 마지막 경로 세그먼트, 없으면 codes 파라미터 사용
        couponCode = if (intent.action == Intent.ACTION_VIEW) {
            // A link whose path ends in /ABC yields ABC; the codes query parameter is read only
            // when the path has no segments.
            intent.data?.lastPathSegment ?: intent.data?.getQueryParameter("codes")
        } else {
            intent.getStringExtra(EXTRA_COUPON_CODE)
        }

        // codes가 없는 경우 종료
        if (couponCode.isNullOrEmpty()) {
            finish()
            return
        }

        // 로그인 확인 후 쿠폰 다운로드 요청
        checkSignIn({
            couponCode?.let { couponDownload(it) }
        })
    }

    private fun couponDownload(couponCode: String) {
        // couponDownload is reached from the checkSignIn callback and from onSuccessToSignIn; each
        // call adds observers, but isRequested below keeps the request itself from going out
        // twice.
        viewModel.downloadCouponEvent.observe(
            this
        ) { message: String ->
            showSystemAlertDialog(this, message) { _: DialogInterface?, _: Int -> finish() }
        }
        viewModel.downloadCouponFailEvent
            .observe(
                this
            ) { errorModel: ErrorResponseDTO ->
                if (errorModel.statusCode == 401) {
                    ToastUtils.showToast(this, R.string.session_expired)
                    AuthManager.logout(this)
                    finish()
                } else if (errorModel.error.errorCode == "112") {
                    showSystemAlertDialog(
                        this,
                        errorModel.error.message
                    ) { _: DialogInterface?, _: Int -> finish() }
                } else {
                    showSystemAlertDialog(
                        this,
                        getString(R.string.goods_coupon_failed)
                    ) { _: DialogInterface?, _: Int -> finish() }
                }
            }
        viewModel.couponCodes.observe(this) { codes: Array<String> ->
            if (!codesLogged) {
                codesLogged = true
                AnalyticsLoggerProvider.get().logCouponCodes(codes)
            }
        }
        // The view model outlives a recreation, so a retained one already holds the request's
        // result; a new one (first start or after process death) sends it.
        if (!viewModel.isRequested) {
            viewModel.isRequested = true
            viewModel.requestDownloadCoupon(couponCode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_CODES_LOGGED, codesLogged)
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than RESULT_CANCELED counts as signed in; a null code at this point
        // simply closes the activity.
        if (result.resultCode != RESULT_CANCELED) {
            couponCode?.let { couponDownload(it) } ?: run { finish() }
        } else {
            finish()
        }
    }
}
