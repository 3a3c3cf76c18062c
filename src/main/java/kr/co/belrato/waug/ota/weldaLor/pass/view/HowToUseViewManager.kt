/*
 * These extension functions fill a ticket "how to use" section from a ticket type string, once for
 * the booking detail screen and once for the payment screen. Both screen functions first set
 * screen-specific header, spacing and margins. For MPASS, ETK, TICKETLESS and TOD they then call
 * bindCommonData, which resets the shared views, and add type-specific views after it. PAH is
 * bound entirely inside each screen function, and any other type, including null, hides the whole
 * section. The booking variant wires buttons to the caller's callbacks, while the payment variant
 * hides those buttons and takes no callbacks.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.view

import android.text.SpannableString
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams

import databinding.HowToUseBinding

import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.header.setView
import kr.co.belrato.waug.components.table.initView
import kr.co.belrato.waug.components.table.adapters.TableTextContentsListAdapter
import kr.co.belrato.waug.extensions.utils.applyBullet
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.getStyledText
import kr.co.belrato.waug.temp.toUseDateText

import views.bindText
import views.updateEnabled

/**
 * Puts the shared views into the base state used by the single-section ticket types: root visible,
 * with the option button, PAH second section, TOD tables and sub-guide all hidden, and only the
 * type label and guide text set. Callers must show any extra views only after this call, since it
 * hides them again. For example, TOD shows layoutTod and MPASS shows btnTicketOption afterwards.
 */
fun HowToUseBinding.bindCommonData(
    optionType: String,
    guideMessage: String
) {
    this.root.visibility = VISIBLE
    this.btnTicketOption.visibility = GONE
    this.layoutPahExtra.visibility = GONE
    this.layoutTod.visibility = GONE

    this.txtTicketOptionType.text = optionType

    this.txtTicketOptionGuide.text = guideMessage
    this.txtTicketOptionSubGuide.visibility = GONE
}

/**
 * Binds the section for the booking detail screen, where buttons are active and call back into the
 * caller. With the defaults, ticketType "" matches no branch and the section is hidden. isEnabled
 * is applied only to the voucher download buttons in the PAH branch. validityDuration is read only
 * for continuous PAH.
 */
