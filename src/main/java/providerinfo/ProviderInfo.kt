package providerinfo

/**
 * The rental-car provider block shown at the end of an agency or car detail: the partner's name,
 * phone number, address and e-mail, as the screen prints them.
 */
data class ProviderInfo(
    val name: String,
    val tel: String,
    val address: String,
    val email: String
)
