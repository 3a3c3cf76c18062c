package kr.co.belrato.waug.util

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import kr.co.belrato.core.data.model.response.areas.AreaDetailDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.models.getDayOfWeekText
import kr.co.belrato.waug.extensions.models.getTemperatureText
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

/** The dialogs of the older XML screens; one shared instance. */
class DialogUtil private constructor() {

    companion object {
        private val shared: DialogUtil by lazy { DialogUtil() }

        @get:JvmName("sharedInstance")
        val instance: DialogUtil get() = shared

        @JvmStatic
        fun getInstance(): DialogUtil = shared
    }

    /** An optional update: "update" runs [onUpdate]; "later" (or closing the dialog) runs [onLater]. */
    fun showNewVersionDialog(activity: Activity, onUpdate: () -> Unit, onLater: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.dialog_new_version_message)
            .setPositiveButton(R.string.dialog_update) { _, _ -> onUpdate() }
            .setNegativeButton(R.string.dialog_update_later) { _, _ -> onLater() }
            .setOnCancelListener { onLater() }
            .show()
    }

    /** A forced update to [versionName]: the dialog can't be closed, its only button runs [onUpdate]. */
    fun showForcedUpdateDialog(activity: Activity, versionName: String, onUpdate: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.dialog_forced_update_message, versionName))
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_update) { _, _ -> onUpdate() }
            .show()
    }

    /**
     * A message with a confirm button ([confirmText]) that runs [onConfirm]; with [onCancel] it also
     * has a cancel button that runs it.
     */
    fun showMessageDialog(
        context: Context,
        message: String,
        @StringRes confirmText: Int = R.string.confirm,
        onConfirm: () -> Unit = {},
        onCancel: (() -> Unit)? = null,
    ) {
        if (context is Activity && context.isFinishing) return
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }
            .also { builder ->
                onCancel?.let { cancel -> builder.setNegativeButton(R.string.cancel) { _, _ -> cancel() } }
            }
            .show()
    }

    /** [showMessageDialog] with the message given as a string resource. */
    fun showMessageDialog(
        context: Context,
        @StringRes message: Int,
        @StringRes confirmText: Int = R.string.confirm,
        onConfirm: () -> Unit = {},
        onCancel: (() -> Unit)? = null,
    ) {
        showMessageDialog(context, context.getString(message), confirmText, onConfirm, onCancel)
    }

    /**
     * [message] with a confirm button that runs [positiveAction] and a cancel button that runs
     * [negativeAction].
     */
    fun showMessageDialog(
        context: Context,
        message: String,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit,
    ) {
        showMessageDialog(context, message, R.string.confirm, positiveAction, negativeAction)
    }

    /**
     * [message] with a [positiveText] button that runs [positiveAction] and a [negativeText] button
     * that runs [negativeAction].
     */
    fun showMessageDialog(
        context: Context,
        @StringRes message: Int,
        @StringRes positiveText: Int,
        @StringRes negativeText: Int,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit,
    ) {
        if (context is Activity && context.isFinishing) return
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> positiveAction() }
            .setNegativeButton(negativeText) { _, _ -> negativeAction() }
            .show()
    }

    /**
     * The chosen room can't be booked any more; the retry button runs [onRetry] (the screen asks
     * for the rates again), closing the dialog does nothing.
     */
    fun showWausUnavailableToBookingDialog(context: Context, onRetry: () -> Unit) {
        if (context is Activity && context.isFinishing) return
        AlertDialog.Builder(context)
            .setMessage(R.string.msg_waus_unavailable_to_booking)
            .setPositiveButton(R.string.waus_retry) { _, _ -> onRetry() }
            .show()
    }

    /** What the stay bookings list shows and how its tabs sort it; the only button closes it. */
    fun showWausBookingsInfo(activity: Activity) {
        showMessageDialog(activity, R.string.msg_waus_bookings_info)
    }

    /**
     * The order can't be paid: shows [customMessage], or the default text when it is empty. The
     * only button runs [onConfirm]; closing the dialog any other way does nothing.
     */
    fun showUnavailableOrderDialog(activity: Activity, customMessage: String, onConfirm: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(customMessage.ifEmpty { activity.getString(R.string.dialog_unavailable_order_message) })
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm() }
            .show()
    }

    /**
     * The rooms charge [extraPersonFee] for extra guests on site: "confirm" runs [onConfirm] (the
     * payment goes on), "cancel" or closing the dialog does nothing.
     */
    fun showExtraPersonFeeDialog(activity: Activity, extraPersonFee: Double, onConfirm: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.dialog_extra_person_fee_message, extraPersonFee))
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** The cart's payment can't take Renbevan items alone: the member is told to add another item. */
    fun showOnlySelectedRenbevan(activity: Activity) {
        showMessageDialog(activity, R.string.cart_only_selected_renbevan)
    }

    /** A checked Renbevan item is past its payment deadline, so the cart can't be paid. */
    fun showRenbevanExpiredPayment(activity: Activity) {
        showMessageDialog(activity, R.string.cart_renbevan_expired_payment)
    }

    /**
     * Asks for the reason of cancelling a reservation: "confirm" runs [onConfirm] with the text
     * typed (blank when nothing was typed); "cancel" or closing the dialog does nothing.
     */
    fun showCancelReservationDialog(activity: Activity, onConfirm: (String) -> Unit) {
        if (activity.isFinishing) return
        val reason = android.widget.EditText(activity).apply {
            setHint(R.string.dialog_cancel_reservation_reason_hint)
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.dialog_cancel_reservation_message)
            .setView(reason)
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm(reason.text.toString().trim()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Asks to cancel a Korean-train reservation, telling the cancellation fee [cancellationFeeText]:
     * "confirm" runs [onConfirm]; "cancel" or closing the dialog does nothing.
     */
    fun showRenbevanCancelReservationDialog(activity: Activity, cancellationFeeText: String, onConfirm: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(String.format(FBRemoteConfig.instance.msgRenbevanCancelReservation.content, cancellationFeeText))
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Asks to cancel a rental-car reservation, telling the cancellation fee [cancellationFeeText]:
     * "confirm" runs [onConfirm]; "cancel" or closing the dialog does nothing.
     */
    fun showRentalCarCancelReservationDialog(activity: Activity, cancellationFeeText: String, onConfirm: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(String.format(FBRemoteConfig.instance.msgRentalCarCancelReservationFee.content, cancellationFeeText))
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Tells that the rental-car reservation has been cancelled; "confirm" runs [onConfirm]. */
    fun showRentalCarCancelledReservationDialog(activity: Activity, onConfirm: () -> Unit) {
        showCancelledReservationDialog(activity, onConfirm)
    }

    /** Tells that the reservation has been cancelled; "confirm" runs [onConfirm]. */
    fun showCancelledReservationDialog(activity: Activity, onConfirm: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.dialog_cancelled_reservation_message)
            .setCancelable(false)
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm() }
            .show()
    }

    /** Offers to install the wallet app: "confirm" runs [onInstall]; "cancel" does nothing. */
    fun showInstallWalletDialog(activity: Activity, onInstall: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.dialog_install_wallet_message)
            .setPositiveButton(R.string.confirm) { _, _ -> onInstall() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Offers to add the voucher to the wallet app: "confirm" runs [onAdd]; "cancel" does nothing. */
    fun showAddWalletDialog(activity: Activity, onAdd: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.dialog_add_wallet_message)
            .setPositiveButton(R.string.confirm) { _, _ -> onAdd() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** The week's forecast of an area, one row per day: its date, day of the week and temperature. */
    fun showForecastDialog(activity: Activity, weeklyWeatherInfo: List<AreaDetailDTO.WeeklyWeatherInfo>) {
        if (activity.isFinishing) return
        val days = weeklyWeatherInfo.map { weather ->
            "${weather.date} ${weather.getDayOfWeekText()}  ${weather.getTemperatureText(activity)}"
        }
        AlertDialog.Builder(activity)
            .setItems(days.toTypedArray(), null)
            .setPositiveButton(R.string.confirm, null)
            .show()
    }

    /**
     * Asks for consent to marketing push: "confirm" runs [onConfirm], "cancel" runs [onCancel]; when
     * [isCancelable], closing the dialog any other way runs [onCancel] too.
     */
    fun showMarketingDialog(activity: Activity, isCancelable: Boolean, onConfirm: () -> Unit, onCancel: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.receive_marketing_title)
            .setMessage(R.string.receive_marketing_notice)
            .setCancelable(isCancelable)
            .setPositiveButton(R.string.receive_marketing_confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.receive_marketing_cancel) { _, _ -> onCancel() }
            .setOnCancelListener { onCancel() }
            .show()
    }

    /** Tells that marketing push was accepted on [acceptDate]. */
    fun showMarketingConfirmDialog(activity: Activity, acceptDate: String) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.receive_marketing_result_title)
            .setMessage(activity.getString(R.string.receive_marketing_result_message) + "\n(" + acceptDate + ")")
            .setPositiveButton(R.string.receive_marketing_confirm, null)
            .show()
    }
}
