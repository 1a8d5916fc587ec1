/*
 * Source, identified by id, that lists metadata of the indicators it offers.
 */
package com.galtaren.lib.chartous.interfaces;

import com.galtaren.lib.chartous.models.IndicatorMetaData;

public interface IIndicatorsProvider {
    IEnumerable<IndicatorMetaData> getAvailableIndicators();
    String getId();
}
