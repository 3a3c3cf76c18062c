/*
 * Holds the input state of two booking form screens and turns it into request bodies. OTAInputData
 * keeps contact fields plus one field list per traveler, and ActivityInputData keeps shared order
 * fields plus optional per-order field lists. Each side scans its fields in one fixed order: the
 * shared fields first, then each traveler or order in list order. That scan finds the first
 * invalid field's view requester, error message or focus target, and decides whether every field
 * is valid. The OTA builders produce a BookingTraveler only after that check passes, taking each
 * value from the first field of the matching FormField subtype.
 */
package booking2

import androidx.compose.ui.focus.FocusRequester as FocusRequesterHolder
import app.form.FormField
import app.form2.Field
import app.booking.model.ProductCategory
import app.reserve.model.ReservationItem
import kotlin.collections.toList as toStringList
import app.booking.util.yearsSince
import androidx.compose.foundation.relocation.BringIntoViewRequester as FormValidator
import android.content.Context
import java.time.LocalDate
import kr.co.belrato.core.model.body.orders.userInfo.OrdersUserInfoParameter.ActivityOrderInfo.OrderGoods
import kr.co.belrato.core.model.body.orders.userInfo.OrdersUserInfoParameter.ActivityOrderInfo.OrderInfo
import kr.co.belrato.core.model.body.orders.userInfo.OrdersUserInfoParameter.BookingTraveler
import kr.co.belrato.core.model.body.orders.userInfo.OrdersUserInfoParameter.BookingTraveler.Traveler
import kr.co.belrato.core.model.body.orders.userInfo.OrdersUserInfoParameter.BookingTraveler.Traveler.PassportParameter

/**
 * Declares no members of its own; each subtype defines its own validation finders and builders.
 */
sealed class InputData {

