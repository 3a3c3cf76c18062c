package filter

/**
 * What a cell of a hotel search panel asks for when tapped: picking the place or hotel
 * ([Suggestion]), the stay dates ([CheckInOut]), the rooms and guests ([RoomInfo]), or running the
 * search ([Search]).
 */
enum class FilterActionType {
    Suggestion,
    CheckInOut,
    RoomInfo,
    Search
}
