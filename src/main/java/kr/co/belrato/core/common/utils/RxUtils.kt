package kr.co.belrato.core.common.utils

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** Collects subscriptions so that their owner can dispose them together. */
object RxUtils {
    fun addTo(disposable: Disposable, compositeDisposable: CompositeDisposable) {
        compositeDisposable.add(disposable)
    }

    fun addDisposable(disposable: Disposable, compositeDisposable: CompositeDisposable) = addTo(disposable, compositeDisposable)
}

/** Adds this subscription to [compositeDisposable] and returns it. */
fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    return this
}

/** Adds this subscription to [compositeDisposable], which disposes it with the others. */
fun Disposable.addToComposite(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

/** [RxUtils.addTo] as a top-level call: adds [disposable] to [compositeDisposable]. */
fun addTo(disposable: Disposable, compositeDisposable: CompositeDisposable) = RxUtils.addTo(disposable, compositeDisposable)

/** [RxUtils.addDisposable] as a top-level call: adds [disposable] to [compositeDisposable]. */
fun addDisposable(disposable: Disposable, compositeDisposable: CompositeDisposable) = RxUtils.addTo(disposable, compositeDisposable)
