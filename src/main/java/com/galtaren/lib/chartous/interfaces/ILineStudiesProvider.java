/*
 * Source, identified by id, that lists metadata of the line studies it offers.
 */
package com.galtaren.lib.chartous.interfaces;

import com.galtaren.lib.chartous.models.LineStudyMetaData;

public interface ILineStudiesProvider {
    Iterable<LineStudyMetaData> getAvailableLineStudies();
    String getId();
}
