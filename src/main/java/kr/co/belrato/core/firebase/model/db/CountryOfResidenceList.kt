/*
 * Two string-to-string maps, favorite and list, both empty by default.
 */
package kr.co.belrato.core.firebase.model.db

data class CountryOfResidenceList(
    val favorite: HashMap<String, String> = hashMapOf(),
    val list: HashMap<String, String> = hashMapOf()
)
