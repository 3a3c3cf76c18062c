/*
 * Describes the traveler details each booking needs. A booking lists its travelers, and each
 * traveler holds required parameter names plus specs for the traveler form and the leader form.
 * ParameterSpec can nest further specs, and its constants are parameter names that specs may
 * carry.
 */
package kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.ota

class TravelerParameter {
    val bookingId: Long = 0
    val travelers: ArrayList<Traveler> = arrayListOf()

    class Traveler {
        val travelerId: Long = 0
        var type: String = ""
        val travelerRequiredParameters: ArrayList<String> = arrayListOf()
        val travelerParameterSpecs: ArrayList<ParameterSpec> = arrayListOf()
        val leaderParametersSpecs: ArrayList<ParameterSpec> = arrayListOf()
    }

    /**
     * Because this is a data class, equality, hashCode and copy cover all six properties,
     * including the nested specs; a null travelerParameterSpecs means the spec has no nested
     * specs.
     */
    data class ParameterSpec(
        val parameter: String = "",
        val displayTitle: String = "",
        val type: String = "",
        val placeHolder: String = "",
        val isOptional: Boolean = false,
        val travelerParameterSpecs: List<ParameterSpec>? = null
    ) {
        companion object {
            const val FORM_TYPE_FIRST_NAME = "firstName"
            const val FORM_TYPE_LAST_NAME = "lastName"
            const val FORM_TYPE_BIRTH = "birth"
            const val FORM_TYPE_TITLE = "title"

            const val FORM_TYPE_EMAIL = "email"
            const val FORM_TYPE_COUNTRY = "country"
            const val FORM_TYPE_PHONE = "phone"
            const val FORM_TYPE_PASSPORT_COUNTRY = "passportCountry"
            const val FORM_TYPE_PASSPORT = "passport"
            const val FORM_TYPE_PASSPORT_NUMBER = "passportNumber"
            const val FORM_TYPE_PASSPORT_EXPIRATION_DATE = "passportExpirationDate"
            const val FORM_TYPE_BIRTH_COUNTRY = "birthCountry"
        }
    }
}
