/*
 * Process-wide event bus: publish feeds one PublishSubject, listen filters it by class, and
 * subscribers see only later events.
 */
package com.torsarix.experience.common.util

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {

    private val publisher: PublishSubject<Any> = PublishSubject.create()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
