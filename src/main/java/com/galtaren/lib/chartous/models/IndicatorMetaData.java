package com.galtaren.lib.chartous.models;

/**
 * Describes an indicator that an indicators provider offers.
 */
public class IndicatorMetaData {
}
