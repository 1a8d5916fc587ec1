/*
 * Checked exception that carries the IPaintableObject involved along with the message, readable
 * through the public field or its getter.
 */
package com.galtaren.lib.chartous.exceptions;

import com.galtaren.lib.chartous.interfaces.IPaintableObject;

@SuppressWarnings("serial")
public class PaintableObjectException extends Exception {
	

	public IPaintableObject PaintableObject;
	public IPaintableObject getPaintableObject() {
		return PaintableObject;
	}

	public PaintableObjectException(String message, IPaintableObject paintableObject) {
		super(message);
		PaintableObject = paintableObject;
	}
}
