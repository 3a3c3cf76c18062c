/*
 * Runs a two-step app rating prompt: a first dialog asks whether the user likes the app, then a
 * positive or negative follow-up dialog sends them to the store, to email or to the FAQ. Whether
 * any dialog appears is decided by isShowDialog from ISO date-time strings and a login counter
 * kept in AppPreferences. Every follow-up button writes a 30- or 90-day suppression time, which
 * for the login type also resets the counter. The optional callback runs when the flow ends or is
 * skipped. One shared instance is reached through the companion object.
 */
package kr.co.belrato.waug.managers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.LocalDateTime
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.LayoutRes
import kr.co.belrato.waug.faq.FaqActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import settings2.AppPreferences

@SuppressLint("InflateParams")
class RateUsPopupManager {
    /**
     * Chooses which preference fields isShowDialog and the setNextDate methods read and write:
     * review uses only reviewSuppressUntil, login uses the counter, the next-check time and
     * loginSuppressUntil.
     */
    enum class PopupType {
        TYPE_REVIEW,
        TYPE_LOGIN;
    }

    private object SingletonHolder {
        val instance: RateUsPopupManager = RateUsPopupManager()
    }

    /**
     * Not a pure check: for TYPE_LOGIN it may increment the stored counter, so each call can
     * change state.
     */
    private fun isShowDialog(context: Context?, type: PopupType): Boolean {
        when (type) {
            PopupType.TYPE_REVIEW -> {
                val nextCheck = AppPreferences.getInstance(context).reviewSuppressUntil

                // An empty string means no suppression was ever stored. Otherwise the value was
                // written with LocalDateTime.toString, and parse throws if it was stored in
                // another format.
                return if (nextCheck.isEmpty()) {
                    true
                } else {
                    val currentTime = LocalDateTime.now()
                    val checkTime = LocalDateTime.parse(nextCheck)

                    // The prompt is allowed again only strictly after the stored time; at exactly
                    // that instant isAfter is false.
                    currentTime.isAfter(checkTime)
                }
            }

            PopupType.TYPE_LOGIN -> {
                // 평가 추천 데이터 확인하기
                val nextShowDate = AppPreferences.getInstance(context).loginSuppressUntil

                // Suppression is checked before counting, so logins during a suppression period
                // are not counted at all.
                if (nextShowDate.isNotEmpty()) {
                    val currentTime = LocalDateTime.now()
                    val checkTime = LocalDateTime.parse(nextShowDate)

                    if (currentTime.isBefore(checkTime)) {
                        return false
                    }
                }

                // 다음 확인 날짜 확인하기
                val nextCheckDate = AppPreferences.getInstance(context).loginNextCheck

                // Empty means counting has not started, either on first use or after a setNextDate
                // method cleared it, so this login counts at once.
                if (nextCheckDate.isEmpty()) {
                    // 최초 기록
                    increaseLoginCount(context)
                } else {
                    val currentTime = LocalDateTime.now()
                    val checkTime = LocalDateTime.parse(nextCheckDate)

                    // 다음 확인 날짜가 경과되면
                    if (currentTime.isAfter(checkTime)) {
                        increaseLoginCount(context)
                    }
                }

                // Once the count reaches 5, every later call returns true until a setNextDate
                // method resets the counter.
                return AppPreferences.getInstance(context).loginCount >= 5
            }
        }
    }

    /**
     * Stamps the next check one day after this increment, which is what spaces the counted logins.
     */
    private fun increaseLoginCount(context: Context?) {
        AppPreferences.getInstance(context).loginCount++

        AppPreferences.getInstance(context).loginNextCheck =
            LocalDateTime.now().plusDays(1).toString()
    }

    /**
     * For login it also clears the count and next-check time, so after the suppression ends
     * counting restarts from zero.
     */
    private fun setNextDateAfter30Days(context: Context?, type: PopupType) {
        when (type) {
            PopupType.TYPE_REVIEW -> {
                AppPreferences.getInstance(context).reviewSuppressUntil =
                    LocalDateTime.now().plusDays(30).toString()
            }

            PopupType.TYPE_LOGIN -> {
                AppPreferences.getInstance(context).apply {
                    loginCount = 0
                    loginNextCheck = ""
                    loginSuppressUntil =
                        LocalDateTime.now().plusDays(30).toString()
                }
            }
        }
    }

    /**
     * Same as the 30-day variant but with a 90-day suppression.
     */
    private fun setNextDateAfter90Days(context: Context?, type: PopupType) {
        when (type) {
            PopupType.TYPE_REVIEW -> {
                AppPreferences.getInstance(context).reviewSuppressUntil =
                    LocalDateTime.now().plusDays(90).toString()
            }

            PopupType.TYPE_LOGIN -> {
                AppPreferences.getInstance(context).apply {
                    loginCount = 0
                    loginNextCheck = ""
                    loginSuppressUntil =
                        LocalDateTime.now().plusDays(90).toString()
                }
            }
        }
    }

