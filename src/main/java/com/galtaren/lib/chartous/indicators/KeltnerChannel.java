/*
 * Draws a Keltner channel: upper, middle and lower bands computed from high, low and close series
 * by Funcs.KeltnerChannel using a TA-Lib Core. The nested KChannelParameters holds the three input
 * names, the period count, the deviation multiplier, the moving average type and one pen per band.
 * The constructor creates it, then a three-part data series named by SubSeriesSuffixes, then three
 * painter slots. Calculate fills the sub-series over a bar range, while getPainters, GetFullTitle
 * and GetInfoColor share the order upper 0, middle 1, lower 2.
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
import com.galtaren.lib.chartous.indicators.misc.Funcs;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IDataSeriesPainter;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.models.PenData;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//region #Indicators_Misc_MultiInput_MultiOutput
@Indicator(Name = "Keltner Channel")
public class KeltnerChannel extends IndicatorBase {

    //region .Fields

    private static final String[] SubSeriesSuffixes = new String[]{"Upper", "Middle", "Lower"};

    //endregion

    //region IndicatorBase

    @Override
    public Collection<IDataSeriesPainter> getPainters() throws InstantiationException, IllegalAccessException {
        // Builds one polyline painter per band; each GetPainter index equals its sub-series index,
        // and the constructor's InitPainters(3) sets up those three slots.
        List<IDataSeriesPainter> painters = new ArrayList<>();
        KChannelParameters p = (KChannelParameters) getParameters();
        LinearSeriesPainter dsp;

        //painter for Upper series
        dsp = GetPainter(LinearSeriesPainter.class, 0);
        dsp.setType(LinearSeriesPainter.PaintType.Polyline);
        // The painter finds its band by the title, a space and the suffix, the same parts
        // UpdateDataSeriesTitle hands to UpdateName.
        dsp.setDataSeriesName(p.getTitle() + " " + SubSeriesSuffixes[0]);
        dsp.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        dsp.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        dsp.setTitle(GetFullTitle(0));
        // Up and down pens are the same, so a band keeps one color whichever way it moves.
        dsp.getProperties().setPenUp(p.UpperBandPen);
        dsp.getProperties().setPenDown(p.UpperBandPen);
        painters.add(dsp);


        //painter for Middle series
        dsp = GetPainter(LinearSeriesPainter.class, 1);
        dsp.setType(LinearSeriesPainter.PaintType.Polyline);
        dsp.setDataSeriesName(p.getTitle() + " " + SubSeriesSuffixes[1]);
        dsp.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        dsp.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        dsp.setTitle(GetFullTitle(1));
        // The middle band has its own pen; upper and lower start with the same default pen value
        // in the parameters constructor.
        dsp.getProperties().setPenUp(p.MiddleBandPen);
        dsp.getProperties().setPenDown(p.MiddleBandPen);

        painters.add(dsp);

        //painter for Lower series
        dsp = GetPainter(LinearSeriesPainter.class, 2);
        dsp.setType(LinearSeriesPainter.PaintType.Polyline);
        dsp.setDataSeriesName(p.getTitle() + " " + SubSeriesSuffixes[2]);
        dsp.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        dsp.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        dsp.setTitle(GetFullTitle(2));
        dsp.getProperties().setPenUp(p.LowerBandPen);
        dsp.getProperties().setPenDown(p.LowerBandPen);

        painters.add(dsp);

        return painters;
    }


    @Override
    protected String GetFullTitle(int subSeriesIndex) {
        KChannelParameters p = (KChannelParameters) getParameters();

        // Header parts differ per band: upper shows the period count, middle the deviation
        // multiplier and lower nothing, so with defaults they read "20" and "2.5"; indices outside
        // 0 to 2 throw IndexOutOfBoundsException.
        switch (subSeriesIndex) {
            case 0:
                //header full name for upper series
                return String.valueOf(p.Periods);
            case 1:
                //header full name for middle series
                return String.valueOf(p.Deviations);
            case 2:
                //header full name for lower series
                return "";

            default:
                throw new IndexOutOfBoundsException();

        }
    }

    @Override
    public int GetInfoColor(int subSeriesIndex) {
        KChannelParameters p = (KChannelParameters) getParameters();
        // Maps each band index to its pen's color int; only 0 to 2 are valid.
        switch (subSeriesIndex) {
            case 0:
                return p.UpperBandPen.getColor();
            case 1:
                return p.MiddleBandPen.getColor();
            case 2:
                return p.LowerBandPen.getColor();
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void Calculate(int firstBar, int lastBar, boolean fullCalculation) {
        KChannelParameters p = (KChannelParameters) getParameters();
        // Each input is found by the name stored in the parameters, and its sub-series 0 gives the
        // price array.
        IDataSeries inputSeriesHigh = getChartInfo().getDataSource().GetDataSeriesByName(p.HighSeriesName);
        IDataSeries inputSeriesLow = getChartInfo().getDataSource().GetDataSeriesByName(p.LowSeriesName);
        IDataSeries inputSeriesClose = getChartInfo().getDataSource().GetDataSeriesByName(p.CloseSeriesName);

        //out parameters for TicTac function
        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();

        //reserve place for next bar
        getDataSeries().SetValue(0, lastBar, 0.0);
        getDataSeries().SetValue(1, lastBar, 0.0);
        getDataSeries().SetValue(2, lastBar, 0.0);

        Core c = new Core();
        // The helper gets bars firstBar through lastBar - 1, so bar lastBar keeps the 0.0 set
        // above in every band; it receives the three price arrays with Periods, Deviations and
        // maType, writes upper, middle and lower into sub-series 0, 1 and 2, reports the first
        // computed bar and the count through the two MInteger outputs, and its boolean result is
        // used as the error flag.
        boolean hasErrors = Funcs.KeltnerChannel(c, firstBar, lastBar - 1,
                inputSeriesHigh.GetValues(0), inputSeriesLow.GetValues(0), inputSeriesClose.GetValues(0),
                p.Periods, p.Deviations, p.maType,
                outBegIdx, outNbElement,
                getDataSeries().GetValues(0), getDataSeries().GetValues(1), getDataSeries().GetValues(2));


        // An error from the helper or zero output values stops here, before any shifting.
        setHasCalculationErrors(hasErrors || outNbElement.value == 0);
        if (isHasCalculationErrors()) {
            //there are some problems in Buffer or if InBars<Period
            return;
        }
        //shift calculated values to right
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
        DataSeriesBase.ShiftRight(getDataSeries(), 1, outBegIdx.value, outNbElement.value);
        DataSeriesBase.ShiftRight(getDataSeries(), 2, outBegIdx.value, outNbElement.value);
    }

    @Override
    public void UpdateDataSeriesTitle() {
        ((DataSeries) getDataSeries()).UpdateName(getParameters().getTitle(), " ", SubSeriesSuffixes);

    }

    //endregion

    //region .ctor

    public KeltnerChannel() throws Exception {

        //initialize parameters with class derived from IndicatorParameters
        setParameters(new KChannelParameters(this));

        //initialize data series
        setDataSeries(new DataSeries("KChannel", Arrays.asList(SubSeriesSuffixes)));

        // Three painter slots, matching the three indices getPainters asks for.
        InitPainters(3);
    }

    //endregion

    //region KChannelParameters

    public class KChannelParameters extends IndicatorParameters {

        //region .Data parameters

        @TypeConverter(DataSourceNamesConverter.class)
        @Category("Data")
        @Description("Data series with High prices")
        private String HighSeriesName;
        // region HighSeriesName property
        public String getHighSeriesName() {
            return HighSeriesName;
        }

        public void setHighSeriesName(String v) {
            HighSeriesName = v;
        }
        //endregion

        @TypeConverter(DataSourceNamesConverter.class)
        @Category("Data")
        @Description("Data series with Low prices")
        private String LowSeriesName;
        // region LowSeriesName property
        public String getLowSeriesName() {
            return LowSeriesName;
        }

        public void setLowSeriesName(String v) {
            LowSeriesName = v;
        }
        //endregion

        @TypeConverter(DataSourceNamesConverter.class)
        @Category("Data")
        @Description("Data series with Close prices")
        private String CloseSeriesName;
        // region CloseSeriesName property
        public String getCloseSeriesName() {
            return CloseSeriesName;
        }

        public void setCloseSeriesName(String v) {
            CloseSeriesName = v;
        }
        //endregion

        @DefaultType(DefaultInt.class)
        @DefaultInt(20)
        @Category("Data")
        private int Periods;
        // region Periods property
        public int getPeriods() {
            // Window length passed to the channel calculation and shown in the upper band header;
            // the annotation and the constructor both default it to 20.
            return Periods;
        }

        public void setPeriods(int v) {
            Periods = v;
        }
        //endregion

        @DefaultType(DefaultFloat.class)
        @DefaultFloat(2.5f)
        @Category("Data")
        private float Deviations;
        // region Deviations property
        public float getDeviations() {
            // Multiplier passed with Periods to the channel calculation and shown in the middle
            // band header; default 2.5.
            return Deviations;
        }

        public void setDeviations(float v) {
            Deviations = v;
        }
        //endregion

        @DefaultValue("Ema")
        @Category("Data")
        private MAType maType;
        // region MAType property
        public MAType getMAType() {
            // Moving average type handed to the channel calculation; the annotation and the
            // constructor both default it to Ema.
            return maType;
        }

        public void setMAType(MAType v) {
            maType = v;
        }
        //endregion
        //endregion

        //region .Drawing parameters

        @Category("Drawing")
        private PenData UpperBandPen;
        // region UpperBandPen property
        public PenData getUpperBandPen() {
            return UpperBandPen;
        }

        public void setUpperBandPen(PenData v) {
            UpperBandPen = v;
        }
        //endregion

        @Category("Drawing")
        private PenData MiddleBandPen;
        // region MiddleBandPen property
        public PenData getMiddleBandPen() {
            return MiddleBandPen;
        }

        public void setMiddleBandPen(PenData v) {
            MiddleBandPen = v;
        }
        //endregion

        @Category("Drawing")
        private PenData LowerBandPen;
        // region LowerBandPen property
        public PenData getLowerBandPen() {
            return LowerBandPen;
        }

        public void setLowerBandPen(PenData v) {
            LowerBandPen = v;
        }
        //endregion

        //endregion


        public KChannelParameters(IIndicator owner) {
            // Defaults mirror the field annotations: 20 periods, 2.5 deviations and Ema; upper and
            // lower share one pen value, middle gets another, and the channel is drawn without
            // creating a new panel.
            super(owner);
            setTitle("Keltner Channel");
            setPeriods(20);
            setDeviations(2.5f);
            setMAType(MAType.Ema);
            setUpperBandPen(new PenData(-16776961));
            setLowerBandPen(new PenData(-16776961));
            setMiddleBandPen(new PenData(-7829368));
            setCreateNewPanel(false);
        }

        //region ICloneable

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        //endregion

        //region IndicatorParameters

        @Override
        public void SetDefaultValues() {
            // Without a data source there are no names to pick from, so the three input names stay
            // as they are.
            if (getOwner().getChartInfo().getDataSource() == null) {
                return;
            }

            //define default occurrences of HighSeriesName and LowSeriesName and CloseSeriesName in DataSourceNames
            Collection<String> seriesNames = getOwner().getChartInfo().getDataSource().getSeriesNames();
            // The name list is fetched once and searched three times; each input takes the first
            // name containing ".high", ".low" or ".close" in turn, so when several names match,
            // the collection's order decides.
            HighSeriesName = CollectionUtils.FirstOrDefault(seriesNames, new ICollectionCompare<String>() {
                @Override
                public boolean isEqual(String item) {
                    return item.contains(".high");
                }
            });
            LowSeriesName = CollectionUtils.FirstOrDefault(seriesNames, new ICollectionCompare<String>() {
                @Override
                public boolean isEqual(String item) {
                    return item.contains(".low");
                }
            });
            CloseSeriesName = CollectionUtils.FirstOrDefault(seriesNames, new ICollectionCompare<String>() {
                @Override
                public boolean isEqual(String item) {
                    return item.contains(".close");
                }
            });


        }

        //endregion

        //region Serialize/Deserialize

        @Override
        public void Serialize(Document doc, Element parent) {
            // Serialize and Deserialize, like clone above, only delegate to IndicatorParameters
            // and add no handling of the fields declared here.
            super.Serialize(doc, parent);
        }

        @Override
        public void Deserialize(Element parent) {
            super.Deserialize(parent);
        }

        //endregion
    }
    //endregion

}

//endregion
