/*
 * Lists which ends of a trend line are extended: none, start, end or both.
 */
package com.galtaren.lib.chartous.Abstract;

public enum TrendLineExtensonType{
	None,
	Begin,
	End,
	Both;
}
