package kr.co.belrato.waug.ota.waus

/**
 * A no-op for places that need a () -> Unit but should do nothing.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit

    /** The one instance, under the name the detail screen passes it by. */
    val instance: EmptyAction get() = this
}
