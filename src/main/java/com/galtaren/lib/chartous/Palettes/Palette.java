/*
 * Groups the visual settings a chart draws with: typed elements for each axis, the chart panel,
 * its title bar and chart-wide properties, plus a collection of extra elements looked up by
 * display name. Instances come from Create, which builds empty elements, or from CreateDefault,
 * which fills them from fixed colours and app resources; both then hand the palette to
 * Chart.RegisterBuiltInPaletteElements. Save turns the palette into an XML document through
 * Serialize and writes it, gzip-compressed for files. The file and byte overloads of Load unzip,
 * and every Load parses the XML and hands its first Palette element to Deserialize; CopyFrom runs
 * the same Serialize and Deserialize pair between two palettes.
 */
package com.galtaren.lib.chartous.Palettes;

import android.content.res.Resources;
import android.graphics.Color;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.Chart;
import com.galtaren.lib.chartous.ChartControl;
import com.galtaren.lib.chartous.PropGrid.PaletteElementCollection;
import com.galtaren.lib.chartous.PropGrid.PaletteElementCollectionConvertor;
import com.galtaren.lib.chartous.PropGrid.PaletteElementConvertor;
import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.ReadOnly;
import com.galtaren.lib.chartous.annotations.TypeConverter;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.ISerializable;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.Font;
import com.galtaren.lib.chartous.models.PenData;
import com.galtaren.lib.chartous.models.SizeF;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Represents a palette used for a charting control.
 */
public class Palette implements ISerializable{

    //region Fields

    @Category("Visual")
    @TypeConverter(PaletteElementConvertor.class)
    private YAxisPaletteElement YAxis;
    @Category("Visual")
    @TypeConverter(PaletteElementConvertor.class)
    private  XAxisPaletteElement XAxis;
    @Category("Visual")
    @TypeConverter(PaletteElementConvertor.class)
    private  ChartPanelTitleBarPaletteElement ChartPanelTitleBar;
    @Category("Visual")
    @TypeConverter(PaletteElementConvertor.class)
    private  ChartPanelPaletteElement ChartPanel;
    @Category("Visual")
    @TypeConverter(PaletteElementConvertor.class)
    private  Chart.ChartProperties ChartProperties;
    /**
     * CopyFrom replaces this with a new collection, so a caller still holding an earlier result of
     * getCustomElements keeps the old one.
     */
    @Category("Visual")
    @TypeConverter(PaletteElementCollectionConvertor.class)
    private  PaletteElementCollection CustomElements;
    /**
     * Empty by default; Save() and Save(null) use it as the target path, so it must be set before
     * either is called.
     */
    @Browsable(false)
    private String Filename = "";
    /**
     * Hidden from grid edits but still changeable through setName; PalettesManager keys its map by
     * this value when palettes are added, so renaming afterwards leaves the old key in place.
     */
    @ReadOnly(true)
    private String Name;
    /**
     * Set only by CreateDefault or setIsBuiltIn; PalettesManager.SavePalettes skips built-in
     * palettes unless Changed is true.
     */
    @Browsable(false)
    private boolean BuiltIn;
    private boolean Changed;

    //endregion

    //region Constants
    public static final String CategoryVisual= "Visual";
    //endregion

    //region Properties
    /**
     *Gets/sets the name of the palette.
     */
    public String getName(){
        return this.Name;
    }
    public void setName(String value){
        this.Name=value;
    }

    /**
     *Gets whether the palette is a 'Built In' palette.
     */
    public boolean isBuiltIn(){
        return BuiltIn;
    }
    public void setIsBuiltIn(boolean value){
        BuiltIn=value;
    }

    /**
     *Gets the filename associated with the palette.
     */
    public String getFilename(){
        return Filename;
    }
    public void setFilename(String value){
        Filename=value;
    }

    /**
     * Gets whether the palette has been changed.
     */
    public boolean isChanged() {
        return Changed;
    }

    /**
     * Only this method writes Changed, and none of the setters here call it, so a change has to be
     * flagged explicitly before SavePalettes will write a built-in palette.
     */
    protected void setChanged(boolean p) {
        this.Changed = p;
    }

    /**
     * Gets the yAxis properties.
     */
    public YAxisPaletteElement getYAxis(){
        return YAxis;
    }

    /**
     * Gets the xAxis properties.
     */
    public XAxisPaletteElement getXAxis(){
        return XAxis;
    }

