/*
 * Eight periodicity options: five time units plus TickVolume, Range and Volume.
 */
package com.galtaren.lib.chartous.DataTypes;

public enum Periodicity {
    Secondly, Minutely, Hourly, Daily, Weekly, TickVolume, Range, Volume
}
