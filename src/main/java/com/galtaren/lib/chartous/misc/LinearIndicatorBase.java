/*
 * Base for indicators that output one line. The constructor installs a LinearDataSeries, and
 * getPainters describes it with a single polyline LinearSeriesPainter bound to the parameters' Y
 * axis and title. The nested ParametersBase holds the data source, colours, stroke width and
 * up/down colour switch that the painter reads, with defaults given both as field initialisers and
 * as annotations. getPainters and GetInfoColor cast getParameters() to ParametersBase, so a
 * subclass must supply parameters of that type or a subtype, or these calls throw
 * ClassCastException.
 */
package com.galtaren.lib.chartous.misc;

import com.galtaren.lib.chartous.Abstract.IndicatorBase;
import com.galtaren.lib.chartous.Abstract.IndicatorParameters;
import com.galtaren.lib.chartous.PriceStylePainters.LinearSeriesPainter;
import com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultBoolean;
import com.galtaren.lib.chartous.annotations.DefaultFloat;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.Description;
import com.galtaren.lib.chartous.annotations.ParameterType;
import com.galtaren.lib.chartous.annotations.TypeConverter;
import com.galtaren.lib.chartous.dataseries.LinearDataSeries;
import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.helpers.parameters.ParameterColor;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IDataSeriesPainter;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.models.PenData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class LinearIndicatorBase extends IndicatorBase {
    protected LinearIndicatorBase() throws Exception {
        // The series starts with this fixed name; UpdateDataSeriesTitle later renames it to the
        // parameters' title.
        setDataSeries(new LinearDataSeries("LinearIndicatorBase"));
    }

    @Override
    public Collection<IDataSeriesPainter> getPainters() throws InstantiationException, IllegalAccessException {
        List<IDataSeriesPainter> painters = new ArrayList<>();
        // Index 0 is the only painter this indicator returns.
        LinearSeriesPainter seriesPainter = GetPainter(LinearSeriesPainter.class, 0);
        seriesPainter.setType(LinearSeriesPainter.PaintType.Polyline);

        seriesPainter.setDataSeriesName(getDataSeries().getName());
        seriesPainter.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        seriesPainter.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        seriesPainter.setTitle(GetFullTitle(0));

        ParametersBase parameters = (ParametersBase) getParameters();
        seriesPainter.getProperties().setPenUp(new PenData(parameters.UpColor, parameters.StrokeThickness));
        // With UseUpDownColors false both pens use UpColor, so the line has one colour; with the
        // defaults both pens get 0xFF00FF00 and thickness 1.
        seriesPainter.getProperties().setPenDown(new PenData(parameters.UseUpDownColors ? parameters.DownColor : parameters.UpColor, parameters.StrokeThickness));

        painters.add(seriesPainter);
        return painters;
    }

    @Override
    public int GetInfoColor(int index) {
        // Returns UpColor for every index, since only one line is drawn.
        return ((ParametersBase)getParameters()).UpColor;
    }

    @Override
    public void UpdateDataSeriesTitle() {
        ((LinearDataSeries) getDataSeries()).UpdateName(getParameters().getTitle());
    }

    /**
     * As an inner, non-static class each instance belongs to an enclosing indicator, and the outer
     * class reads these private fields directly rather than through the getters.
     */
    public class ParametersBase extends IndicatorParameters {

        @Category("Data")
        @Description("Data source")
        @TypeConverter(DataSourceNamesConverter.class)
        private String DataSource;

        /**
         * The initialiser repeats the annotated default, so the field holds it even when no
         * annotation processing runs. DefaultType tells DefaultValueProcessor to read DefaultInt,
         * and because the field is private it is written through setUpColor.
         */
        @Category("Drawing")
        @DefaultInt(0xFF00FF00)
        @DefaultType(DefaultInt.class)
        @ParameterType(ParameterColor.class)
        private int UpColor = 0xFF00FF00;

        @Category("Drawing")
        @DefaultInt(0xFFFF0000)
        @DefaultType(DefaultInt.class)
        @ParameterType(ParameterColor.class)
        private int DownColor = 0xFFFF0000;

        @Category("Drawing")
        @DefaultFloat(1)
        @DefaultType(DefaultFloat.class)
        private float StrokeThickness = 1;

        /**
         * getPainters reads this to choose the down pen's colour.
         */
        @Category("Drawing")
        @DefaultBoolean(false)
        @DefaultType(DefaultBoolean.class)
        @Description("Indicates whether UpColor and DownColor shall be used to draw the trend. If set to false only UpColor is used.")
        private boolean UseUpDownColors = false;

        public String getDataSource() {
            return DataSource;
        }

        public void setDataSource(String dataSource) {
            DataSource = dataSource;
        }

        public int getUpColor() {
            return UpColor;
        }

        public void setUpColor(int upColor) {
            UpColor = upColor;
        }

        public int getDownColor() {
            return DownColor;
        }

        public void setDownColor(int downColor) {
            DownColor = downColor;
        }

        public float getStrokeThickness() {
            return StrokeThickness;
        }

        public void setStrokeThickness(float strokeThickness) {
            StrokeThickness = strokeThickness;
        }

        public boolean isUseUpDownColors() {
            return UseUpDownColors;
        }

        public void setUseUpDownColors(boolean useUpDownColors) {
            UseUpDownColors = useUpDownColors;
        }

        public ParametersBase(IIndicator owner) {
            super(owner);
        }

        @Override
        public void SetDefaultValues() {
            // Without a chart data source the current DataSource value is kept unchanged.
            if (getOwner().getChartInfo().getDataSource() == null)
                return;

            // The matcher accepts any series name containing ".close", e.g. "prices.close"; which
            // match is taken, and what is returned when none matches, is up to
            // CollectionUtils.FirstOrDefault.
            DataSource = CollectionUtils.FirstOrDefault(getOwner().getChartInfo().getDataSource().getSeriesNames(), new ICollectionCompare<String>() {
                @Override
                public boolean isEqual(String value) {
                    return value.contains(".close");
                }
            });
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public void Serialize(Document document, Element root) {
            super.Serialize(document, root);
        }

        @Override
        public void Deserialize(Element root) {
            super.Deserialize(root);
        }
    }
}
