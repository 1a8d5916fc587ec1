/*
 * Draws a panel's title strip: a background band first, then the price style title, then each
 * annotation title, placed left to right on one line. Display settings live in the inner
 * ChartPanelProperties, which is filled from the owning chart's current palette at construction
 * and again whenever ReloadPaletteData is called. Paint reads Bounds, so setBounds must be called
 * before it. Paint also leaves OffsetX and OffsetY at the point after the last drawn title, and
 * the getters then report those values.
 */
package com.galtaren.lib.chartous;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextPaint;

import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.interfaces.IDataSeriesPainter;
import com.galtaren.lib.chartous.interfaces.IPaletteAbleElement;
import com.galtaren.lib.chartous.interfaces.IPriceStylePainter;
import com.galtaren.lib.chartous.interfaces.ISerializable;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.Font;
import com.galtaren.lib.chartous.models.SizeF;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ChartPanelTitleBar implements IPaletteAbleElement, ISerializable, Cloneable {
    //Stores the title bar bounds.
    private RectF Bounds;
    public RectF getBounds() {
        return Bounds;
    }

    public void setBounds(RectF value) {
        Bounds = value;
    }

    public ChartPanelProperties getProperties() {
        return Properties;
    }

    //Stores the display properties of the panel.
    private ChartPanelProperties Properties;
    //The owner panel.
    private ChartPanel Panel;


    public ChartPanel getPanel() {
        return Panel;
    }

    /**
     * Text cursor set by Paint. OffsetX advances by each drawn title's measured width, and OffsetY
     * is the top of the text line. Both stay 0 until the first Paint.
     */
    private float OffsetX;
    private float OffsetY;

    public float getOffsetX() {
        return OffsetX;
    }

    public float getOffsetY() {
        return OffsetY;
    }

    /**
     * Order matters here. Panel and Properties are assigned before ReloadPaletteData because that
     * method reads the palette through Panel.getChart() and writes into Properties.
     */
    public ChartPanelTitleBar(ChartPanel panel) throws CloneNotSupportedException, ParserConfigurationException, SAXException, IOException {
        Panel = panel;
        Properties = new ChartPanelProperties();
        Properties.setHeight(1.0f);

        ReloadPaletteData();
    }

    public void Paint(Canvas g
            , IPriceStylePainter priceStylePainter, Iterable<IDataSeriesPainter> annotationPainters) {
        // Dip2Point(1) gives the unit that the band height and the left gaps are built from.
        float fOnePixel = PaintUtils.Dip2Point(1);
        float fOnePixelVertical = PaintUtils.Dip2Point(1);
        float fTitleHeight = fOnePixelVertical * 1.0f;

        TextPaint pen;

        g.drawRect(GeometryUtils.OfHeight(Bounds, fTitleHeight), Properties.getBackground().GetBrush());

        // Most panels start one unit in from their own left edge. Panel 0 instead starts after its
        // paintable left edge plus the data interval indicator width plus three units.
        OffsetX = Bounds.left + 1f * fOnePixel;  // Give initially 1px at left as gap

        if (Panel.getIndex() == 0) {
            OffsetX = Panel.getPaintableBounds().left + Panel.getDataIntervalIndicatorSize().getWidth() + 3 * fOnePixel;
        }
        OffsetY = Bounds.top + fTitleHeight;

        // Skipped when there is no price style painter or its title is null or empty. Otherwise
        // this title is drawn first, at the far left of the line.
        if(priceStylePainter != null  && !StringUtils.IsNullOrEmpty(priceStylePainter.getTitle())) {
            pen = new TextPaint();
            // The title font is added to the pen, so the text is drawn with the font it is measured with.
            PaintUtils.addFont(pen, Properties.getTextFont());
            PaintUtils.addSolidBrush(pen, priceStylePainter.getInfoForeground());

            SizeF szPriceStyleTitle = PaintUtils
                    .MeasureString(pen, Properties.getTextFont(), priceStylePainter.getTitle());

            // Canvas.drawText takes y as the baseline, so adding the measured height puts the
            // baseline one text height below OffsetY. For example, OffsetY 10 and a title 12 high
            // give a baseline at 22.
            g.drawText(priceStylePainter.getTitle(), OffsetX, OffsetY + szPriceStyleTitle.getHeight(), pen);
            OffsetX += szPriceStyleTitle.getWidth();
        }


        // annotationPainters must not be null, since the for-each loop iterates it directly.
        // Titles that are null or empty are skipped and leave OffsetX unchanged.
        for(IDataSeriesPainter currentPainter : annotationPainters) {
            if(!StringUtils.IsNullOrEmpty(currentPainter.getTitle())) {

                pen = new TextPaint();
                PaintUtils.addSolidBrush(pen, currentPainter.getInfoForeground());

                SizeF szPriceStyleTitle = PaintUtils
                        .MeasureString(pen, Properties.getTextFont(), currentPainter.getTitle());

                g.drawText(currentPainter.getTitle(), OffsetX
                                , OffsetY +  szPriceStyleTitle.getHeight(), pen);
                // Adding each width places the titles side by side with no gap. Two titles 40 and
                // 25 wide, starting at 5, leave OffsetX at 70.
                OffsetX += szPriceStyleTitle.getWidth();
            }
        }

    }

    @Override
    public String getId() {
        // A fixed identifier string, the same for every title bar instance.
        return "{E32F4882-0900-4E34-9E78-0029B26E3FBC}";
    }

    @Override
    public void ReloadPaletteData() throws CloneNotSupportedException, IOException, SAXException, ParserConfigurationException {
        // Background and font are stored as the results of clone() on the palette entries rather
        // than the palette objects themselves. The price format string is assigned as is.
        Properties.setBackground((BrushData)Panel.getChart().getCurrentPalette().getChartPanelTitleBar().getBackground().clone());
        Properties.setTextFont((Font)Panel.getChart().getCurrentPalette().getChartPanelTitleBar().getTextFont().clone());

        Properties.setPriceFormat(Panel.getChart().getCurrentPalette().getChartPanelTitleBar().getPriceFormat());

    }

    @Override
    public void Serialize(Document doc, Element elem) {
        // All persistence is delegated to the properties object.
        Properties.Serialize(doc, elem);

    }

    @Override
    public void Deserialize(Element element) {
        Properties.Deserialize(element);

    }


    /**
     * This is a non-static inner class, so each instance is tied to an enclosing title bar. It
     * holds the background, font, price format and height settings.
     */
    public class ChartPanelProperties implements ISerializable {
        //The color used to fill the title bar background.
        public BrushData getBackground() {
            return Background;
        }

        public void setBackground(BrushData value) {
            Background = value;
        }

        private BrushData Background;

        //The font for displaying the panel title.
        public Font getTextFont() {
            return TextFont;
        }

        public void setTextFont(Font value) {
            TextFont = value;
        }

        private Font TextFont;

        public String getPriceFormat() {
            return PriceFormat;
        }

        public void setPriceFormat(String value) {
            PriceFormat = value;
        }

        private String PriceFormat;

        public float getHeight() {
            return Height;
        }

        public void setHeight(float value) {
            Height = value;
        }

        private float Height;


        @Override
        public void Serialize(Document doc, Element elem) {

        }

        @Override
        public void Deserialize(Element element) {

        }
    }
}
