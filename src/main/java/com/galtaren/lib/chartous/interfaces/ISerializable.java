/*
 * Writes an object into a DOM Document under a parent element and reads it back from an Element.
 */
package com.galtaren.lib.chartous.interfaces;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface ISerializable {
    void Serialize(Document doc, Element parent);

    void Deserialize(Element e);
}
