/*
 * Keeps a list of ChEventListener objects and calls each one in turn when an event is fired.
 */
package com.galtaren.lib.chartous.helpers;

import java.util.Enumeration;
import java.util.Vector;

public class ChEventDelegate {
	private final Vector<ChEventListener> lstEvents = new Vector<ChEventListener>(); 
	
	protected void fireEvent(ChEvent e) throws Exception
	{	Enumeration<ChEventListener> _enumerator = lstEvents.elements();
		while(_enumerator.hasMoreElements())
		{	_enumerator.nextElement().eventFired(e);
		}
	}
	public void fireEvent(Object sender) throws Exception
	{	ChEvent e = new ChEvent(sender);
		fireEvent(e);	
	}

	public void add(ChEventListener l)
	{	lstEvents.addElement(l);
	}

	public void remove(ChEventListener l)
	{	lstEvents.removeElement(l);
	}


}
