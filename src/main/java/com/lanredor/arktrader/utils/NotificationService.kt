package com.lanredor.arktrader.utils

import java.util.HashMap
import java.util.Observable
import java.util.Observer

/** A service for sending notifications between views. */
class NotificationService private constructor() {
    /**
     * One observable per notification name, created when the first observer registers for that
     * name.
     */
    private val observables: HashMap<String, NotificationObservable> = HashMap()

    /** Registers an Observer for a notification
     * @param notification Notification name which views will listen to
     */
    fun addObserver(notification: String, observer: Observer?) {
        // Adding to an existing name keeps its observers, and an unknown name gets a new
        // observable first.
        observables[notification]?.apply {
            addObserver(observer)
        } ?: run {
            observables[notification] = NotificationObservable().apply {
                addObserver(observer)
            }
        }
    }

    /** Removes an Observer so no longer listens for a notification
     * @param notification Notification name
     */
    fun removeObserver(notification: String, observer: Observer?) {
        // An unknown name or observer is ignored.
        observables[notification]?.deleteObserver(observer)
    }

    /** Post a notification to listening views.
     * @param notification Notification name
     */
    fun postNotification(notification: String, message: Any?) {
        // Posting to a name nobody has registered for does nothing, and a null object calls the
        // no-argument notify.
        observables[notification]?.let {
            if (message == null) {
                it.notifyObservers()
            } else {
                it.notifyObservers(message)
            }
        }
    }

    /**
     * Marks itself changed before each notify, since Observable only delivers after setChanged.
     */
    private class NotificationObservable : Observable() {
        override fun notifyObservers() {
            setChanged()
            super.notifyObservers()
        }

        override fun notifyObservers(data: Any) {
            setChanged()
            super.notifyObservers(data)
        }
    }

    /**
     * Created eagerly, so every caller shares one instance.
     */
    companion object {
        @Volatile
        private var sInstance: NotificationService = NotificationService()
        val instance: NotificationService
            get() {
                return sInstance
            }

        // Callers also write getInstance().
        @JvmName("getInstanceCompat") fun getInstance(): NotificationService = instance
    }
}