fun HowToUseBinding.bindDataInBookingDetail(
    showCtrCode: Boolean = false,
    isContinuous: Boolean = false,
    validityDuration: String = "",
    ticketType: String? = "",
    isEnabled: Boolean = false,
    onClickRailPlanner: () -> Unit,
    onClickActiveTicket: () -> Unit,
    onClickVoucherDownload: () -> Unit
) {

    val context = root.context

    // Unlike the payment variant, the header is shown with a title and the top spacer is visible.
    // The PAH payment notice is hidden here because the payment variant may have shown it.
    this.layoutHeader.setView(context.getString(R.string.goods_howtouse))
    this.viewTopSpace.visibility = VISIBLE
    this.viewPahPaymentNotice.visibility = GONE

    // The type label keeps a fixed top margin on this screen whatever the ticket type. The payment
    // variant computes the margin instead.
    this.txtTicketOptionType.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
        topMargin = context.resources.getDimensionPixelSize(R.dimen.dp_20)
    }

    // Exact, case-sensitive string match, so an unlisted value or null falls through to the else
    // branch.
    when (ticketType) {
        "MPASS" -> {
            bindCommonData(optionType = context.getString(R.string.term_mobile_pass),
                guideMessage = context.getString(R.string.msg_mobile_pass_guide)
            )
            // Only MPASS turns the base-state option button back on here, so that it opens the
            // rail planner through the callback.
            this.btnTicketOption.run {
                visibility = VISIBLE
                text = context.getString(R.string.view_on_railPlanner)
                clicksDelay().subscribe {
                    onClickRailPlanner()
                }
            }
        }

        "ETK" -> {
            bindCommonData(optionType = context.getString(R.string.term_mobile_ticket),
                guideMessage = context.getString(R.string.msg_mobile_ticket_guide)
            )
        }


        "TICKETLESS" -> {
            bindCommonData(
                optionType = context.getString(R.string.term_passport_pnr),
                guideMessage = context.getString(R.string.msg_passport_pnr_guide)
            )
        }

        "TOD" -> {
            bindCommonData(
                optionType = context.getString(R.string.term_get_ticket_in_departure),
                guideMessage = context.getString(R.string.msg_get_ticket_in_departure_guide)
            )
            // Re-shown after bindCommonData hid it. The four tables below fill this container.
            this.layoutTod.visibility = VISIBLE

            // Table built from one titled block whose four strings are the unmanned ticketing
            // steps. The title is passed empty.
            layoutUnmannedTicket.initView(
                title = "",
                infos = listOf(
                    TableTextContentsListAdapter.Info(
                        subTitle = context.getString(R.string.term_unmanned_ticketing),
                        listOf(
                            context.getString(R.string.tod_unmanned_ticket_prepare),
                            context.getString(R.string.tod_unmanned_ticket_select),
                            context.getString(R.string.tod_unmanned_ticket_buy),
                            context.getString(R.string.tod_unmanned_ticket_go_printer)
                        )
                    )
                )
            )

            // Untitled block whose items use a small dot drawable, and each row's text is restyled
            // by the replacer function. The ticket office extra table below repeats this styling,
            // so changes to it need to be made in both places.
            layoutUnmannedTicketExtra.initView(
                title = "",
                infos = listOf(
                    TableTextContentsListAdapter.Info(
                        contents = listOf(
                            context.getString(R.string.tod_unmanned_ticket_first),
                            context.getString(R.string.tod_unmanned_ticket_second),
                            context.getString(R.string.tod_unmanned_ticket_third)
                        )

                    )
                ),
                replacerDrawable = ContextCompat.getDrawable(context, R.drawable.ic_dot_4px),
                replacerFunction = {
                    it.txtContents.run {
                        setTextAppearance(R.style.body_small_2)
                        setTextColor(ContextCompat.getColor(context, R.color.enabled))
                    }
                }
            )

            // Same pattern as the unmanned table, but the titled block has a single item.
            layoutTicketOffice.initView(
                title = "",
                infos = listOf(
                    TableTextContentsListAdapter.Info(
                        subTitle = context.getString(R.string.term_ticket_office),
                        listOf(
                            context.getString(R.string.tod_unmanned_ticket_fifth)
                        )
                    )
                )
            )

            layoutTicketOfficeExtra.initView(
                title = "",
                infos = listOf(
                    TableTextContentsListAdapter.Info(
                        contents = listOf(
                            context.getString(R.string.tod_unmanned_ticket_sixth)
                        )

                    )
                ),
                replacerDrawable = ContextCompat.getDrawable(context, R.drawable.ic_dot_4px),
                replacerFunction = {
                    it.txtContents.run {
                        setTextAppearance(R.style.body_small_2)
                        setTextColor(ContextCompat.getColor(context, R.color.enabled))
                    }
                }
            )

            if (showCtrCode) {
                txtCtrCode.bindText("")
            } else {
                txtCtrCode.visibility = GONE
            }
        }

        "PAH" -> {

            // PAH does not call bindCommonData, so each view that the base state would reset is
            // set explicitly here. The option button is shown in both sub-branches.
            this.root.visibility = VISIBLE
            this.btnTicketOption.visibility = VISIBLE
            this.layoutTod.visibility = GONE

            // A continuous PAH uses one print-direct section with a sub-guide. Otherwise two
            // numbered steps are shown: online activation and direct printing.
            if (isContinuous) {
                this.layoutPahExtra.visibility = GONE
                this.txtTicketOptionType.text = context.getString(R.string.term_print_direct)
                this.txtTicketOptionGuide.text =
                    context.getStyledText(R.string.how_to_use_continuous_pah_guide).applyBullet(context)
                // The sub-guide string is built by formatting validityDuration, converted by
                // toUseDateText, into the format resource, then bulleted.
                this.txtTicketOptionSubGuide.visibility = VISIBLE
                this.txtTicketOptionSubGuide.text = SpannableString.valueOf(
                    String.format(
                        context.getString(R.string.msg_pah_continuous_guide_2_format),
                        context.toUseDateText(validityDuration)
                    )
                ).applyBullet(context)

                // In the continuous case the option button becomes the voucher download button,
                // and isEnabled decides whether it can be used.
                this.btnTicketOption.run {
                    updateEnabled(isEnabled)
                    text = context.getString(R.string.download_voucher)
                    clicksDelay().subscribe {
                        onClickVoucherDownload()
                    }
                }
            } else {
                // Step one label, built with the "1. " marker through the append extension.
                this.txtTicketOptionType.text =
                    context.getString(R.string.term_active_online).append("1. ")
                this.txtTicketOptionGuide.text =
                    context.getStyledText(R.string.how_to_use_pah_second_guide).applyBullet(context)
                this.txtTicketOptionSubGuide.visibility = GONE

                // Turns the option button into the online activation button, with white text, a
                // rounded primary background and no compound drawables. Clicks go to
                // onClickActiveTicket.
                this.btnTicketOption.run {
                    text = context.getString(R.string.activate_e_ticket)
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    setBackgroundResource(R.drawable.shape_round_primary_20)
                    setCompoundDrawables(null, null, null, null)
                    clicksDelay().subscribe {
                        onClickActiveTicket()
                    }
                }

                // Shows the second step section. Here the voucher download lives on btnPahExtra
                // rather than on the option button, again gated by isEnabled.
                this.layoutPahExtra.visibility = VISIBLE
                this.txtPahExtraType.text = context.getString(R.string.term_print_direct).append("2. ")
                this.txtPahExtraGuide.text =
                    context.getStyledText(R.string.how_to_use_continuous_pah_guide).applyBullet(context)
                this.btnPahExtra.run {
                    updateEnabled(isEnabled)
                    text = context.getString(R.string.download_voucher)
                    clicksDelay().subscribe {
                        onClickVoucherDownload()
                    }
                }
            }
        }

        else -> {
            // Unknown types hide the root, so nothing of a previous binding stays visible.
            this.root.visibility = GONE
            this.layoutTod.visibility = GONE
        }
    }
}

