package model

/** A photo of the device's gallery that the older photo picker lists: its content URI as [path]. */
data class PhonePhoto(val id: Long, val path: String?)
