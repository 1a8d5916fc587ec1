/*
 * Generic multicast event. Delegates are stored in a Vector, and fire passes the sender and typed
 * arguments to each one.
 */
package com.galtaren.lib.chartous.helpers;

import java.util.Enumeration;
import java.util.Vector;

public class EventHandler<TEventArgs extends EventArgs> {
    private final Vector<IDelegate<TEventArgs>> lstEvents = new Vector<IDelegate<TEventArgs>>();

    public interface IDelegate<TEventArgs extends EventArgs> {
        void onFire(Object sender, TEventArgs args);
    }

    /**
     * Delegates are called in the order they were added. A runtime exception from one delegate
     * skips the rest.
     */
    public void fire(Object sender, TEventArgs args) {
        Enumeration<IDelegate<TEventArgs>> _enumerator = lstEvents.elements();
        while (_enumerator.hasMoreElements()) {
            _enumerator.nextElement().onFire(sender, args);
        }
    }

    public void add(IDelegate<TEventArgs> l) {
        lstEvents.addElement(l);
    }

    public void remove(IDelegate<TEventArgs> l) {
        lstEvents.removeElement(l);
    }
}
