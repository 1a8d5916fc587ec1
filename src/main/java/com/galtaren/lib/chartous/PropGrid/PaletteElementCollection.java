/*
 * A list of palette elements with two linear searches driven by an ICollectionCompare predicate.
 * find reports whether any element matches, and tryGetElement returns the first matching element;
 * both stop at the first true result.
 */
package com.galtaren.lib.chartous.PropGrid;

import com.galtaren.lib.chartous.Palettes.IPaletteElement;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;

import java.util.ArrayList;
import java.util.Iterator;

public class PaletteElementCollection extends ArrayList<IPaletteElement>
{
    public boolean find(ICollectionCompare<IPaletteElement> predicate)
    {
        Iterator<IPaletteElement> iterator = iterator();
        boolean match = false;

        while (!match && iterator.hasNext())
        {
            match = predicate.isEqual(iterator.next());
        }
        return match;
    }

    public IPaletteElement tryGetElement(ICollectionCompare<IPaletteElement> predicate)
    {
        Iterator<IPaletteElement> iterator = iterator();
        boolean match = false;
        IPaletteElement res = null;

        while (!match && iterator.hasNext())
        {
            res = iterator.next();
            match = predicate.isEqual(res);
        }
        // Without the match test, a list with no match would return its last element; an empty
        // list returns null.
        return match ? res : null;
    }
}