    /**
     * Entry point gated by TYPE_LOGIN. A destroyed activity returns without invoking the callback,
     * whereas a closed gate invokes it.
     */
    fun showRateUsDialog(activity: Activity, callback: (() -> Unit)? = null) {
        if (activity.isDestroyed) {
            return
        }

        if (!isShowDialog(activity, PopupType.TYPE_LOGIN)) {
            callback?.invoke()
            return
        }

        val alert = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(LayoutRes.dialog_rate_us, null, false)

        alert.setView(view)
        val dialog = alert.create()

        val good_btn = view.findViewById<TextView>(IdRes.btn_good)
        good_btn.setOnClickListener {
            // 좋은 경우
            dialog.dismiss()
            // The follow-up dialog is passed TYPE_LOGIN, so its own gate runs again. The count is
            // already at least 5, so it still passes.
            showRateUsGoodDialog(activity = activity, PopupType.TYPE_LOGIN, callback = callback)
            FBSendEvent.getInstance().sendEvent("rate_us_good_click")
        }

        val bad_btn = view.findViewById<TextView>(IdRes.btn_bad)
        bad_btn.setOnClickListener {
            // 좋지 않은 경우
            dialog.dismiss()
            showRateUsBadDialog(activity = activity, PopupType.TYPE_LOGIN, callback = callback)
            FBSendEvent.getInstance().sendEvent("rate_us_bad_click")
        }

        // Touching outside is blocked, but the back key still cancels. Cancelling runs the
        // callback without writing any suppression, so the prompt shows again on the next gated
        // call.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { callback?.invoke() }
        dialog.show()

        FBSendEvent.getInstance().sendEvent("rate_us_popup_open")
    }

    // 평가 추천
    fun showRateUsGoodDialog(
        activity: Activity,
        type: PopupType = PopupType.TYPE_REVIEW,
        callback: (() -> Unit)? = null
    ) {
        // Defaults to TYPE_REVIEW when called directly, so it then uses only reviewSuppressUntil
        // for gating.
        if (activity.isDestroyed) {
            return
        }

        if (!isShowDialog(activity, type)) {
            callback?.invoke()
            return
        }

        val alert = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(LayoutRes.dialog_rate_us_good, null, false)

        alert.setView(view)
        val dialog = alert.create()

        val ok_btn = view.findViewById<TextView>(IdRes.btn_ok)
        ok_btn.setOnClickListener {
            // 평가 하기
            dialog.dismiss()

            // Rating leads to the longer 90-day suppression, while "later" gives 30 days.
            ActivityUtil.openUrl(activity, "market://details?id=com.example.app")

            setNextDateAfter90Days(activity, type)

            callback?.invoke()

            FBSendEvent.getInstance().sendEvent("rate_us_good_rating_click")
        }

        val cancel_btn = view.findViewById<TextView>(IdRes.btn_later)
        cancel_btn.setOnClickListener {
            // 추후에
            dialog.dismiss()

            setNextDateAfter30Days(activity, type)

            callback?.invoke()

            FBSendEvent.getInstance().sendEvent("rate_us_good_later_click")
        }

        // Not cancelable, so only the two buttons close it. Each one writes a suppression before
        // running the callback.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun showRateUsBadDialog(
        activity: Activity,
        type: PopupType = PopupType.TYPE_REVIEW,
        callback: (() -> Unit)? = null
    ) {
        if (activity.isDestroyed) {
            return
        }

        if (!isShowDialog(activity, type)) {
            callback?.invoke()
            return
        }

        val alert = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(LayoutRes.dialog_rate_us_bad, null, false)

        alert.setView(view)

        val dialog = alert.create()

        val ok_btn = view.findViewById<TextView>(IdRes.btn_ok)
        ok_btn.setOnClickListener {
            // 의견 보내기
            dialog.dismiss()

            // Starting the email activity throws if no app handles the intent. Catching it lets
            // the suppression and callback still run.
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_SENDTO,
                        Uri.parse("mailto:support@mail.example")
                    )
                )
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            setNextDateAfter90Days(activity, type)

            callback?.invoke()

            FBSendEvent.getInstance().sendEvent("rate_us_bad_opinion_click")
        }

        val later_btn = view.findViewById<TextView>(IdRes.btn_faq)
        later_btn.setOnClickListener {
            // FAQ 보기
            dialog.dismiss()

            // The FAQ and "no" choices both give 30 days; only sending an opinion gives 90.
            FaqActivity.start(activity, "SHOW_FAQ_TYPE_FRAGMENT")

            setNextDateAfter30Days(activity, type)

            callback?.invoke()

            FBSendEvent.getInstance().sendEvent("rate_us_bad_faq_click")
        }

        val no_btn = view.findViewById<TextView>(IdRes.btn_no)
        no_btn.setOnClickListener {
            // 아니요
            dialog.dismiss()

            setNextDateAfter30Days(activity, type)

            callback?.invoke()

            FBSendEvent.getInstance().sendEvent("rate_us_bad_no_click")
        }

        // Like the positive dialog, only its three buttons can close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    companion object {
        /**
         * Lazily delegates to the holder's instance. The JvmName lets Java callers reach it as
         * sharedInstance.
         */
        val instance: RateUsPopupManager by lazy { SingletonHolder.instance }
        @JvmName("sharedInstance") fun getInstance(): RateUsPopupManager = instance
    }
}
