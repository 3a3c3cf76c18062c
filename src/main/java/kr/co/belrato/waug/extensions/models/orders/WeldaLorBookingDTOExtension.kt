/*
 * Builds the MimeRioActivity.DetailInfo for a WeldaLorBookingDTO order page. The first section
 * holds the orderer's name, phone and email. One section per traveler follows, with leaders sorted
 * first. Each traveler section has a title plus rows for gender title, full name, birth date and
 * nationality, and only leaders also get phone and email rows. The single title entry is the
 * booking detail label, or an empty string when it is missing.
 */
package kr.co.belrato.waug.extensions.models.orders

import android.content.Context

import formatters.OTABookingTextFormatter

import kr.co.belrato.core.data.model.response.orders.v2.details.WeldaLorBookingDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.order.payments.MimeRioActivity
import kr.co.belrato.waug.temp.titleOfGenderToText
import kr.co.belrato.waug.temp.travelerTypeToText
import settings2.LocaleHelper as CountryUtil

import adapters.DetailInfoAdapter
import kr.co.belrato.waug.adapter.KeyValueListAdapter

/** get order detail page information */
fun WeldaLorBookingDTO.getMimeRio(context: Context): MimeRioActivity.DetailInfo {
    // The reservation section comes first, then the traveler sections in sorted order.
    val listOfListOfKeyValue = mutableListOf<DetailInfoAdapter.DetailInfoItem>().apply {
        this.add(
            DetailInfoAdapter.DetailInfoItem(
                context.getString(StringResources.term_reservation_info),
                mutableListOf<KeyValueListAdapter.KeyValueItem>().apply {
                    // Inside with, a plain this means OTABookingTextFormatter, so this@apply is
                    // needed to reach the list being filled. addItem and createItem can be called
                    // without qualifying them.
                    with(OTABookingTextFormatter) {
                        addItem(
                            this@apply,
                            createItem(
                                context, StringResources.orderer_name, memberName,
                            )
                        )
                        addItem(
                            this@apply,
                            createItem(
                                context, StringResources.phone_number, phoneNum,
                            )
                        )
                        addItem(
                            this@apply,
                            createItem(
                                context, StringResources.email, email,
                            )
                        )
                    }
                }
            )
        )
        // sortedByDescending on a Boolean puts true before false, and the sort is stable. For
        // example, [A, L, B] with L as leader becomes [L, A, B].
        this.addAll(
            travelers.sortedByDescending { it.leader } // 대표자가 먼저 오도록 정렬
                .mapIndexed { index, traveler ->
                    DetailInfoAdapter.DetailInfoItem(
                        // 여행자 타입 표출
                        if (traveler.leader) {
                            // A leader's section title carries neither a number nor the traveler
                            // type text.
                            context.getString(StringResources.representative_passenger_info)
                        } else {
                            // The index counts from the sorted list, so with one leader first the
                            // others are numbered from 1. For example, [leader, A, B] gives A
                            // index 1 and B index 2. With no leader, one is added so numbering starts at 1.
                            String.format(
                                context.getString(
                                    StringResources.passenger_title_format
                                ),
                                index + if (travelers.any { it.leader }) 0 else 1
                            ) + " : " + travelerTypeToText(context, traveler.type)
                        },
                        mutableListOf<KeyValueListAdapter.KeyValueItem>().apply {
                            // The gender row shows the text that titleOfGenderToText gives for
                            // traveler.title, not the raw value.
                            OTABookingTextFormatter.addItem(
                                this,
                                OTABookingTextFormatter.createItem(
                                    context, StringResources.gender_title, titleOfGenderToText(context, traveler.title),
                                )
                            )
                            OTABookingTextFormatter.addItem(
                                this,
                                OTABookingTextFormatter.createItem(context, StringResources.full_name, traveler.getFullName())
                            )
                            OTABookingTextFormatter.addItem(
                                this,
                                OTABookingTextFormatter.createItem(context, StringResources.birth_date, traveler.birth)
                            )
                            // The nationality row shows the country name that CountryUtil, the
                            // alias for LocaleHelper, looks up from traveler.country.
                            OTABookingTextFormatter.addItem(
                                this,
                                OTABookingTextFormatter.createItem(context, StringResources.nationality, CountryUtil.getCountryName(traveler.country))
                            )
                            // 대표자인 경우 전화번호와 이메일 추가
                            if (traveler.leader) {
                                // Only leader sections get phone and email rows, so other
                                // travelers' sections end at nationality.
                                OTABookingTextFormatter.addItem(
                                    this,
                                    OTABookingTextFormatter.createItem(context, StringResources.phone_number, traveler.phone)
                                )
                                OTABookingTextFormatter.addItem(
                                    this,
                                    OTABookingTextFormatter.createItem(context, StringResources.email, traveler.email)
                                )
                            }
                        }
                    )
                }
        )
    }

    // ServiceType.WeldaLor is the fixed service type for every DetailInfo built from a
    // WeldaLorBookingDTO.
    val serviceType = MimeRioActivity.ServiceType.WeldaLor

    // The titles list has exactly one entry. It is an empty string when bookingDetailInfo or its
    // label is null.
    return MimeRioActivity.DetailInfo(
        arrayListOf(
            bookingDetailInfo?.label ?: ""
        ),
        listOfListOfKeyValue,
        serviceType
    )
}
