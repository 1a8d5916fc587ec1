package com.galtaren.lib.chartous.Palettes;

import com.galtaren.lib.chartous.Chart;
import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.interfaces.IDictionaryKeyAssigner;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

/**
 * Palette manager used to manage palettes loading/saving and default palette.
 */
public class PalettesManager
{
    // members
    private Palette Current;
    /**
     * Palettes are keyed by palette name. The key set backs getPalettesNames, so it is a live
     * view.
     */
    private final HashMap<String, Palette>  _palettes;

    // registered charts to apply palette on
    private final ArrayList<WeakReference<Chart>> _registeredCharts = new ArrayList<>();

    // ctor
    /**
     Creates the manager, seeded with the given palettes keyed by name.
     @param palettes initial palettes; may be null.
     */
    public PalettesManager(Iterable<Palette> palettes)
    {
        // With duplicate names, the result depends on CollectionUtils.ToDictionary.
        this._palettes = palettes != null 
                ? CollectionUtils.ToDictionary(palettes, new IDictionaryKeyAssigner<String, Palette>() {
                    @Override
                    public String getKey(Palette item) {
                        return item.getName();
                    }
                })
                : new HashMap<String, Palette>();
    }

    /**
     Current palette.
     */
    public Palette getCurrent() {
        return Current;
    }

    /**
     * No check that the value is one of the managed palettes.
     */
    public void setCurrent(Palette value)
    {
        Current = value;
    }

    /**
     Gets the names of all palettes.
     @return Iterable of palette names
     */
    public Iterable<String> getPalettesNames()
    {
        return _palettes.keySet();
    }


    // methods
    /**
     * Creates a new palette.
     * @param name user palette name.
     */
    public void CreateNew(String name)
    {
        // Names are unique keys. A duplicate throws rather than replacing the existing palette.
        if (_palettes.containsKey(name))
            throw new IllegalArgumentException("Palette with name '" + name + "' already exists.");
        _palettes.put(name, Palette.Create(name));
    }

    /**
     * Sets the current palette.
     * @param name palette name.
     * @return true if current palette was found and set.
     */
    public boolean SetDefault(String name)
    {
        // Only a palette already held by the manager can become current.
        if (!_palettes.containsKey(name))
            return false;
        Current = _palettes.get(name);
        return true;
    }

    /**
     * Removes a palette.
     * @param name palette to remove.
     * @return True if palette was found and removed.
     */
    public boolean Remove(String name)
    {

        // Removing the current palette leaves Current pointing at it.
        return _palettes.remove(name)!=null;
    }

    /**
     * Checks if a palette exist.
     * @param name palette name.
     * @return true if a palette exist.
     */
    public boolean HasPalette(String name)
    {
        return _palettes.containsKey(name);
    }

    /**
     * * Imports an existing palette.
     * @param palette palette to import
     * @return returns true if the palette was successfully imported, false otherwise.
     */
    public boolean Import(Palette palette)
    {
        // An existing name wins and the import is refused. A palette with a null name throws on
        // getName only if the palette itself is null; a null name is stored as a null key.
        if (_palettes.containsKey(palette.getName()))
            return false;
        _palettes.put(palette.getName(), palette);
        return true;
    }

    /**
     * Saves palettes to the file directory 'dir'.
     * @param dir directory where palettes will be saved.
     */
    public void SavePalettes(File dir)  throws ParserConfigurationException, TransformerException, IOException {
        // Palettes go to dir/Palettes/<name>.xip. The mkdirs result is ignored; a failure shows up
        // later as an IOException from Save.
        File palettes = new File(dir, "Palettes");
        palettes.mkdirs();
        for (Map.Entry<String,Palette> entry : _palettes.entrySet()) {
            // Unchanged built-in palettes are skipped, since CreateDefault can rebuild them.
            if (entry.getValue().isBuiltIn() && !entry.getValue().isChanged())
                continue;
            File toSave = new File(palettes,entry.getKey()+".xip");
            entry.getValue().Save(toSave.getAbsolutePath());
        }

    }

    /**
     * @param dir load palettes from the specified folder.
     */
    public void LoadPalettes(File dir)
    {
        // A missing folder means nothing is loaded and no error is raised.
        File palettesDir = new File(dir, "Palettes");
        if (!palettesDir.exists())
        {
            return;
        }
        // The suffix match ignores case, but the replace below is case-sensitive. A ".XIP" file
        // keeps its suffix in the name.
        File[] fs = palettesDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".xip");
            }
        });

        // listFiles returns null when the path is not a readable directory, which throws
        // NullPointerException here.
        for (File f : fs) {
            String name = f.getName().replace(".xip", "");
            try {
                // Create registers the built-in elements before loading. A same-named palette
                // already present is overwritten.
                Palette newPalette = Palette.Create(name);
                newPalette.Load(f.getAbsolutePath());
                _palettes.put(name, newPalette);
            } catch (Throwable ex) {
                // palettes that fail to load are skipped
            }
        }
    }

    /**
     * Reloads the palette on all registered charts and drops charts that were collected.
     */
    public void ReloadPaletteOnAllCharts()  throws Exception
    {
        // Locks the same list that RegisterChart locks, so registration cannot change it during
        // either pass.
        synchronized (_registeredCharts) {
            for (WeakReference<Chart> cr : _registeredCharts) {
                Chart c = cr.get();
                if (c != null) {
                    // An exception from RefreshPalette ends the call before collected charts are
                    // pruned.
                    c.RefreshPalette();
                }
            }

            // Charts collected by the garbage collector are dropped only here. Weak references
            // keep the manager from holding charts alive.
            Iterator<WeakReference<Chart>> it = _registeredCharts.iterator();
            while (it.hasNext()) {
                if (it.next().get() == null)
                    it.remove();
            }
        }
    }

    /**
     * Registers a chart.
     * @param chart Chart to register.
     */
    public void RegisterChart(Chart chart)
    {
        synchronized (_registeredCharts) {
            // A chart registered twice is refreshed twice.
            _registeredCharts.add(new WeakReference<>(chart));
        }
    }

}
