/*
 * Lists where a trend line carries arrow caps: none, start, end or both.
 */
package com.galtaren.lib.chartous.Abstract;

public enum TrendLineCapArrowType{
	None,
	Begin,
	End,
	Both;
	
}