    /**
     * Gets the chartPanelTitleBar properties.
     */
    public ChartPanelTitleBarPaletteElement getChartPanelTitleBar(){
        return ChartPanelTitleBar;
    }
    public void setChartPanelTitleBar(ChartPanelTitleBarPaletteElement value){
        ChartPanelTitleBar=value;
    }

    /**
     * Gets the chartPanel properties.
     */
    public ChartPanelPaletteElement getChartPanel(){
        return ChartPanel;
    }
    public void setChartPanel(ChartPanelPaletteElement value){
        ChartPanel=value;
    }

    /**
     * Gets the chart properties.
     */
    public Chart.ChartProperties getChart(){
        return ChartProperties;
    }
    public void setChart(Chart.ChartProperties value){
        ChartProperties=value;
    }

    /**
     * Gets the customElements properties.
     */
    public PaletteElementCollection getCustomElements(){
        return CustomElements;
    }
    //endregion

    //region Constructor
    /**
     *Prevents a default instance of the Palette class from being created.
     */
    private Palette(String name) {
        // Every element starts non-null here, so getters return null only after a setter has
        // stored null.
        this.Name = name;
        this.YAxis = new YAxisPaletteElement();
        this.XAxis = new XAxisPaletteElement();
        this.ChartPanelTitleBar = new ChartPanelTitleBarPaletteElement();
        this.ChartPanel = new ChartPanelPaletteElement();
        this.ChartProperties = new Chart.ChartProperties();
        this.CustomElements = new PaletteElementCollection();
    }

    public static Palette Create(String name)
    {
        Palette p = new Palette(name);
        // Called only after every field is built, so it receives a complete palette; CreateDefault
        // makes the same call last.
        Chart.RegisterBuiltInPaletteElements(p);
        return p;
    }

    //endregion

    //region Custom Elements
    /**
     * Registers a custom palette element unless one with the same display name is already registered.
     * @param name display name to check for.
     * @param p the palette element to register.
     */
    public void RegisterPaletteElement(final String name, IPaletteElement p)
    {
        // find reports whether any element matches; on a match the new element is dropped without
        // notice and the one registered first under that name stays.
        if (CustomElements.find(new ICollectionCompare<IPaletteElement>() {
            @Override
            public boolean isEqual(IPaletteElement item) {
                // Compares with the name argument, not with p's own display name, and the match is
                // case-sensitive; an element whose getDisplayName returns null makes this throw
                // NullPointerException.
                return item.getDisplayName().equals(name);
            }
        }))
            return;
        CustomElements.add(p);
    }

    /**
     * Retrieves a palette element with the given name.
     * @param displayName display name to look for
     * @return palette element. Null if not found.
     */
    public IPaletteElement GetPaletteElement(final String displayName)
    {
        // Only CustomElements is searched, so an element held only in a typed field such as YAxis
        // is not found here.
        return CustomElements.tryGetElement(new ICollectionCompare<IPaletteElement>() {
            @Override
            public boolean isEqual(IPaletteElement item) {
                return item.getDisplayName().equals(displayName);
            }
        });
    }
    //endregion

    //region Save / Load

    /**
     * Saves the palette to the given output stream.
     * @param writer output stream.
     * @throws ParserConfigurationException
     * @throws TransformerException
     */
    public void Save(OutputStream writer) throws ParserConfigurationException, TransformerException {
        DocumentBuilderFactory documentBuilderFactory=DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder=documentBuilderFactory.newDocumentBuilder();
        Document SaveDocument=documentBuilder.newDocument();
        Element root = SaveDocument.createElement("Palette");

        // The root is attached before Serialize runs, so whatever Serialize appends under it is
        // part of the tree that gets transformed.
        SaveDocument.appendChild(root);
        Serialize(SaveDocument, root);
        // A transformer with default output settings writes the DOM as XML to writer; the String
        // overload supplies a gzip stream here.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(SaveDocument), new StreamResult(writer));
    }

