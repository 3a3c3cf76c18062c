package kr.co.belrato.waug.util.keyboardobserver

import android.app.Activity
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import io.reactivex.rxjava3.core.Observable

/**
 * Follows whether the soft keyboard of [activity] is shown. Each layout pass of the window reads
 * the IME insets; only changes are emitted (true = shown, false = hidden). Disposing the
 * subscription removes the layout listener.
 */
class KeyboardVisibilityObserver(private val activity: Activity) {

    fun observe(): Observable<Boolean> = Observable.create<Boolean> { emitter ->
        val rootView = activity.window.decorView
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val insets = ViewCompat.getRootWindowInsets(rootView) ?: return@OnGlobalLayoutListener
            emitter.onNext(insets.isVisible(WindowInsetsCompat.Type.ime()))
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        emitter.setCancellable { rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }.distinctUntilChanged()
}
