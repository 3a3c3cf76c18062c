/*
 * Builds reservation detail screens in code by appending views to a given ViewGroup. The two
 * public methods, one for bank-deposit details and one for reservation info, place grey section
 * headers, bold titles, title/value cells and 1dp divider lines in order through private helpers.
 * A helper adds nothing when a value is null or blank. Each call only appends and never removes
 * existing children, so calling the same method twice on one parent shows the rows twice.
 */
package kr.co.belrato.waug.ticket.viewHolders

import android.app.Activity
import android.graphics.Typeface
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.renew.tickets.TicketDetailModel
import kr.co.belrato.waug.model.renew.tickets.TicketInfoModel
import kr.co.belrato.waug.ticket.views.WaugReservationDetailCellView
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.util.dpToPixel

class TicketViewHolders {
    companion object {
        /**
         * One shared instance, created lazily through SingletonHolder on first access.
         */
        val instance: TicketViewHolders by lazy { SingletonHolder.getInstance() }
    }

    private object SingletonHolder {
        private val instance = TicketViewHolders()
        fun getInstance() = instance
    }

    /**
     * Looks up the title from a string resource, then uses the String overload below.
     */
    private fun addDetailView(
        activity: Activity,
        group: ViewGroup,
        titleId: Int,
        value: CharSequence?,
        isDivider: Boolean
    ) {
        addDetailView(activity, group, activity.getString(titleId), value, isDivider)
    }

    private fun addDetailView(
        activity: Activity,
        group: ViewGroup,
        title: String,
        value: CharSequence?,
        isDivider: Boolean
    ) {
        // A null or whitespace-only value drops the whole row, including its title and divider.
        if (value == null) return
        if (value.trim().isEmpty()) return
        WaugReservationDetailCellView(activity).apply {
            setTitle(title)
            // Turns literal backslash-n pairs in the text into real line breaks, so a value like
            // A\nB appears on two lines; toString() also drops any styling the value carried.
            setValue(value.toString().replace("\\n", "\n"))
            setDivider(isDivider)
        }.also { group.addView(it) }
    }

    /**
     * Draws a 1dp line in white_e5 across the parent's width; with hasMargin it is inset by 10dp
     * on each side.
     */
    private fun addDividerView(activity: Activity, group: ViewGroup, hasMargin: Boolean=false) {
        View(activity).apply {
            LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1f.dpToPixel(activity)
            ).apply {
                if (hasMargin) {
                    marginStart = 10f.dpToPixel(activity)
                    marginEnd = 10f.dpToPixel(activity)
                }
            }.also { layoutParams = it }
            setBackgroundColor(ContextCompat.getColor(activity, R.color.white_e5))
        }.also { group.addView(it) }
    }

    /**
     * Adds a full-width bold 14sp section header on a white_f5 background, padded 13dp at the
     * sides and 15dp at the top and bottom.
     */
    private fun addHeaderView(activity: Activity, group: ViewGroup, title: String) {
        TextView(activity).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = title
            setBackgroundColor(ContextCompat.getColor(activity, R.color.white_f5))
            setTextColor(ContextCompat.getColor(activity, R.color.black_three))
            textSize = 14f
            setTypeface(null, Typeface.BOLD)
            setPadding(
                13f.dpToPixel(activity),
                15f.dpToPixel(activity),
                13f.dpToPixel(activity),
                15f.dpToPixel(activity)
            )
        }.also { group.addView(it) }
    }

    /**
     * When hasThickDivder is true, a full-width divider goes above the title; an inset divider is
     * always added below it.
     */
    private fun addTitleView(activity: Activity, group: ViewGroup, title: Spanned, hasThickDivder: Boolean) {
        if (hasThickDivder) addDividerView(activity, group)
        TextView(activity).apply {
            LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    13f.dpToPixel(activity),
                    15f.dpToPixel(activity),
                    13f.dpToPixel(activity),
                    15f.dpToPixel(activity)
                )
            }.also { layoutParams = it }
            text = title
            setTextColor(ContextCompat.getColor(activity, R.color.black_three))
            textSize = 14f
            setTypeface(null, Typeface.BOLD)
            // Added from inside apply, after its layout and text style are set.
            group.addView(this)
        }
        addDividerView(activity, group, true)
    }

    fun setBankDeposit(activity: Activity, parent: ViewGroup, ticketDetailModel: TicketDetailModel) {
        // Deposit details appear only when ticketType is exactly "wait"; any other type hides the
        // parent and adds no views.
        if (ticketDetailModel.ticketType == "wait") {
            parent.visibility = View.VISIBLE
            val headertitle = activity.getString(R.string.deposit_info)
            addHeaderView(activity, parent, headertitle)
            addDetailView(activity, parent, R.string.deposit_bank, ticketDetailModel.bankName, false)
            addDetailView(activity, parent, R.string.deposit_number, ticketDetailModel.bankNum, false)
            addDetailView(activity, parent, R.string.deposit_owner, ticketDetailModel.bankOwner, false)
            // The amount is formatted by Util.priceText from the ticket's currency symbol and
            // priceReal.
            addDetailView(
                activity,
                parent,
                R.string.deposit_price,
                Util.priceText(activity, ticketDetailModel.currencySymbol, ticketDetailModel.priceReal),
                false
            )
            // Only this last row, the due date, has a divider, which closes the section.
            addDetailView(activity, parent, R.string.deposit_due_date, ticketDetailModel.bankInputDate, true)
        } else parent.visibility = View.GONE
    }

    /**
     * The first info model gets the reservation-info header and every later one gets the
     * order-detail header. A model with no non-blank fields and no repeat groups is skipped
     * entirely, header included.
     */
    fun setReservationInfoView(activity: Activity, parent: ViewGroup, info: ArrayList<TicketInfoModel>) {
        info.forEachIndexed { index, infoModel ->
            val infoFields = ArrayList(infoModel.fields.filter { it.value.trim().isNotEmpty() })
            if (infoFields.isNotEmpty() || infoModel.repeatFields.isNotEmpty()) {
                val headertitle = if (index == 0) activity.getString(R.string.term_reservation_info) else activity.getString(R.string.order_detail_info)
                addHeaderView(activity, parent, headertitle)

                // Every row except the last gets a divider; with 3 fields, dividers follow the
                // first and second.
                infoFields.forEachIndexed { i, fieldModel ->
                    addDetailView(activity, parent, fieldModel.key, fieldModel.value, i != infoFields.size-1)
                }
                // Each repeat group is titled with the user label and its position plus one.
                // Because the position counts groups before blank ones are filtered out, a skipped
                // blank group leaves a gap: if group 0 is blank and group 1 is filled, the title
                // reads 2.
                infoModel.repeatFields.forEachIndexed { repeatindex, infoRepeatField ->
                    val filedlist = infoRepeatField.filter { it.value.trim().isNotEmpty() }
                    if (filedlist.isNotEmpty()) {
                        val user = HtmlCompat.fromHtml("${activity.getString(R.string.user)} ${repeatindex + 1}", HtmlCompat.FROM_HTML_MODE_LEGACY)
                        // Every group after the first position gets a full-width divider above its
                        // title, which separates consecutive users.
                        addTitleView(activity, parent, user, repeatindex != 0)
                        filedlist.forEachIndexed { i, fieldModel ->
                            addDetailView(activity, parent, fieldModel.key, fieldModel.value, i != filedlist.size - 1)
                        }
                    }
                }
            }
        }
    }
}
