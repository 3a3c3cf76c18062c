/*
 * Builds the specials page-view event with a required special name and an optional special code.
 */
package analytics

import tracking.ClickEventBase

class SpecialsPageViewEvent() : ClickEventBase() {

    constructor(
        specialName: String,
        specialCode: String?,
    ) : this() {
        setEventName("page_view_specials")

        val paramsList = mutableListOf<Pair<String, Any?>>()
        // A null code leaves out its key, but special_name is always added.
        if (specialCode != null) paramsList += ("special_code" to specialCode)
        paramsList += ("special_name" to specialName)

        setEventProperties(mutableMapOf(*paramsList.toTypedArray()))
    }
}
