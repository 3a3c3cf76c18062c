// Stand-in for com.p_v.flexiblecalendar.entity.SelectedDateItem (the FlexibleCalendar library, a
// jcenter-era artifact the registry does not serve): the calendar's selected date, month 0-based
// as in java.util.Calendar.
package com.p_v.flexiblecalendar.entity

class SelectedDateItem(val year: Int, val month: Int, val day: Int)
