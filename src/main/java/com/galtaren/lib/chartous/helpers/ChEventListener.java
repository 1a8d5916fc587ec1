/*
 * Callback that ChEventDelegate invokes for each fired ChEvent.
 */
package com.galtaren.lib.chartous.helpers;

import java.util.EventListener;

public interface ChEventListener extends EventListener {
	public void eventFired(ChEvent e) throws Exception;
}
