/*
 * Process-wide registry from notification names to observer lists. addObserver and removeObserver
 * edit it, and sendNotification calls each observer of a name in registration order, on the
 * calling thread, with a null payload. ConcurrentHashMap and CopyOnWriteArrayList let threads
 * register and send at the same time.
 */
package com.tormerio.commons.notification;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers named notifications to the observers registered for that name, on the sender's thread.
 */
public class NotificationCenter {
    private static final Map<String, CopyOnWriteArrayList<NotificationObserver>> observers = new ConcurrentHashMap<>();

    /**
     * An observer already registered under the name is kept once.
     */
    public static void addObserver(String name, NotificationObserver observer) {
        // computeIfAbsent creates the list for a new name atomically, and addIfAbsent compares
        // observers with equals.
        observers.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).addIfAbsent(observer);
    }

    /**
     * Removes the observer from every name.
     */
    public static void removeObserver(NotificationObserver observer) {
        Iterator<CopyOnWriteArrayList<NotificationObserver>> iterator = observers.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().remove(observer);
        }
    }

    public static void sendNotification(String name) {
        CopyOnWriteArrayList<NotificationObserver> list = observers.get(name);
        if (list != null) {
            // The loop walks a snapshot, so an observer added or removed during delivery only
            // affects later sends.
            for (NotificationObserver observer : list) {
                observer.onReceive(name, null);
            }
        }
    }
}
