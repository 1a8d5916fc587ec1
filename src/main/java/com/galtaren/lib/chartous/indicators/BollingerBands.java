/*
 * Computes Bollinger Bands with TA-Lib's bbands over a chosen source series and exposes them as
 * three sub-series with three line painters. The nested parameter class holds the source series
 * name, period, up and down deviation multipliers, moving-average type and three pens, and the
 * outer class reads those fields directly. Calculate fills the sub-series, getPainters builds
 * polyline painters bound to them by name, and GetFullTitle and GetInfoColor answer per plot
 * index. Indexes 0, 1 and 2 mean the same sub-series in every method, following the order of
 * SubSeriesSuffixes.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeries;
import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.Abstract.IndicatorBase;
import com.galtaren.lib.chartous.Abstract.IndicatorParameters;
import com.galtaren.lib.chartous.PriceStylePainters.LinearSeriesPainter;
import com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultFloat;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.DefaultValue;
import com.galtaren.lib.chartous.annotations.Description;
import com.galtaren.lib.chartous.annotations.Indicator;
import com.galtaren.lib.chartous.annotations.TypeConverter;
import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IDataSeriesPainter;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.models.PenData;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Indicator(Name="Bollinger Bands")
public class BollingerBands extends IndicatorBase {

    /**
     * The order fixes the sub-series indexes: 0 is "Upper", 1 "Middle", 2 "Lower", and Calculate
     * hands TA-Lib's upper, middle and lower output arrays over in that same order. Its length, 3,
     * is the painter count given to InitPainters.
     */
    private static final String[] SubSeriesSuffixes = new String[] { "Upper", "Middle", "Lower" };

    /**
     * Parameters are set first because getPainters, Calculate and the title methods all cast
     * getParameters() to BbandsParameters. The data series is named "BBands" and has one
     * sub-series per suffix.
     */
    public BollingerBands() throws Exception {
        setParameters(new BbandsParameters(this));
        setDataSeries(new DataSeries("BBands", Arrays.asList(SubSeriesSuffixes)));
        InitPainters(SubSeriesSuffixes.length);
    }
    
    /**
     * Reconfigures all three painters from the current parameters on every call, so pen, axis and
     * title changes show up the next time it runs. Each painter's series name is the parameter
     * title, a space and a suffix: the default title "BBANDS" gives "BBANDS Upper".
     * UpdateDataSeriesTitle passes the same title, separator and suffixes to UpdateName.
     */
    @Override
    public Collection<IDataSeriesPainter> getPainters() throws InstantiationException, IllegalAccessException {
        
        BbandsParameters parameters = (BbandsParameters)getParameters();
        
        ArrayList<IDataSeriesPainter> painters = new ArrayList<IDataSeriesPainter>();
        
        
        // Slot 0 pairs with the suffix "Upper" and with UpperBandPen, the pen whose color
        // GetInfoColor reports for plot 0.
        LinearSeriesPainter lowerSP = GetPainter(LinearSeriesPainter.class, 0);
        lowerSP.setType(LinearSeriesPainter.PaintType.Polyline);
        lowerSP.setDataSeriesName(parameters.getTitle() + " " + SubSeriesSuffixes[0]);
        lowerSP.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        lowerSP.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        lowerSP.setTitle(GetFullTitle(0));
        lowerSP.getProperties().setPenUp(parameters.UpperBandPen);
        lowerSP.getProperties().setPenDown(parameters.UpperBandPen);
        painters.add(lowerSP);

        // Slot 1 draws the middle moving-average line with MiddleBandPen.
        LinearSeriesPainter mbSP = GetPainter(LinearSeriesPainter.class, 1);
        mbSP.setType(LinearSeriesPainter.PaintType.Polyline);
        mbSP.setDataSeriesName(parameters.getTitle() + " " + SubSeriesSuffixes[1]);
        mbSP.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        mbSP.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        mbSP.setTitle(GetFullTitle(1));
        mbSP.getProperties().setPenUp(parameters.MiddleBandPen);
        mbSP.getProperties().setPenDown(parameters.MiddleBandPen);
        painters.add(mbSP);

        // Slot 2 pairs with the suffix "Lower" and with LowerBandPen, matching GetInfoColor(2).
        LinearSeriesPainter upperSP = GetPainter(LinearSeriesPainter.class, 2);
        upperSP.setType(LinearSeriesPainter.PaintType.Polyline);
        upperSP.setDataSeriesName(parameters.getTitle() + " " + SubSeriesSuffixes[2]);
        upperSP.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        upperSP.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        upperSP.setTitle(GetFullTitle(2));
        upperSP.getProperties().setPenUp(parameters.LowerBandPen);
        upperSP.getProperties().setPenDown(parameters.LowerBandPen);
        painters.add(upperSP);

        
        return painters;
    }

    /**
     * Plot 0 is labelled with the period, plot 1 with the up multiplier and plot 2 with the down
     * multiplier. With the constructor defaults these are "20", "2.0" and "2.0", because the
     * multipliers are floats. Any other index throws.
     */
    @Override
    protected String GetFullTitle(int plotIndex) {
      BbandsParameters parameters = (BbandsParameters) getParameters();
      switch (plotIndex)
      {
        case 0:
          return String.valueOf(parameters.Periods);
        case 1:
          return String.valueOf(parameters.DeviationsUp);
        case 2:
          return String.valueOf(parameters.DeviationsDown);
        default:
          throw new UnsupportedOperationException();
      }
    }

    /**
     * Returns the color of the pen that the same-numbered painter uses in getPainters, so plot
     * index and color stay in step. Indexes outside 0 to 2 throw.
     */
    @Override
    public int GetInfoColor(int plotIndex) {
      BbandsParameters parameters = (BbandsParameters) getParameters();
      switch (plotIndex)
      {
        case 0:
          return parameters.UpperBandPen.getColor();
        case 1:
          return parameters.MiddleBandPen.getColor();
        case 2:
          return parameters.LowerBandPen.getColor();
        default:
          throw new UnsupportedOperationException();
      }
    }

    /**
     * Runs TA-Lib over bars startIndex to endIndex - 1 of the series named by DataSeriesName. The
     * three bands are written straight into this indicator's own sub-series arrays.
     */
    @Override
    public void Calculate(int startIndex, int endIndex, boolean refresh) {
        BbandsParameters parameters = (BbandsParameters) getParameters();
        // The source series is looked up by name on each call. SetDefaultValues is what first
        // fills DataSeriesName, with a ".close" series.
        IDataSeries ds = getChartInfo().getDataSource().GetDataSeriesByName(parameters.DataSeriesName);

        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();

        // A 0.0 is written at endIndex in each sub-series before GetValues hands out the arrays
        // that TA-Lib fills. TA-Lib itself never reaches index endIndex, because its range stops
        // at endIndex - 1.
        getDataSeries().SetValue(0, endIndex, 0.0);
        getDataSeries().SetValue(1, endIndex, 0.0);
        getDataSeries().SetValue(2, endIndex, 0.0);

        // A new Core is created on each call, so nothing carries over between calculations.
        Core lib = new Core();

        // TA-Lib's end index is inclusive, hence endIndex - 1. MAType_2 picks the average for the
        // middle band, and the float multipliers widen to double. Example: startIndex 0, endIndex
        // 100 and Periods 20 with Sma give outBegIdx 19 and outNbElement 81, with results at
        // output indexes 0 to 80. A period below 2 makes TA-Lib return a failing RetCode.
        RetCode retCode =
                lib.bbands(startIndex, endIndex - 1, ds.GetValues(0), parameters.Periods, parameters.DeviationsUp,
                        parameters.DeviationsDown, parameters.MAType_2, outBegIdx, outNbElement, getDataSeries()
                                .GetValues(0), getDataSeries().GetValues(1), getDataSeries().GetValues(2));
        // Zero results, for example when the range holds fewer bars than Periods, count as an
        // error just like a failing return code. On that early return the arrays keep whatever
        // TA-Lib wrote from index 0 onward, unshifted.
        setHasCalculationErrors(HasErrors(retCode) || outNbElement.value == 0);
        if (isHasCalculationErrors()) {
            return;
        }

        // TA-Lib writes its results from index 0, and outBegIdx is the bar that the first result
        // belongs to. Each sub-series is shifted using both counts: in the example, 81 values for
        // bars starting at 19.
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
        DataSeriesBase.ShiftRight(getDataSeries(), 1, outBegIdx.value, outNbElement.value);
        DataSeriesBase.ShiftRight(getDataSeries(), 2, outBegIdx.value, outNbElement.value);
    }

    /**
     * Renames the data series from the current title, using the same separator and suffixes as the
     * painter series names in getPainters. This keeps the two in step after a title change.
     */
    @Override
    public void UpdateDataSeriesTitle() {
        ((DataSeries) getDataSeries()).UpdateName(getParameters().getTitle(), " ", SubSeriesSuffixes);
    }
    
    /**
     * A non-static inner class, so each instance belongs to one indicator. BollingerBands reads
     * its private fields directly instead of through the accessors.
     */
    public class BbandsParameters extends IndicatorParameters {

        /**
         * Name of the source series, resolved through the chart's data source in Calculate. It
         * stays null until it is set or filled by SetDefaultValues.
         */
        @Category("Data")
        @Description("Data series")
        @TypeConverter(DataSourceNamesConverter.class)
        private String DataSeriesName;

        public String getDataSeriesName() {
            return DataSeriesName;
        }

        public void setDataSeriesName(String value) {
            DataSeriesName = value;
        }

        /**
         * Window length for both the moving average and the standard deviation. The constructor
         * sets it to 20.
         */
        @Category("Data")
        @DefaultInt(5)
        @DefaultType(DefaultInt.class)
        private int Periods;

        public int getPeriods() {
            return Periods;
        }

        public void setPeriods(int value) {
            Periods = value;
        }

        /**
         * Multiplier of the standard deviation above the middle band; DeviationsDown is the one
         * below it. The constructor sets both to 2.
         */
        @Category("Data")
        @DefaultFloat(2)
        @DefaultType(DefaultType.class)
        private float DeviationsUp;

        public float getDeviationsUp() {
            return DeviationsUp;
        }

        public void setDeviationsUp(float value) {
            DeviationsUp = value;
        }

        @Category("Data")
        @DefaultType(DefaultFloat.class)
        private float DeviationsDown;

        public float getDeviationsDown() {
            return DeviationsDown;
        }

        public void setDeviationsDown(float value) {
            DeviationsDown = value;
        }

        /**
         * Kind of moving average used for the middle band, Sma from the constructor. It is exposed
         * through getMAType and setMAType.
         */
        @Category("Data")
        @DefaultValue("Sma")
        private MAType MAType_2;

        public MAType getMAType() {
            return MAType_2;
        }

        public void setMAType(MAType value) {
            MAType_2 = value;
        }

        /**
         * getPainters and GetInfoColor both read these pen fields, so changing a pen changes the
         * line and its info color together.
         */
        @Category("Drawing")
        private PenData UpperBandPen;

        public PenData getUpperBandPen() {
            return UpperBandPen;
        }

        public void setUpperBandPen(PenData value) {
            UpperBandPen = value;
        }

        @Category("Drawing")
        private PenData LowerBandPen;

        public PenData getMiddleBandPen() {
            return MiddleBandPen;
        }

        public void setMiddleBandPen(PenData value) {
            MiddleBandPen = value;
        }

        @Category("Drawing")
        private PenData MiddleBandPen;

        public PenData getLowerBandPen() {
            return LowerBandPen;
        }

        public void setLowerBandPen(PenData value) {
            LowerBandPen = value;
        }

        /**
         * Every default is set here. The upper and lower pens start with the same color value and
         * the middle pen with another, and the indicator is not given a new panel.
         */
        public BbandsParameters(IIndicator owner) {
            super(owner);
            setTitle("BBANDS");
            Periods = 20;
            DeviationsUp = 2;
            DeviationsDown = 2;
            MAType_2 = MAType.Sma;
            UpperBandPen = new PenData(0xFF6495ED);
            LowerBandPen = new PenData(0xFF6495ED);
            MiddleBandPen = new PenData(0xFFD3D3D3);
            setCreateNewPanel(false);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Sets DataSeriesName to the first source series whose name contains ".close". When the
         * chart has no data source yet, it returns early and leaves DataSeriesName as it was.
         */
        @Override
        public void SetDefaultValues() {

            if (getOwner().getChartInfo().getDataSource() == null)
                return;

            DataSeriesName =
                    CollectionUtils.FirstOrDefault(getOwner().getChartInfo().getDataSource().getSeriesNames(),
                            new ICollectionCompare<String>() {
                                @Override
                                public boolean isEqual(String x) {
                                    // This is a substring match, so the first name in
                                    // getSeriesNames order that contains ".close" anywhere is
                                    // chosen.
                                    return x.contains(".close");
                                }
                            });
        }

        /**
         * Only defers to IndicatorParameters; this class writes no XML of its own.
         */
        @Override
        public void Serialize(Document document, Element parent) {
            super.Serialize(document, parent);
        }

        @Override
        public void Deserialize(Element parent) {
            super.Deserialize(parent);
        }
    }
}
