package kr.co.belrato.waug.ota.waus

import java.lang.ref.WeakReference

/**
 * A dialog or click action bound to a screen without keeping the screen alive: when it runs,
 * [run] gets the screen, or null once the screen has been collected.
 */
abstract class BaseAction<T : Any>(target: T) : () -> Unit {
    private val reference = WeakReference(target)

    override fun invoke() {
        run(reference.get())
    }

    abstract fun run(target: T?)
}
