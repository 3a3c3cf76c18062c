/*
 * Decides whether to show a rate-us prompt and takes the user through it, with the schedule kept
 * in LoginPreferences. showRateUsDialog asks the first, login-gated question. A good or bad answer
 * hands off to showRateUsGoodDialog or showRateUsBadDialog with the same type; those two can also
 * be called directly with the review type. Each dialog first asks isShowDialog. If the answer is
 * no, onComplete runs at once; otherwise it runs after a button or cancel. Buttons reschedule
 * through setNextDateAfter30Days or setNextDateAfter90Days, which store date strings that
 * isShowDialog later reads back with LocalDateTime.parse.
 */
package kr.co.belrato.waug.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.LocalDateTime
import kr.co.belrato.waug.R
import kr.co.belrato.waug.faq.FaqActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent

/**
 * The dialog views are inflated with a null root because they get no parent until the dialog
 * attaches them.
 */
@SuppressLint("InflateParams")
class RateUsUtil {

    /**
     * Picks which preference keys the scheduling uses: review uses only its next date, while login
     * uses a postpone date, a check date and a count.
     */
    enum class DialogType {
        TYPE_REVIEW,
        TYPE_LOGIN
    }

    /**
     * Holds the shared instance; the companion's lazy instance just returns it.
     */
    private object Holder {
        val INSTANCE = RateUsUtil()
    }

    companion object {
        val instance by lazy {
            Holder.INSTANCE
        }
    }

    // Review dialogs wait for their next date; login dialogs also need at least 5 counted login days.
    private fun isShowDialog(activity: Activity, type: DialogType): Boolean {
        when (type) {
            DialogType.TYPE_REVIEW -> {
                LoginPreferences.getInstance(activity).reviewNextDate.also {
                    // An empty string means no date was ever stored, so the first check shows the
                    // dialog.
                    return if (it.isEmpty()) {
                        true
                    } else {
                        LocalDateTime.now().isAfter(LocalDateTime.parse(it))
                    }
                }
            }

            DialogType.TYPE_LOGIN -> {
                LoginPreferences.getInstance(activity).loginPostponeDate.also {
                    // While a postpone date lies in the future, the method returns before
                    // counting, so no login days are counted during a postponement.
                    if (it.isNotEmpty()) {
                        if (LocalDateTime.now().isBefore(LocalDateTime.parse(it))) {
                            return false
                        }
                    }
                }

                // This check has a side effect. The first call on a day raises the count, and
                // later calls that day find a future check date and add nothing. So when
                // showRateUsDialog leads into a follow-up dialog, the second check does not count
                // the day again.
                LoginPreferences.getInstance(activity).loginCheckDate.also {
                    if (it.isEmpty()) {
                        increaseLoginCount(activity)
                    } else {
                        if (LocalDateTime.now().isAfter(LocalDateTime.parse(it))) {
                            increaseLoginCount(activity)
                        }
                    }
                }

                // Example: one call on each of five days gives counts 1 to 5, so the fifth day
                // returns true. After a reset the count starts again from 0.
                return LoginPreferences.getInstance(activity).loginCount >= 5
            }
        }
    }

    // Counts at most one login per day by moving the check date to tomorrow.
    private fun increaseLoginCount(activity: Activity) {
        LoginPreferences.getInstance(activity).let {
            it.loginCount++
        }

        LoginPreferences.getInstance(activity).let {
            // The string form is what isShowDialog parses back, so it must stay in a format
            // LocalDateTime.parse accepts.
            it.loginCheckDate = DateTimeUtil.getDateTimeTomorrow().toString()
        }
    }

    /**
     * Used for deferring answers. For the login type it clears the count and check date and sets a
     * postpone date, so counting restarts only after 30 days and the prompt can come back no
     * sooner than the fifth counted day after that.
     */
    private fun setNextDateAfter30Days(activity: Activity, type: DialogType) {
        when (type) {
            DialogType.TYPE_REVIEW -> {
                LoginPreferences.getInstance(activity).let {
                    it.reviewNextDate = DateTimeUtil.getDateTimeAfter30Days().toString()
                }
            }

            DialogType.TYPE_LOGIN -> {
                LoginPreferences.getInstance(activity).let {
                    it.loginCount = 0
                }

                LoginPreferences.getInstance(activity).let {
                    it.loginCheckDate = ""
                }

                LoginPreferences.getInstance(activity).let {
                    it.loginPostponeDate = DateTimeUtil.getDateTimeAfter30Days().toString()
                }
            }
        }
    }

    /**
     * Used when the user acts on the prompt. It makes the same resets as the 30-day version, but
     * with a 90-day wait.
     */
    private fun setNextDateAfter90Days(activity: Activity, type: DialogType) {
        when (type) {
            DialogType.TYPE_REVIEW -> {
                LoginPreferences.getInstance(activity).let {
                    it.reviewNextDate = DateTimeUtil.getDateTimeAfter90Days().toString()
                }
            }

            DialogType.TYPE_LOGIN -> {
                LoginPreferences.getInstance(activity).let {
                    it.loginCount = 0
                }

                LoginPreferences.getInstance(activity).let {
                    it.loginCheckDate = ""
                }

                LoginPreferences.getInstance(activity).let {
                    it.loginPostponeDate = DateTimeUtil.getDateTimeAfter90Days().toString()
                }
            }
        }
    }

