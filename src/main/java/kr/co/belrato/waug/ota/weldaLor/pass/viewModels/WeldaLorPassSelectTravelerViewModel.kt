/*
 * Keeps separate adult, youth and senior traveler lists for pass selection and derives isValid
 * from them. init must run first: it splits the incoming list by type and gives each LiveData a
 * non-null list, which increase relies on. increase and decrease add or remove the last entry
 * while the combined total stays between 0 and 9. Each change reassigns the same list to its
 * LiveData, which drives the isValid mediator.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.viewModels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kr.co.belrato.core.data.model.request.weldaLor.PassTravelerBody
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

class WeldaLorPassSelectTravelerViewModel : BaseViewModel2() {

    // Adult traveler data
    val adult = MutableLiveData<ArrayList<PassTravelerBody>>()

    // Youth traveler data
    val youth = MutableLiveData<ArrayList<PassTravelerBody>>()

    // Senior traveler data
    val senior = MutableLiveData<ArrayList<PassTravelerBody>>()

    // Flag for validating traveler selection
    val isValid = MediatorLiveData<Boolean>()

    /**
     * A change to any one of the three lists reruns isValidSelectBtn against all three.
     */
    init {
        isValid.addSource(adult, Observer { isValid.value = isValidSelectBtn() })
        isValid.addSource(youth, Observer { isValid.value = isValidSelectBtn() })
        isValid.addSource(senior, Observer { isValid.value = isValidSelectBtn() })
    }

    private fun decreaseTraveler(travelers: MutableLiveData<ArrayList<PassTravelerBody>>) {
        travelers.value?.apply {
            if (isNotEmpty()) {
                this.removeLast()
            }
        }
        // Removing from the list in place does not notify observers, so the same instance is set
        // again to fire them.
        travelers.value = travelers.value
    }

    /**
     * Null lists count as 0.
     */
    private fun getTravelerCount(): Int {
        return (adult.value?.size ?: 0) + (youth.value?.size ?: 0) + (senior.value?.size ?: 0)
    }

    private fun increaseTraveler(
        travelers: MutableLiveData<ArrayList<PassTravelerBody>>,
        type: String
    ) {
        // If init has not run, value is null and nothing is added, though the value is still
        // republished.
        travelers.value?.apply {
            this.add(PassTravelerBody(type = type))
        }
        travelers.value = travelers.value
    }

    fun decrease(type: String) {
        // The guard checks the total, not the type: with 0 adults and 2 youths, decrease("ADULT")
        // passes it, removes nothing and still republishes adult.
        if (getTravelerCount() == 0) {
            return
        }

        // Decrease traveler count for the selected type
        when (type) {
            "ADULT" -> {
                decreaseTraveler(adult)
            }
            "YOUTH" -> {
                decreaseTraveler(youth)
            }
            "SENIOR" -> {
                decreaseTraveler(senior)
            }
        }
    }

    private fun filterByType(
        list: ArrayList<PassTravelerBody>?,
        type: String
    ): ArrayList<PassTravelerBody> {
        // Null input yields an empty list.
        return list?.filter { it.type == type }?.toArrayList() ?: arrayListOf()
    }

    fun getValidTravelers(): ArrayList<PassTravelerBody> {
        val travelers = ArrayList<PassTravelerBody>()
        adult.value?.let { travelers.addAll(it) }
        // Youth entries with no age are left out of the result.
        youth.value?.let { travelers.addAll(it.filter { body -> body.age != null }) }
        senior.value?.let { travelers.addAll(it) }
        return travelers
    }

    fun increase(type: String) {
        // The cap is on the combined total, so with 5 adults and 4 youths every type is blocked;
        // unknown type strings change nothing.
        if (getTravelerCount() == MAX_TRAVELER_COUNT) {
            return
        }

        // Increase traveler count for the selected type
        when (type) {
            "ADULT" -> {
                increaseTraveler(adult, type)
            }
            "YOUTH" -> {
                increaseTraveler(youth, type)
            }
            "SENIOR" -> {
                increaseTraveler(senior, type)
            }
        }
    }

    fun init(list: ArrayList<PassTravelerBody>?) {
        // Bind adult traveler data
        adult.value = filterByType(list, "ADULT")
        // Bind youth traveler data
        youth.value = filterByType(list, "YOUTH")
        // Bind senior traveler data
        senior.value = filterByType(list, "SENIOR")
    }

    internal fun isValidSelectBtn(): Boolean {
        youth.value?.let {
            if (it.isNotEmpty()) {
                // One youth without an age makes the selection invalid regardless of the other
                // counts.
                return if (it.any { body -> body.age == null }) {
                    false
                } else {
                    getTravelerCount() > 0
                }
            }
        }

        return getTravelerCount() > 0
    }

    fun setYouthAge(
        index: Int,
        age: Int
    ) {
        // index must be within the youth list; the setter call afterwards is what notifies
        // observers.
        youth.value?.get(index)?.age = age
        youth.value = youth.value
    }

    companion object {
        /**
         * Upper bound on adults, youths and seniors combined.
         */
        private const val MAX_TRAVELER_COUNT = 9
    }

}
