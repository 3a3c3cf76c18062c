/*
 * Holds the state of a pass search-and-booking flow in LiveData that screens observe and write:
 * the chosen country, a validity start date that defaults to tomorrow, the traveler list and a
 * family-card filter. A mediator recomputes whether the family-card option may be shown whenever
 * the country or the travelers change. requestWeldaLorPassOffers reads those values with non-null
 * assertions and stores the result in passOfferInfo, so checkEnableSearch is the gate to call
 * first. requestWeldaLorBooking then books that offer's location and posts either a booking number
 * or a one-shot error. Every subscription is added to compositeDisposable from the base class.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.viewModels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.entity.weldaLor.PassCountriesEntity.PassCountryEntity
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.request.weldaLor.BookingItemBody
import kr.co.belrato.core.data.model.request.weldaLor.PassOfferBody
import kr.co.belrato.core.data.model.request.weldaLor.PassTravelerBody
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.WeldaLorRepository
import kr.co.belrato.waug.ota.weldaLor.pass.models.PassOfferInfoModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.ChangeTitleEvent
import event.SingleLiveEvent

@HiltViewModel
class WeldaLorPassViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val weldaLorRepository: WeldaLorRepository
) : BaseViewModel2() {

    /**
     * ì¸ì ì •ë³´ ë³€ê²½
     */
    val selectedCountry: MutableLiveData<PassCountryEntity> =
        MutableLiveData()

    /**
     * ìœ íš¨ ì‹œì‘ì¼ì ì •ë³´ ë³€ê²½
     */
    val validityStartDate: MutableLiveData<String> =
        MutableLiveData(LocalDate.now().plusDays(1).toString())

    /**
     * ìŠ¹ê° ì •ë³´ ë³€ê²½
     */
    val selectedTravelers: MutableLiveData<ArrayList<PassTravelerBody>> =
        MutableLiveData(ArrayList<PassTravelerBody>().apply {
            // Starts with one adult, so search becomes possible as soon as a country is picked,
            // since the date already has a default.
            add(PassTravelerBody("ADULT"))
        })

    /**
     * ìŠ¤ìœ„ìŠ¤ íŒ¨ë°€ë¦¬ ì¹´ë“œ íŒ¨ìŠ¤ ë³´ê¸° ì—¬ë¶€
     */
    val onlySwissFamilyCard: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * ìŠ¤ìœ„ìŠ¤ íŒ¨ë°€ë¦¬ ì¹´ë“œ íŒ¨ìŠ¤ ë³´ê¸° ê°€ëŠ¥ ì—¬ë¶€
     */
    val isShowSwissFamilyCardView: MediatorLiveData<Boolean> =
        MediatorLiveData<Boolean>().apply {
            // Starts false so observers get a value before any country is chosen.
            value = false

            addSource(selectedCountry, { country: PassCountryEntity ->
                value = showSwissFamilyCard(country.code, selectedTravelers.value)
            })

            // Each source pairs its own new value with the other's current value, so a change to
            // either one recomputes the flag.
            addSource(selectedTravelers, { travelers: ArrayList<PassTravelerBody>? ->
                value = showSwissFamilyCard(selectedCountry.value?.code, travelers)
            })
        }

    /**
     * ì„ íƒëœ ì˜¤í¼ ì •ë³´
     */
    val passOfferInfo: MutableLiveData<PassOfferInfoModel?> = MutableLiveData()

    /**
     * í†µì‹  ë¡œë”© ë³€ê²½
     */
    val loadingEvent: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * ì—ëŸ¬
     */
    val errorEvent: MutableLiveData<ErrorResponseDTO> = MutableLiveData()

    /** A failed booking request, shown once by the ticket detail screen that made it. */
    val bookingErrorEvent = SingleLiveEvent<ErrorResponseDTO>()

    /**
     * íŒ¨ìŠ¤ ì˜ˆì•½ ë²„í‚· ë²ˆí˜¸
     */
    val bookingNumber: MutableLiveData<String> = MutableLiveData()

    /**
     * ì•± í—¤ë” ë³€ê²½
     */
    val changeTitleUIEvent: MutableLiveData<ChangeTitleEvent> = MutableLiveData()

    /**
     * ë©¤ë²„ ì •ë³´
     */
    val memberData: MutableLiveData<MemberDTO?> = MutableLiveData()

    private fun showSwissFamilyCard(
        countryCode: String?,
        travelers: List<PassTravelerBody>?
    ): Boolean {

        // Only the "CH" code qualifies, and a null code also returns false.
        if (countryCode != "CH") {
            return false
        }

        if (travelers.isNullOrEmpty()) {
            return false
        }

        var hasAdult = false
        var hasMember = false

        // Each flag stays true once set, and the loop returns as soon as both are set. For
        // example, [ADULT, YOUTH age 12] returns true at the second traveler. [ADULT, YOUTH age
        // 16] returns false because 16 is not below 16, and a YOUTH with a null age never counts.
        travelers.iterator().forEach {

            if (!hasAdult) {
                hasAdult = it.type == "SENIOR" || it.type == "ADULT"
            }

            if (!hasMember) {
                hasMember = it.type == "YOUTH" && it.age != null && it.age!! < 16
            }

            if (hasAdult && hasMember) {
                // ìŠ¹ê° ì •ë³´ì— ë§Œ 16ë¯¸ë§Œì˜ ëª…ë¶€ ì™€ ì„±ì¸ì´ ìˆëŠ” ê²½ìš° ì¢…ë£Œ
                return true
            }
        }

        // ìŠ¹ê° ì •ë³´ì— ë§Œ 16ë¯¸ë§Œì´ì™€ ì„±ì¸ì´ ì—†ëŠ” ê²½ìš°
        return false
    }

    /**
     * ìƒí’ˆ ê²€ìƒ‰ ê°€ëŠ¥ ì—¬ë¶€
     */
    fun checkEnableSearch(): Boolean {
        // Covers every value that requestWeldaLorPassOffers asserts non-null, apart from
        // onlySwissFamilyCard, which starts as false.
        if (selectedCountry.value == null) return false
        if (validityStartDate.value == null) return false
        // A null list hits the elvis branch and returns false. Otherwise 1 to 9 travelers are
        // allowed, and any traveler for whom isInvalidYouthAge is true blocks the search.
        selectedTravelers.value?.let {
            if (it.isEmpty()) return false
            if (it.size > 9) return false
            if (it.any { traveler ->
                    traveler.isInvalidYouthAge()
                }) {
                return false
            }
        } ?: return false
        return true
    }

    /**
     * ë©¤ë²„ ì¡°íšŒ
     */
    fun requestMemberInfo() {
        internalRepository.requestMemberInfo()
            .subscribe(
                {
                    // Only Success updates memberData. Other states are ignored, and stream errors
                    // are only printed.
                    when (it) {
                        is NetworkState.Success -> {
                            memberData.value = it.data
                        }
                        else -> {}
                    }
                }, { e ->
                    e.printStackTrace()
                })
            .addTo(compositeDisposable)
    }

    /**
     * íŒ¨ìŠ¤ ìí•œ íŒ¨ìŠ¤ ê²€ìƒ‰
     */
    fun requestWeldaLorPassOffers() {

        // Each !! throws if its value is null at call time. selectedCountry starts null, so this
        // must not run before a country is selected.
        weldaLorRepository.getPassOffers(
            PassOfferBody(
                place = selectedCountry.value!!.toBody(),
                travelers = selectedTravelers.value!!,
                validityStartDate = validityStartDate.value!!,
                onlySwissFamilyCard = onlySwissFamilyCard.value!!
            )
        )
            .doOnSubscribe {
                // Loading is switched on at subscribe time and off by doOnTerminate, which runs
                // after both success and error.
                loadingEvent.postValue(true)
            }
            .doOnTerminate {
                loadingEvent.postValue(false)
            }
            .subscribe(
                {
                    // Replaces any earlier offer, and this is the value requestWeldaLorBooking
                    // reads.
                    passOfferInfo.value = PassOfferInfoModel(it)
                }, { e ->
                    errorEvent.value = e.toErrorModel()
                })
            .addTo(compositeDisposable)

    }

    /**
     * íŒ¨ìŠ¤ ìƒí’ˆ ì¥ë°”êµ¬ë‹ˆ ë‹´ê¸°
     */
    fun requestWeldaLorBooking() {
        // Does nothing, with no loading and no error, when there is no offer or the offer has no
        // location.
        passOfferInfo.value?.offer?.location?.let {

            // Sends one booking item that holds the single chosen location.
            val bookingBodies = listOf(
                BookingItemBody(
                    offerLocations = listOf(
                        it
                    )
                )
            )

            weldaLorRepository.requestWeldaLorBooking(
                body = bookingBodies
            )
                .doOnSubscribe {
                    loadingEvent.postValue(true)
                }
                .doOnTerminate {
                    loadingEvent.postValue(false)
                }
                .subscribe(
                    {
                        bookingNumber.value = it.bookingNumber
                    }, { e ->
                        e.printStackTrace()
                        // Search errors go to errorEvent, but booking errors go here instead.
                        bookingErrorEvent.value = e.toErrorModel()
                    }
                )
                .addTo(compositeDisposable)
        }
    }

    /**
     * ì¸ì ì •ë³´ ì„ íƒ
     */
    fun selectCountry(country: PassCountryEntity) {
        selectedCountry.value = country
        // Clears the family-card filter on every country change, so a filter set for "CH" is not
        // carried over to another country's search.
        onlySwissFamilyCard.value = false
    }
}