    /**
     * A destroyed activity returns without calling onComplete, so the caller then gets no
     * callback.
     */
    fun showRateUsDialog(activity: Activity, onComplete: () -> Unit) {
        if (activity.isDestroyed) {
            return
        }

        if (!isShowDialog(activity, DialogType.TYPE_LOGIN)) {
            onComplete.invoke()
            return
        }

        AlertDialog.Builder(activity).also {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.dialog_rate_us, null, false)
            it.setView(view)
            val dialog = it.create()

            // The first dialog is dismissed before the follow-up opens, so only one is on screen,
            // and the follow-up takes over onComplete.
            view.findViewById<TextView>(R.id.btn_good).setOnClickListener {
                dialog.dismiss()
                showRateUsGoodDialog(activity, DialogType.TYPE_LOGIN, onComplete)
                FBSendEvent.getInstance().sendEvent("rate_us_good_click")
            }

            view.findViewById<TextView>(R.id.btn_bad).setOnClickListener {
                dialog.dismiss()
                showRateUsBadDialog(activity, DialogType.TYPE_LOGIN, onComplete)
                FBSendEvent.getInstance().sendEvent("rate_us_bad_click")
            }

            // Back press runs onComplete but stores no new dates, so the schedule stays as
            // isShowDialog left it and the prompt can show again at the next check.
            dialog.setOnCancelListener { onComplete.invoke() }
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            FBSendEvent.getInstance().sendEvent("rate_us_popup_open")
        }
    }

    /**
     * The default type is review. showRateUsDialog passes login, so this answer reschedules the
     * login keys instead of the review date.
     */
    fun showRateUsGoodDialog(
        activity: Activity,
        type: DialogType = DialogType.TYPE_REVIEW,
        onComplete: () -> Unit
    ) {
        if (activity.isDestroyed) {
            return
        }

        if (!isShowDialog(activity, type)) {
            onComplete.invoke()
            return
        }

        AlertDialog.Builder(activity).also {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.dialog_rate_us_good, null, false)
            it.setView(view)
            val dialog = it.create()

            view.findViewById<TextView>(R.id.btn_now).setOnClickListener {
                dialog.dismiss()
                // If no activity handles the market URI, startActivity throws. The catch lets the
                // schedule update and onComplete below still run.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.app")
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                setNextDateAfter90Days(activity, type)
                onComplete.invoke()
                FBSendEvent.getInstance().sendEvent("rate_us_good_rating_click")
            }

            view.findViewById<TextView>(R.id.btn_late).setOnClickListener {
                dialog.dismiss()
                setNextDateAfter30Days(activity, type)
                onComplete.invoke()
                FBSendEvent.getInstance().sendEvent("rate_us_good_later_click")
            }

            // Neither back press nor an outside touch closes it, so onComplete is only reached
            // through one of its two buttons.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    fun showRateUsBadDialog(
        activity: Activity,
        type: DialogType = DialogType.TYPE_REVIEW,
        onComplete: () -> Unit
    ) {
        if (activity.isDestroyed) {
            return
        }

        if (!isShowDialog(activity, type)) {
            onComplete.invoke()
            return
        }

        AlertDialog.Builder(activity).also {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.dialog_rate_us_bad, null, false)
            it.setView(view)
            val dialog = it.create()

            view.findViewById<TextView>(R.id.btn_now).setOnClickListener {
                dialog.dismiss()
                // If no app can handle the mailto URI this throws, and the catch keeps the
                // rescheduling and callback going.
                try {
                    activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help@service.example")))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                setNextDateAfter90Days(activity, type)
                onComplete.invoke()
                FBSendEvent.getInstance().sendEvent("rate_us_bad_opinion_click")
            }

            view.findViewById<TextView>(R.id.btn_faq).setOnClickListener {
                dialog.dismiss()
                // Choosing the FAQ counts as deferring, so the wait is 30 days, not the 90 used
                // for writing in.
                FaqActivity.launch(activity, "SHOW_FAQ_TYPE_FRAGMENT")
                setNextDateAfter30Days(activity, type)
                onComplete.invoke()
                FBSendEvent.getInstance().sendEvent("rate_us_bad_faq_click")
            }

            view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
                dialog.dismiss()
                setNextDateAfter30Days(activity, type)
                onComplete.invoke()
                FBSendEvent.getInstance().sendEvent("rate_us_bad_no_click")
            }

            // Back press closes it as the cancel button does.
            dialog.setOnCancelListener {
                // Rescheduling here as well means dismissing by back press still pushes the prompt
                // back 30 days.
                setNextDateAfter30Days(activity, type)
                onComplete.invoke()
            }
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }
}
