/*
 * Shows and checks the driver form for a rental car order: name, birthday, a phone number built
 * from a prefix spinner and two fields, and a licence spinner. init sets the birthday label and
 * offers the licences that the booked car's licence number allows. It has to run before
 * getTravelerInfo, because only init sets the birthday and the default licence code.
 * getTravelerInfo checks only the fields named in the required list and stops at the first failure
 * with a message resource. Otherwise it copies the values into the result's traveler.
 */
package kr.co.belrato.waug.order.userInfo.fragments.views

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.FragmentTravelerInfoRentalCarBinding
import driverlicense.DriverLicenseListAdapter
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.core.data.model.response.orders.v2.details.TalneVanDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.ota.BookingTravelerParameter
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDTO
import kr.co.belrato.waug.model.internal.orders.v2.detail.rentalCar.TalneVanModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus.TravelerParameter
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import filters.EmojiExcludeFilter
import adapters.PhonePrefixAdapter
import java.time.LocalDate

class TravelerInfoByRentalCarView(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    /**
     * Set only by init. Until then it is null, so the birth check fails when "birth" is required,
     * and birth stays null when it is not.
     */
    private var driverBirthDayLocalDate: LocalDate? = null

    /**
     * Licence code sent with the traveler. init sets it to the first offered licence, and the
     * spinner adapter's callback replaces it on each pick. It stays empty if init offered no
     * licence.
     */
    private var driverLicenseCode: String = ""

    /**
     * Inflated without attaching, then added once as the only child in the init block.
     */
    private val binding = FragmentTravelerInfoRentalCarBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * Turns a blank field into null, so blank values reach the traveler as null.
     */
    private fun checkEmpty(s: String) : String? = s.ifEmpty { null }

    private fun isRequiredField(
        travelerRequiredParameters: List<String>, requiredField: String
    ) = travelerRequiredParameters.contains(requiredField)

    /**
     * Joins prefix, middle and last part with dashes, or returns an empty string when any part is
     * missing or short. For example, 010, 1234 and 5678 give 010-1234-5678, while 010 with a
     * middle part of 123 gives "". isNeedFocusing decides whether the first bad field is focused,
     * so an optional phone does not pull focus.
     */
    private fun makePhoneNumber(
        isNeedFocusing: Boolean,
    ): String {
        var isValid = true
        // position 0 of the prefix spinner means no prefix was chosen
        if (binding.internationalTelPrefixSl.selectedItemPosition == 0) {
            isValid = false
            if (isNeedFocusing) {
                binding.editPhone2.requestFocusAndScroll()
            }
        } else {
            val prefix = binding.internationalTelPrefixSl.adapter.getItem(
                binding.internationalTelPrefixSl.selectedItemPosition
            ) as String

            // numbers with the 010 prefix need a four-digit middle part
            val compareToSize = if (prefix == "010") {
                4
            } else {
                3
            }
            if (binding.editPhone2.text.length < compareToSize) {
                isValid = false
                if (isNeedFocusing) {
                    binding.editPhone2.requestFocusAndScroll()
                }
            } else {
                // The last part needs four characters for any prefix. It is checked only after the
                // middle part passes.
                if (binding.editPhone3.text.length < 4) {
                    isValid = false
                    if (isNeedFocusing) {
                        binding.editPhone3.requestFocusAndScroll()
                    }
                }
            }
        }

        return if (isValid) {
            binding.internationalTelPrefixSl.adapter.getItem(
                binding.internationalTelPrefixSl.selectedItemPosition
            ) as String + "-" + binding.editPhone2.text.toString() + "-" + binding.editPhone3.text.toString()
        } else {
            ""
        }
    }

    /**
     * Checks name, then birthday, then phone. The first failure focuses its field and returns with
     * only the error code set, so the traveler stays unfilled.
     */
    fun getTravelerInfo(
        travelerId: Long,
        travelerRequiredParameters: List<String>
    ): RentalCarTravelerResult {
        val rentalCarTravelerResult = RentalCarTravelerResult()

        val name = binding.editName.text.toString()

        if (isRequiredField(travelerRequiredParameters, "name")) {
            if (name.isEmpty()) {
                binding.editName.requestFocusAndScroll()
                rentalCarTravelerResult.setErrorCode(StringResources.traveler_name_empty)
                return rentalCarTravelerResult
            }
        }

        val localDate = driverBirthDayLocalDate

        if (isRequiredField(travelerRequiredParameters, "birth")) {
            if (localDate == null) {
                binding.btnDriverBirthday.requestFocusAndScroll()
                rentalCarTravelerResult.setErrorCode(StringResources.driver_birthday_empty)
                return rentalCarTravelerResult
            }
        }

        // Built even when phone is optional, so a complete optional number is still sent. A
        // partial one becomes "" and then null.
        val phone = makePhoneNumber(isRequiredField(travelerRequiredParameters, "phone"))

        if (isRequiredField(travelerRequiredParameters, "phone")) {
            if (phone.isEmpty()) {
                rentalCarTravelerResult.setErrorCode(StringResources.phone_number_invalid)
                return rentalCarTravelerResult
            }
        }

        rentalCarTravelerResult.traveler.id = travelerId
        rentalCarTravelerResult.traveler.name = checkEmpty(name)
        // Sent as yyyy-MM-dd, for example 1990-03-05, unlike the yyMMdd label set by init.
        rentalCarTravelerResult.traveler.birth = localDate?.let { DateTimeUtils.format(it, "yyyy-MM-dd") }
        // Not passed through checkEmpty, so it is sent as "" when no licence was offered.
        rentalCarTravelerResult.traveler.driverLicenseCode = driverLicenseCode
        rentalCarTravelerResult.traveler.phone = checkEmpty(phone)

        return rentalCarTravelerResult
    }

    fun init(
        booking: TalneVanDTO,
        driverBirthDayLocalDate: LocalDate
    ) {
        this.driverBirthDayLocalDate = driverBirthDayLocalDate

        // The label combines the yyMMdd birthday, for example 900305, with the age from
        // DateTimeUtils.calculateAge, through driver_birthday_format.
        binding.btnDriverBirthday.text = context.getString(
            StringResources.driver_birthday_format,
            DateTimeUtils.format(driverBirthDayLocalDate, "yyMMdd"),
            DateTimeUtils.calculateAge(driverBirthDayLocalDate),
        )

        // A licence that is not a whole number counts as 0.
        val drivingLicense = try { booking.rentalCar.license.toInt() } catch (e: Exception) { 0 }

        val availableDriverLicenses = FBRemoteConfig.getInstance().availableDriverLicenses

        val drivingLicenseList = mutableListOf<RCCommonCodeDTO>()

        // Keeps, in remote-config order, each entry whose numeric code is at most the car's
        // licence number. For example, car licence 2 against codes 1, 2 and 3 keeps 1 and 2.
        availableDriverLicenses.forEach {
            if (drivingLicense >= it.code.toInt()) {
                drivingLicenseList.add(it)
            }
        }

        // With no match, the adapter gets no items and driverLicenseCode keeps its earlier value.
        if (drivingLicenseList.isNotEmpty()) {
            driverLicenseCode = drivingLicenseList.first().code

            (binding.driverLicenseSl.adapter as DriverLicenseListAdapter).putItems(
                drivingLicenseList
            )
        }
    }

    /**
     * The older order screens' form over their booking models (which carry the same car): the
     * licences offered are those of the booked car with the lowest licence class, so every booked
     * car allows the chosen one.
     */
    fun init(bookings: List<TalneVanModel>, driverBirthDayLocalDate: LocalDate) = init(
        TalneVanDTO().apply { bookings.minByOrNull { it.rentalCar.license.toIntOrNull() ?: 0 }?.let { rentalCar = it.rentalCar } },
        driverBirthDayLocalDate,
    )

    /**
     * Holds either the filled traveler or the message resource of the first failed check in
     * errorCode. -1 means no failure.
     */
    class RentalCarTravelerResult() {
        var errorCode = -1
            private set
        val traveler: BookingTravelerParameter.Traveler = BookingTravelerParameter.Traveler()

        fun setErrorCode(_errorCode: Int) {
            errorCode = _errorCode
        }

        fun isValid() : Boolean {
            return errorCode == -1
        }

        /** The same as isValid(), under the name the rental car fragment reads. */
        fun isSuccess(): Boolean = isValid()

        /** The filled-in traveler. */
        val value: BookingTravelerParameter.Traveler
            get() = traveler

        /** The message resource of the first failed check (-1 when valid). */
        val error: Int
            get() = errorCode

        /** The same as [error], under the name the older rental car fragment reads. */
        val errorMessage: Int
            get() = errorCode

        /** The filled-in driver as the older order models send it. */
        fun info(): TravelerParameter = TravelerParameter().also {
            // Copies the same five fields into the older model.
            it.id = traveler.id
            it.name = traveler.name
            it.birth = traveler.birth
            it.phone = traveler.phone
            it.driverLicenseCode = traveler.driverLicenseCode
        }
    }

    init {
        binding.editName.inputType = InputType.TYPE_CLASS_TEXT
        // The callback keeps driverLicenseCode in step with the chosen licence.
        binding.driverLicenseSl.adapter = DriverLicenseListAdapter {
            driverLicenseCode = it
        }
        binding.internationalTelPrefixSl.adapter = PhonePrefixAdapter(context)
        // Starts at position 1, the first real prefix, because position 0 means none was chosen.
        binding.internationalTelPrefixSl.setSelection(1, false)
        // Names are capped at 15 characters and pass through EmojiExcludeFilter.
        binding.editName.filters = arrayOf(InputFilter.LengthFilter(15), EmojiExcludeFilter())

        addView(binding.root)
    }
}
