package passtypedata

/** A heading line (parent) and the lines listed under it (children), in display order. */
data class PassTypeGroup(
    val parent: String,
    val children: List<String>,
)