    public void Save(String filename) throws IOException, TransformerException, ParserConfigurationException {
        // A null filename falls back to the Filename property, which is how Save() reaches this
        // overload.
        if (filename == null) filename = this.Filename;
        //delete prior filename just to be sure
        File f=new File(filename);
        // The boolean result is ignored, so a file that does not exist yet is not an error.
        f.delete();
        GZIPOutputStream writer=null;
        try {
        writer=new GZIPOutputStream(new FileOutputStream(filename));
        Save(writer);
        }
        finally {
            if (writer != null) {
                // Closing the gzip stream writes its trailer and closes the file stream under it;
                // without that, Load(String) could not read the file back.
                writer.close();
            }
        }
    }
    public void Save() throws ParserConfigurationException, TransformerException, IOException {
        // The cast selects the String overload; a bare null would be ambiguous between
        // Save(OutputStream) and Save(String) and would not compile.
        Save((String)null);
    }
    /**
     * Loads the palette from the given input stream.
     * @param reader the input stream.
     * @return true if the loading process was successful.
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws SAXException
     */
    public boolean Load(InputStream reader) throws ParserConfigurationException, IOException, SAXException {
        DocumentBuilderFactory documentBuilderFactory=DocumentBuilderFactory.newInstance();
        // keep the parser from resolving external entities
        try {
            // Rejecting any DOCTYPE keeps the parser from reading DTDs or external entities; a
            // parser that does not recognise the feature throws, and the code then relies on the
            // next setting alone.
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        documentBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder documentBuilder=documentBuilderFactory.newDocumentBuilder();
        Document LoadDocument=documentBuilder.parse(reader);
        Element r=null;
        // Searches the whole document in document order, so a Palette element nested under a root
        // of another name is still found; only the first match is used.
        NodeList list=LoadDocument.getElementsByTagName("Palette");
        if (list != null) {
            if (list.getLength() > 0) {
                r = (Element) list.item(0);
            }
        }

        // For a document such as <Settings/>, the list is empty, r stays null, and false is
        // returned with the palette left unchanged.
        if (r == null)
            return false;
        Deserialize(r);
        return true;
    }

    /**
     * Loads the palette from gzip-compressed data.
     * @param data compressed palette data.
     */
    public void Load(byte[] data) throws IOException, ParserConfigurationException, SAXException {
        GZIPInputStream inStream=null;

        try {
            // data must be gzip-compressed, as Save(String) writes it; plain XML bytes make the
            // GZIPInputStream constructor throw an IOException before any parsing.
            inStream=new GZIPInputStream(new ByteArrayInputStream(data));
            // The boolean from Load(InputStream) is dropped, so this returns normally even when no
            // Palette element was found.
            Load(inStream);
        }
        finally {
            if (inStream != null) {
                inStream.close();
            }
        }
    }

    /**
     * Loads the palette from the given gzip-compressed xml file.
     * @param strXmlFile path of the file.
     */
    public void Load(String strXmlFile) throws IOException, SAXException, ParserConfigurationException {
        GZIPInputStream inStream=null;

        try {
            // Reads the gzip file format that Save(String) produces; a missing file throws
            // FileNotFoundException from FileInputStream.
            inStream=new GZIPInputStream(new FileInputStream(strXmlFile));
            Load(inStream);
        }
        finally {
            if (inStream != null) {
                inStream.close();
            }
        }

    }

    /**
     * Copies (a snapshot) of another palette's elements into the current palette.
     * @param srcPalette source palette.
     */
    public void CopyFrom(Palette srcPalette) throws ParserConfigurationException {
        DocumentBuilderFactory documentBuilderFactory=DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder=documentBuilderFactory.newDocumentBuilder();
        Document SaveDocument=documentBuilder.newDocument();
        Element root = SaveDocument.createElement("Palette");

        SaveDocument.appendChild(root);


        // The source writes itself into the scratch root, and Deserialize reads that same root
        // back into this palette below, so no file or stream is involved.
        srcPalette.Serialize(SaveDocument, root);
        // The custom collection is rebuilt before Deserialize runs; it receives the same element
        // objects as the source, so later edits to one of them show in both palettes.
        this.CustomElements = new PaletteElementCollection();

        for (IPaletteElement p : srcPalette.CustomElements)
            this.CustomElements.add(p);
        Deserialize(root);
    }

    /**
     * Creates the built-in default palette.
     * @return the default palette.
     */
    public static Palette CreateDefault(){
        // Uses the private constructor instead of Create, so registration happens only once, at
        // the end, after the defaults are set.
        Palette p = new Palette("Default");
        // ChartControl's context must already be set, because several colours below come from app
        // resources.
        Resources resources= ChartControl.getChartContext().getResources();
        p.BuiltIn = true;

        p.YAxis = new YAxisPaletteElement();
        p.YAxis.setBackground(new BrushData(Color.BLACK));
        p.YAxis.setForeground(Color.WHITE);
        p.YAxis.setResetButtonBackground(new BrushData(Color.WHITE));
        p.YAxis.setStroke(new PenData(Color.WHITE, PaintUtils.Dip2Point(1)));
        p.YAxis.setValueFormat("0.00");
        p.YAxis.setTextFont(new Font("Tahoma", 9));

        //Axis X
        p.XAxis = new XAxisPaletteElement();
        p.XAxis.setBackground(new BrushData(Color.BLACK));
        p.XAxis.setForeground(Color.WHITE);
        p.XAxis.setStroke(new PenData(Color.WHITE, PaintUtils.Dip2Point(1)));
        p.XAxis.setTextFont(new Font("Tahoma", 9));
        // The mask keeps the colour's RGB bytes and ANDs its alpha byte with 0x86: an opaque
        // resource colour with alpha 0xFF ends up with alpha 0x86, 134 of 255, about 53% opacity.
        p.XAxis.setScrollerBackground(new BrushData(resources.getColor(R.color.LightBlue) & 0x86FFFFFF));
        p.XAxis.setScrollerGripBackground(new BrushData(Color.WHITE));
        p.XAxis.setScrollerGripStroke(new PenData(Color.BLACK));
        p.XAxis.setScrollerBarBackground(new BrushData(resources.getColor(R.color.teal) & 0x86FFFFFF));

        //chart panel title bar
        p.ChartPanelTitleBar = new ChartPanelTitleBarPaletteElement();
        p.ChartPanelTitleBar.setBackground(new BrushData(Color.WHITE));
        p.ChartPanelTitleBar.setTextFont(new Font("Tahoma", 9));
        p.ChartPanelTitleBar.setPriceFormat("0.00");

        p.ChartPanel = new ChartPanelPaletteElement();
        p.ChartPanel.setBackground(new BrushData(Color.BLACK));
        p.ChartPanel.setDataIntervalIndicatorBackground(new BrushData(Color.WHITE));

        p.ChartProperties = new Chart.ChartProperties();
        // An alpha of 204 out of 255 gives the dark gray grid lines about 80% opacity.
        p.ChartProperties.setGridStroke(new PenData(Color.argb(204, 64, 64, 64), PaintUtils.Dip2Point(0.5f)));
        p.ChartProperties.setShowHorizontalGridLines(true);
        p.ChartProperties.setShowVerticalGridLines(true);
        p.ChartProperties.setUseAntiliasing(true);
        p.ChartProperties.setResetButtonSize(new SizeF(PaintUtils.Dip2Point(10), PaintUtils.Dip2Point(10)));
        p.ChartProperties.setSelectionDotSize(new SizeF(PaintUtils.Dip2Point(10), PaintUtils.Dip2Point(10)));
        p.ChartProperties.setSelectionDotBackground(new BrushData(Color.WHITE));
        p.ChartProperties.setSelectionDotPen(new PenData(resources.getColor(R.color.silver)));
        p.ChartProperties.setDataIntervalIndicatorSize(new SizeF(PaintUtils.Dip2Point(10), PaintUtils.Dip2Point(10)));
        p.ChartProperties.setCrossHairsPen(new PenData(resources.getColor(R.color.wheat)));
        p.ChartProperties.setCrossHairsValueBackground(new BrushData(resources.getColor(R.color.wheat)));
        p.ChartProperties.setCrossHairsValueForeground(new BrushData(resources.getColor(R.color.tomato)));
        p.ChartProperties.setCrossHairsValueFont(new Font("Arial", 9));
        p.ChartProperties.setCrossHairsDateFormat("MM/dd/yyyy HH:mm:ss");
        p.ChartProperties.setShowCrosshairs(true);
        p.ChartProperties.setCrossHairsSnapToClosestSeries(false);

        // Runs last so that registration sees the finished default elements; Create makes the same
        // call on empty ones.
        Chart.RegisterBuiltInPaletteElements(p);

        return p;
    }
    //endregion
    @Override
    public void Deserialize(Element root) {
    }

    /**
     * Save and CopyFrom call this with root already appended to xml, and Deserialize always
     * receives an element named Palette from Load or CopyFrom.
     */
    @Override
    public void Serialize(Document xml, Element root) {
    }

}
