/*
 * Gives each Rx type (Single, Flowable, Observable, Completable) the same thread switch: upstream
 * work subscribes on io, and downstream delivery moves to the main thread.
 */
package kr.co.belrato.core.common.utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The request runs on the io scheduler and its result is delivered on the main thread.
 */
fun <T : Any> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * The Flowable form: observeOn buffers the emitted items while they move from io to the main
 * thread.
 */
fun <T : Any> Flowable<T>.applySchedulers(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * The Observable form, with the same io-then-main order.
 */
fun <T : Any> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * The Completable form: only completion or the error reaches the main thread.
 */
fun Completable.applyCompletableSchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