/**
 * Binds the same section for the payment screen: no header, no top spacer, no action buttons and
 * no callbacks. The TOD branch copies the booking detail one line for line, so changes to either
 * must be mirrored.
 */
fun HowToUseBinding.bindDataInPayment(
    showCtrCode: Boolean = false,
    isContinuous: Boolean = false,
    validityDuration: String = "",
    ticketType: String? = ""
) {

    val context = root.context

    this.layoutHeader.root.visibility = GONE

    this.viewTopSpace.visibility = GONE
    // The margin is non-zero only for a non-continuous PAH, which also shows the payment notice
    // above the label. For example, "PAH" with isContinuous false gives 7F.dpToPixel, "PAH" with
    // isContinuous true gives 0, and "ETK" gives 0. This function only ever shows the notice and
    // never hides it.
    val typeTopMargin =
        if (ticketType == "PAH" && !isContinuous) {
            this.viewPahPaymentNotice.visibility = VISIBLE
            7F.dpToPixel
        } else {
            0
        }
    this.txtTicketOptionType.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
        topMargin = typeTopMargin
    }

    // The types match the booking variant, but MPASS gets no rail planner button here, so the base
    // state leaves btnTicketOption hidden.
    when (ticketType) {
        "MPASS" -> {
            bindCommonData(optionType = context.getString(R.string.term_mobile_pass),
                guideMessage = context.getString(R.string.msg_mobile_pass_guide)
            )
        }

        "ETK" -> {
            bindCommonData(optionType = context.getString(R.string.term_mobile_ticket),
                guideMessage = context.getString(R.string.msg_mobile_ticket_guide)
            )
        }


        "TICKETLESS" -> {
            bindCommonData(
                optionType = context.getString(R.string.term_passport_pnr),
                guideMessage = context.getString(R.string.msg_passport_pnr_guide)
            )
        }

        "TOD" -> {
            bindCommonData(optionType = context.getString(R.string.term_get_ticket_in_departure),
                guideMessage = context.getString(R.string.msg_get_ticket_in_departure_guide)
            )
            // Re-shown after bindCommonData hid it. The four tables are built exactly as in the
            // booking variant.
            this.layoutTod.visibility = VISIBLE

            layoutUnmannedTicket.initView(
                title = "",
                infos = listOf(
                    TableTextContentsListAdapter.Info(
                        subTitle = context.getString(R.string.term_unmanned_ticketing),
                        listOf(
                            context.getString(R.string.tod_unmanned_ticket_prepare),
                            context.getString(R.string.tod_unmanned_ticket_select),
                            context.getString(R.string.tod_unmanned_ticket_buy),
                            context.getString(R.string.tod_unmanned_ticket_go_printer)
                        )
                    )
                )
            )

            layoutUnmannedTicketExtra.initView(
                title = "",
                infos = listOf(
                    TableTextContentsListAdapter.Info(
                        contents = listOf(
                            context.getString(R.string.tod_unmanned_ticket_first),
                            context.getString(R.string.tod_unmanned_ticket_second),
                            context.getString(R.string.tod_unmanned_ticket_third)
                        )

                    )
                ),
                replacerDrawable = ContextCompat.getDrawable(context, R.drawable.ic_dot_4px),
                replacerFunction = {
                    it.txtContents.run {
                        setTextAppearance(R.style.body_small_2)
                        setTextColor(ContextCompat.getColor(context, R.color.enabled))
                    }
                }
            )

            layoutTicketOffice.initView(
                title = "",
                infos = listOf(
                    TableTextContentsListAdapter.Info(
                        subTitle = context.getString(R.string.term_ticket_office),
                        listOf(
                            context.getString(R.string.tod_unmanned_ticket_fifth)
                        )
                    )
                )
            )

            layoutTicketOfficeExtra.initView(
                title = "",
                infos = listOf(
                    TableTextContentsListAdapter.Info(
                        contents = listOf(
                            context.getString(R.string.tod_unmanned_ticket_sixth)
                        )

                    )
                ),
                replacerDrawable = ContextCompat.getDrawable(context, R.drawable.ic_dot_4px),
                replacerFunction = {
                    it.txtContents.run {
                        setTextAppearance(R.style.body_small_2)
                        setTextColor(ContextCompat.getColor(context, R.color.enabled))
                    }
                }
            )

            if (showCtrCode) {
                txtCtrCode.bindText("")
            } else {
                txtCtrCode.visibility = GONE
            }
        }

        "PAH" -> {
            // Both buttons are hidden because payment offers no activation or download, and no
            // click handlers are registered.
            this.root.visibility = VISIBLE
            this.btnTicketOption.visibility = GONE
            this.btnPahExtra.visibility = GONE
            this.layoutTod.visibility = GONE

            if (isContinuous) {
                this.layoutPahExtra.visibility = GONE
                this.txtTicketOptionType.text = context.getString(R.string.term_print_direct)
                // Uses the plain payment guide string wrapped into a SpannableString, where the
                // booking variant uses a styled resource.
                this.txtTicketOptionGuide.text = SpannableString.valueOf(
                    context.getString(R.string.msg_pah_continuous_guide_1_payment)
                ).applyBullet(context)
                // The sub-guide shows the formatted validity text, as on the booking screen.
                this.txtTicketOptionSubGuide.visibility = VISIBLE
                this.txtTicketOptionSubGuide.text = SpannableString.valueOf(
                    String.format(
                        context.getString(R.string.msg_pah_continuous_guide_2_format),
                        context.toUseDateText(validityDuration)
                    )
                ).applyBullet(context)
            } else {
                // Step one of the two-step flow, labelled with the "1. " marker.
                this.txtTicketOptionType.text = context.getString(R.string.term_active_online).append("1. ")
                this.txtTicketOptionGuide.text =
                    context.getStyledText(R.string.how_to_use_pah_second_guide).applyBullet(context)
                this.txtTicketOptionSubGuide.visibility = GONE
                // The second section is shown without its divider and with its label's top margin
                // set to 0, so it sits directly under step one.
                this.layoutPahExtra.visibility = VISIBLE
                this.viewPahExtraDivider.visibility = GONE
                this.txtPahExtraType.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
                    topMargin = 0
                }
                this.txtPahExtraType.text = context.getString(R.string.term_print_direct).append("2. ")
                // Step two reuses the continuous payment guide text, bulleted.
                this.txtPahExtraGuide.text = SpannableString.valueOf(
                    context.getString(R.string.msg_pah_continuous_guide_1_payment)
                ).applyBullet(context)
            }
        }

        else -> {
            // Hides the section for unknown or null types, as in the booking variant.
            this.root.visibility = GONE
            this.layoutTod.visibility = GONE
        }
    }
}
