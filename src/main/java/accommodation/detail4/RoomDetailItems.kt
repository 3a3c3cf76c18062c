package accommodation.detail4

/** A picture of the room, by its URL. */
typealias ImageData = String

/** One line of a room detail section (a capacity, a facility, an amenity ...). */
typealias ItemContent = String
