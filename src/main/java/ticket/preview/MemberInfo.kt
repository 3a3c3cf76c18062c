package ticket.preview

/** The signed-in member's contact details, used to prefill the passenger form. */
data class MemberInfo(
    val name: String?,
    val phoneNumber: String?,
    val email: String?,
)
