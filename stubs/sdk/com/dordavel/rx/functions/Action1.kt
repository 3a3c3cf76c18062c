// Stand-in for the one-argument callback of the RxJava 1 copy that the Channel.io SDK bundles
// (com.dordavel.rx.functions.Action1), which the registry does not serve and the tree does not hold.
package com.dordavel.rx.functions

fun interface Action1<T> {
    fun call(t: T)
}
