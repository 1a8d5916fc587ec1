/*
 * Event object passed to ChEventListener, carrying only its source.
 */
package com.galtaren.lib.chartous.helpers;

import java.util.EventObject;

public class ChEvent extends EventObject {

	public ChEvent(Object source) {
		super(source);

	}



}
