package app.tracking.events

import analytics.SearchButtonClickEvent

/** Search events of the main pages. */
object SearchEvent {

    /** The search button tapped. */
    object Click {
        /** The page the button is on. */
        typealias Screen = SearchButtonClickEvent.SearchClickType
    }
}
