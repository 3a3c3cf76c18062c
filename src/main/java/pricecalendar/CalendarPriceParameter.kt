package pricecalendar

import java.io.Serializable

/** What a room-price calendar is opened with, carried in its intent's "parameter" extra. */
class CalendarPriceParameter : Serializable