    /**
     * The methods below never read reserveInfo or type. requiredForms supplies the bookingId and
     * contact values, and ralmeVik supplies one entry per traveler.
     */
    data class OTAInputData(
        val reserveInfo: ReservationItem?,
        val requiredForms: RequiredForms,
        val type: ProductCategory,
        val ralmeVik: List<RalmeVik>,
    ) : InputData() {

        /**
         * bookingId is copied unchanged into every BookingTraveler built below, and forms holds
         * the contact fields that the builders search by subtype.
         */
        data class RequiredForms(
            val bookingId: Long,
            val forms: List<FormField>,
        )

        /**
         * One traveler: isLeader becomes Traveler.isOwner, while type and travelerId are passed
         * through as given.
         */
        data class RalmeVik(
            val isLeader: Boolean,
            val travelerId: Long,
            val type: String,
            val forms: List<FormField>,
        )

        /**
         * Returns the view requester of the first invalid field, or null when all fields are
         * valid. Because every finder scans in the same order, the requester, message and focus
         * target all point at the same field. For example, with valid contact fields and a first
         * traveler whose second field fails, that second field's requester is returned.
         */
        fun findFirstIncompleteAction(): FormValidator? {
            for (field in requiredForms.forms) {
                if (!field.isValid) return field.bringIntoViewRequester
            }

            for (traveler in ralmeVik) {
                for (field in traveler.forms) {
                    if (!field.isValid) return field.bringIntoViewRequester
                }
            }
            return null
        }

        /**
         * Same scan as findFirstIncompleteAction, but it returns the failing field's error text,
         * resolved with the given context.
         */
        fun findFirstIncompleteText(context: Context): String? {
            for (field in requiredForms.forms) {
                if (!field.isValid) return field.getErrorMessage(context)
            }

            for (traveler in ralmeVik) {
                for (field in traveler.forms) {
                    if (!field.isValid) return field.getErrorMessage(context)
                }
            }
            return null
        }

        /**
         * Returns the focus target of the first invalid field; the extension at the end of the
         * file reads it through getValidationError().
         */
        fun findFirstIncompleteDetail(): FocusRequesterHolder? {
            for (field in requiredForms.forms) {
                if (!field.isValid) return field.validationError
            }

            for (traveler in ralmeVik) {
                for (field in traveler.forms) {
                    if (!field.isValid) return field.validationError
                }
            }
            return null
        }

        /**
         * Stops at the first failure without checking the rest, and returns true when both lists
         * are empty.
         */
        fun isAllFormsFilled(): Boolean {
            for (field in requiredForms.forms) {
                if (!field.isValid) {
                    return false
                }
            }

            for (traveler in ralmeVik) {
                for (field in traveler.forms) {
                    if (!field.isValid) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Returns null if any field is invalid. The contact country code and phone come from the
         * WeldaLorMobile field. A missing contact name or email becomes an empty string, while
         * missing traveler values stay null.
         */
        fun buildBookingTravelerWithPassport(): BookingTraveler? {
            return if (isAllFormsFilled()) {
                BookingTraveler(
                    bookingId = requiredForms.bookingId,
                    countryCode = requiredForms.forms.firstNotNullOfOrNull { it as? FormField.WeldaLorMobile }?.countryIsoForm?.value,
                    contactName = requiredForms.forms.firstNotNullOfOrNull { it as? FormField.Name }?.form?.value ?: "",
                    contactPhone = requiredForms.forms.firstNotNullOfOrNull { it as? FormField.WeldaLorMobile }?.fullNumber.orEmpty(),
                    contactEmail = requiredForms.forms.firstNotNullOfOrNull { it as? FormField.Email }?.form?.value ?: "",
                    travelerData = ralmeVik.map { form ->
                        Traveler(
                            isOwner = form.isLeader,
                            type = form.type,
                            age = form.forms.firstNotNullOfOrNull { it as? FormField.Birth }?.form?.value?.let {
                                // LocalDate.parse expects the ISO yyyy-MM-dd form and throws on
                                // anything else, so the Birth value must already be in that form.
                                // A traveler without a Birth field gets age 0.
                                yearsSince(LocalDate.parse(it)).toInt()
                            } ?: 0,
                            travelerId = form.travelerId,
                            email = form.forms.firstNotNullOfOrNull { it as? FormField.Email }?.form?.value,
                            phoneNumber = form.forms.firstNotNullOfOrNull { it as? FormField.WeldaLorMobile }?.fullNumber,
                            title = form.forms.firstNotNullOfOrNull { it as? FormField.Title }?.form?.value,
                            firstName = form.forms.firstNotNullOfOrNull { it as? FormField.WeldaLorFirstLastName }?.firstNameForm?.value,
                            lastName = form.forms.firstNotNullOfOrNull { it as? FormField.WeldaLorFirstLastName }?.lastNameForm?.value,
                            birthdate = form.forms.firstNotNullOfOrNull { it as? FormField.Birth }?.form?.value,
                            birthCountry = form.forms.firstNotNullOfOrNull { it as? FormField.BirthCountry }?.form?.value,
                            nationality = form.forms.firstNotNullOfOrNull { it as? FormField.Country }?.form?.value,
                            // Passport data is only sent when the traveler has at least one passport field
                            passportParameter = form.forms.firstNotNullOfOrNull {
                                // The when only tests whether this field is one of the three
                                // passport kinds. If it is, each passport value is then looked up
                                // separately across the whole list. So a traveler with only a
                                // PassportNumber gets a PassportParameter whose country and
                                // expiresDate are null.
                                when (it) {
                                    is FormField.PassportCountry, is FormField.PassportNumber, is FormField.PassportExpirationDate -> PassportParameter(
                                        country = form.forms.firstNotNullOfOrNull { it as? FormField.PassportCountry }?.form?.value,
                                        number = form.forms.firstNotNullOfOrNull { it as? FormField.PassportNumber }?.form?.value,
                                        expiresDate = form.forms.firstNotNullOfOrNull { it as? FormField.PassportExpirationDate }?.form?.value
                                    )
                                    else -> null
                                }
                            },
                            cardNumber = form.forms.firstNotNullOfOrNull { it as? FormField.ReductionCardId }?.form?.value,
                        )
                    }.toStringList()
                )
            } else {
                null
            }
        }

        /**
         * Variant for forms that use Mobile and AccommodationFirstLastName instead of the WeldaLor
         * fields. It sends no age, title, birth or passport data, and a missing contact phone
         * becomes an empty string.
         */
        fun buildBookingTraveler(): BookingTraveler? {
            return if (isAllFormsFilled()) {
                BookingTraveler(
                    bookingId = requiredForms.bookingId,
                    contactName = requiredForms.forms.firstNotNullOfOrNull { it as? FormField.Name }?.form?.value ?: "",
                    contactPhone = requiredForms.forms.firstNotNullOfOrNull { it as? FormField.Mobile }?.fullNumber ?: "",
                    contactEmail = requiredForms.forms.firstNotNullOfOrNull { it as? FormField.Email }?.form?.value ?: "",
                    // Fixed country code for forms without a country selection
                    countryCode = "KR",
                    travelerData = ralmeVik.map { form ->
                        Traveler(
                            isOwner = form.isLeader,
                            type = form.type,
                            travelerId = form.travelerId,
                            email = form.forms.firstNotNullOfOrNull { it as? FormField.Email }?.form?.value,
                            phoneNumber = form.forms.firstNotNullOfOrNull { it as? FormField.Mobile }?.fullNumber,
                            firstName = form.forms.firstNotNullOfOrNull { it as? FormField.AccommodationFirstLastName }?.firstNameForm?.value,
                            lastName = form.forms.firstNotNullOfOrNull { it as? FormField.AccommodationFirstLastName }?.lastNameForm?.value,
                        )
                    }.toStringList()
                )
            } else {
                null
            }
        }

        /**
         * Variant that reads Name, RentalCarBirthDate and DriverLicenseCode for each traveler; it
         * leaves firstName and lastName unset.
         */
        fun buildBookingTravelerBasic(): BookingTraveler? {
            return if (isAllFormsFilled()) {
                BookingTraveler(
                    bookingId = requiredForms.bookingId,
                    contactName = requiredForms.forms.firstNotNullOfOrNull { it as? FormField.Name }?.form?.value ?: "",
                    contactPhone = requiredForms.forms.firstNotNullOfOrNull { it as? FormField.Mobile }?.fullNumber ?: "",
                    contactEmail = requiredForms.forms.firstNotNullOfOrNull { it as? FormField.Email }?.form?.value ?: "",
                    // Fixed country code for forms without a country selection
                    countryCode = "KR",
                    travelerData = ralmeVik.map { form ->
                        Traveler(
                            isOwner = form.isLeader,
                            type = form.type,
                            travelerId = form.travelerId,
                            name = form.forms.firstNotNullOfOrNull { it as? FormField.Name }?.form?.value,
                            birthdate = form.forms.firstNotNullOfOrNull { it as? FormField.RentalCarBirthDate }?.form?.value,
                            licenseId = form.forms.firstNotNullOfOrNull { it as? FormField.DriverLicenseCode }?.form?.value,
                            phoneNumber = form.forms.firstNotNullOfOrNull { it as? FormField.Mobile }?.fullNumber,
                        )
                    }.toStringList()
                )
            } else {
                null
            }
        }
    }

    /**
     * orderGoodsId and goodsId are var, so they can be set after construction; buildOrderGoods
     * returns null until both are non-null.
     */
    data class ActivityInputData(
        val isRequired: Boolean,
        val reserveInfos: List<ReservationItem>,
        val activityInfo: ActivityInfo?,
        var orderGoodsId: Long?,
        var goodsId: Long?,
        val orderFields: OrderFields,
        val eachOrderFields: List<OrderFields>?,
    ) : InputData() {

        /**
         * Walks orderFields, then each entry of eachOrderFields, skipping the second part when it
         * is null. The return inside forEach is a non-local return from this function, so the
         * first invalid field ends the scan.
         */
        fun findFirstIncompleteForm(): FormValidator? {
            for (field in orderFields.forms) {
                if (!field.isValid) return field.bringIntoViewRequester
            }

            eachOrderFields?.forEach { order ->
                order.forms.forEach {
                    if (!it.isValid) return it.bringIntoViewRequester
                }
            }
            return null
        }

        /**
         * Same order as findFirstIncompleteForm, but it returns the failing field's error message
         * resolved with context.
         */
        fun findFirstIncompleteText(context: Context): String? {
            for (field in orderFields.forms) {
                if (!field.isValid) return field.getErrorMessage(context)
            }

            eachOrderFields?.forEach { order ->
                order.forms.forEach {
                    if (!it.isValid) return it.getErrorMessage(context)
                }
            }
            return null
        }

        /**
         * Returns the validationError of the first invalid Field; the extension at the end of the
         * file takes it from the Field's value.
         */
        fun findFirstIncompleteDetail(): FocusRequesterHolder? {
            for (field in orderFields.forms) {
                if (!field.isValid) return field.validationError
            }

            eachOrderFields?.forEach { order ->
                order.forms.forEach {
                    if (!it.isValid) return it.validationError
                }
            }
            return null
        }

        /**
         * Returns true when orderFields.forms is empty and eachOrderFields is null or empty.
         */
        fun isAllFormsFilled(): Boolean {
            orderFields.forms.forEach { field ->
                if (!field.isValid) {
                    return false
                }
            }

            eachOrderFields?.forEach { order ->
                order.forms.forEach {
                    if (!it.isValid) return false
                }
            }
            return true
        }

        /**
         * A titled group of fields; the same type serves for the shared order fields and for each
         * per-order group.
         */
        data class OrderFields(
            val title: String,
            val subTitle: String?,
            val forms: List<Field>
        )

        /**
         * Builds one ORDER entry per shared field, each holding a single-element list with that
         * field's text. Validity is not checked here.
         */
        fun buildOrderInfos(): List<OrderInfo> {
            return orderFields.forms.map {
                OrderInfo(
                    optionCode = it.id,
                    type = "ORDER",
                    values = arrayListOf(it.text)
                )
            }
        }

        /**
         * Returns null unless both ids are set. The ?: 0L fallbacks below are needed because var
         * properties cannot be smart-cast; after the check, they pass the set values through.
         */
        fun buildOrderGoods(): OrderGoods? {
            return if (orderGoodsId != null && goodsId != null) {
                // Here the shared fields are tagged GOODS, whereas buildOrderInfos tags them
                // ORDER.
                val orderInfos = orderFields.forms.map {
                    OrderInfo(
                        optionCode = it.id,
                        type = "GOODS",
                        values = arrayListOf(it.text)
                    )
                }
                // One entry per field position, collecting that field's value from every order
                val goodsInfos = eachOrderFields?.let {
                    if (it.isNotEmpty()) {
                        // The first order's fields define the positions, and every other order
                        // needs at least as many fields, or forms[index] throws
                        // IndexOutOfBoundsException. For example, two orders with fields [name,
                        // phone] give two EACH entries: name holding both names, and phone holding
                        // both phones.
                        it.first().forms.mapIndexed { index, field ->
                            OrderInfo(
                                optionCode = field.id,
                                type = "EACH",
                                values = it.map { it.forms[index].text }
                            )
                        }
                    } else {
                        emptyList()
                    }
                } ?: emptyList()
                // infoList puts all GOODS entries before the EACH entries.
                OrderGoods(
                    orderGoodsId = orderGoodsId ?: 0L,
                    goodsId = goodsId ?: 0L,
                    infoList = orderInfos + goodsInfos
                )
            } else {
                null
            }
        }

        /**
         * Descriptive data of a name and its options with sub-options; no method in this file
         * reads it.
         */
        data class ActivityInfo(
            val name: String,
            val options: List<Option>,
        ) {
            data class Option(
                val option: String,
                val subOptions: List<SubOption>
            ) {
                data class SubOption(
                    val optionItem: String,
                    val timeSlot: String?,
                )
            }
        }
    }
}

// FormField exposes these as functions; the finders and builders above read them as properties.
private val FormField.isValid: Boolean get() = isValid()
/**
 * Lets the finders write field.validationError on a FormField.
 */
private val FormField.validationError: FocusRequesterHolder? get() = getValidationError()
/**
 * The builders use fullNumber as the phone value; when a form has no Mobile field, the lookup
 * gives null, which becomes an empty contact phone.
 */
private val FormField.Mobile.fullNumber: String get() = getFullNumber()
private val FormField.WeldaLorMobile.fullNumber: String get() = getFullNumber()

// A Field's value is the focus target of its first failing part, as FormField.getValidationError.
private val Field.validationError: FocusRequesterHolder? get() = value
