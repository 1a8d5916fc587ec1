/*
 * Gives chart elements shared context: the x-value providers, the panel count, the live and
 * registered indicators, the registered line studies and the data source. Palette elements are
 * looked up and registered by id, and these two calls may raise the declared XML parsing and I/O
 * exceptions.
 */
package com.galtaren.lib.chartous.interfaces;

import com.galtaren.lib.chartous.Palettes.IPaletteElement;
import com.galtaren.lib.chartous.models.IndicatorMetaData;
import com.galtaren.lib.chartous.models.LineStudyMetaData;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface IChartInfo {
    IXValueProvider getXValueProvider();
    IXValueProvider getUniformXValueProvider();
    int getPanelsCount();
    Iterable<IIndicator> getAllIndicators();
    Iterable<IndicatorMetaData> getAllRegisteredIndicators();
    Iterable<LineStudyMetaData> getAllRegisteredLineStudies();
    IDataSource getDataSource();
    IPaletteElement GetPaletteElement(String id) throws IOException, SAXException, ParserConfigurationException;
    void RegisterPaletteElement(String id, IPaletteElement palElem) throws IOException, SAXException, ParserConfigurationException;
}
