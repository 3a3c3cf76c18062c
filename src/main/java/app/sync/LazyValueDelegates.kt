/*
 * Makes LazyValue and StoredValue usable as property delegates; each read calls invoke().
 */
package app.sync

import kotlin.reflect.KProperty

operator fun <T> LazyValue<T>.getValue(thisRef : Any?, p : KProperty<*>) : T = invoke()

operator fun <T> StoredValue<T>.getValue(thisRef : Any?, p : KProperty<*>) : T = invoke()
