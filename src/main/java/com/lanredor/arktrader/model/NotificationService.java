package com.lanredor.arktrader.model;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/** The notification service. Use Observables and Observers to observe the registered notifications. */
public class NotificationService {
    /**
     * Lazy singleton. The check is not synchronized, so two threads may briefly each create an
     * instance.
     */
    private static volatile NotificationService sInstance;

    /**
     * One observable per notification name, created on the first addObserver. The map is not
     * synchronized.
     */
    private HashMap<String, NotificationObservable> observables;


    public static NotificationService getInstance()
    {
        if (sInstance == null)
            sInstance = new NotificationService();
        return sInstance;
    }

    private NotificationService() {
        observables = new HashMap<>();
    }

    // add observer

    /**
     * Adds an observer to the given notification name
     * @param notificationName notification name
     * @param observer observer to add
     */
    public void addObserver(final String notificationName, Observer observer) {

        NotificationObservable observable = observables.get(notificationName);

        if (observable == null) {
            observable = new NotificationObservable();
            observables.put(notificationName, observable);
        }

        observable.addObserver(observer);
    }

    /**
     * Removes the observer de-registering it from the related notification name
     * @param notificationName notification name
     * @param observer observer to delete
     */
    public void removeObserver(final String notificationName, Observer observer) {

        NotificationObservable observable = observables.get(notificationName);

        if (observable != null) {
            observable.deleteObserver(observer);
        }
    }

    // post notification
    /**
     * Posts a notification
     * @param notificationName notification name
     * @param notificationData notification data
     */
    public void postNotification(final String notificationName, final Object notificationData) {
        NotificationObservable observable = observables.get(notificationName);

        // Posting a name that has no observers does nothing.
        if (observable != null) {
            if (notificationData == null) {
                observable.notifyObservers();
            }
            else {
                observable.notifyObservers(notificationData);
            }
        }
    }

    /**
     * Observable only notifies after setChanged, so every notify marks the state changed first.
     */
    private class NotificationObservable extends Observable {

        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }

        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    }
}
