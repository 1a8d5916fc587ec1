/*
 * Element identified by an id whose palette data can be reloaded, which may raise cloning, I/O or
 * XML parsing exceptions.
 */
package com.galtaren.lib.chartous.interfaces;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface IPaletteAbleElement {
    String getId();
    void ReloadPaletteData() throws CloneNotSupportedException, IOException, SAXException, ParserConfigurationException;
}
