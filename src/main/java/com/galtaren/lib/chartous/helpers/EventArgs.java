/*
 * Base event-argument type with no members. The shared Empty instance serves events that carry no
 * data.
 */
package com.galtaren.lib.chartous.helpers;

public class EventArgs
{
    public final static EventArgs Empty = new EventArgs();
}
