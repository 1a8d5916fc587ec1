/*
 * Computes and paints a stochastic oscillator as two lines, using TA-Lib's stoch function over the
 * high, low and close series whose names are held in the nested StochParameters object. The
 * constructor installs that parameters object, a two-line output series and two painters.
 * getPainters then binds painter 0 to the first line and painter 1 to the second, taking titles
 * from GetFullTitle and pens from the parameters. Calculate looks up the three input series by
 * name and lets TA-Lib fill both output lines in one call. It then either flags a calculation
 * error or hands the packed results to ShiftRight.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeries;
import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.Abstract.IndicatorBase;
import com.galtaren.lib.chartous.Abstract.IndicatorParameters;
import com.galtaren.lib.chartous.PriceStylePainters.LinearSeriesPainter;
import com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter;
import com.galtaren.lib.chartous.annotations.Category;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stochastic Oscillator
 * split to fast and slow periods
 * Raw data smoothing to gain final value, charted as fast stochastic
 * Fast stochastic smoothing to gain slow sto-ch (charted as %K)
 * and moving average (charted as %D)
 */
@Indicator(
        Name = "Stochastic"
)
public class Stochastic extends IndicatorBase {

    /**
     * 0 - slow stochastic final smoothing (normally the % K)
     * 1 - moving average of output index 0 (normally % D)
     */

    private static final String[] SubSeriesSuffixes = new String[]{"SlowK", "SlowD"};

    /**
     * The count passed to InitPainters matches the two entries of SubSeriesSuffixes and the
     * painter indices 0 and 1 that getPainters asks for.
     */
    public Stochastic() throws Exception {
        setParameters(new StochParameters(this));
        setDataSeries(new DataSeries("STOCK", Arrays.asList(SubSeriesSuffixes)));
        InitPainters(2);
    }

    /**
     * Each painter's series name is built from the parameter title, a space and the suffix, so
     * with the default title the two painters name "Stochastic SlowK" and "Stochastic SlowD".
     */
    @Override
    public Collection<IDataSeriesPainter> getPainters() throws InstantiationException, IllegalAccessException {
        ArrayList<IDataSeriesPainter> result = new ArrayList<IDataSeriesPainter>();
        StochParameters params = (StochParameters) getParameters();

        LinearSeriesPainter ps = GetPainter(LinearSeriesPainter.class, 0);
        ps.setType(LinearSeriesPainter.PaintType.Polyline);
        ps.setDataSeriesName(params.getTitle() + " " + SubSeriesSuffixes[0]);
        ps.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        ps.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        ps.setTitle(GetFullTitle(0));
        ps.getProperties().setPenUp(params.KPen);
        ps.getProperties().setPenDown(params.KPen);
        result.add(ps);

        ps = GetPainter(LinearSeriesPainter.class, 1);
        ps.setType(LinearSeriesPainter.PaintType.Polyline);
        ps.setDataSeriesName(params.getTitle() + " " + SubSeriesSuffixes[1]);
        ps.setBoundYAxisIndex(params.getBoundYAxisIndex());
        ps.setBoundYAxisPosition(params.getBoundYAxisPosition());
        ps.setTitle(GetFullTitle(1));
        ps.getProperties().setPenUp(params.DPen);
        ps.getProperties().setPenDown(params.DPen);
        result.add(ps);

        return result;
    }

    @Override
    protected String GetFullTitle(int subSeriesIndex) {
        StochParameters p = (StochParameters) getParameters();
        switch (subSeriesIndex) {
            case 1:
                // % D
                return "%D " + p.SlowD_Period;
            case 0:
                // % K
                return p.FastK_Period + " %K " + p.SlowK_Period;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns the colours of the same pen objects getPainters hands to the painters, so an edited
     * pen is reflected in both places; any index other than 0 or 1 falls out of the switch and
     * throws.
     */
    @Override
    public int GetInfoColor(int index) {
        StochParameters p = (StochParameters) getParameters();
        switch (index) {
            case 0:
                return p.KPen.getColor();
            case 1:
                return p.DPen.getColor();
        }
        throw new IndexOutOfBoundsException();
    }

    /**
     * Treats fromIndex as inclusive and toIndex as exclusive, and passes TA-Lib the matching
     * inclusive range.
     */
    @Override
    public void Calculate(int fromIndex, int toIndex, boolean fullRecalculation) {
        int startIdx = fromIndex;
        // TA-Lib's endIdx is inclusive, so fromIndex 0 and toIndex 100 cover bars 0 to 99.
        int endIdx = toIndex - 1;
        StochParameters p = (StochParameters) getParameters();
        IDataSeries high = getChartInfo().getDataSource().GetDataSeriesByName(p.HighSeriesName);
        IDataSeries low = getChartInfo().getDataSource().GetDataSeriesByName(p.LowSeriesName);
        IDataSeries close = getChartInfo().getDataSource().GetDataSeriesByName(p.CloseSeriesName);

        com.tictactec.ta.lib.MInteger outBegIdx = new MInteger();
        com.tictactec.ta.lib.MInteger outNbElement = new MInteger();
        // Both writes happen before the GetValues calls below, so the arrays passed to TA-Lib are
        // fetched after position toIndex has been set on each line.
        getDataSeries().SetValue(0, toIndex, 0.0);
        getDataSeries().SetValue(1, toIndex, 0.0);
        // TA-Lib writes results from element 0 of each output array and puts the input index of
        // the first result in outBegIdx. With periods 5, 3 and 3, all SMA, the lookback is 4 + 2 +
        // 2 = 8, so bars 0 to 99 give outBegIdx 8 and outNbElement 92.
        com.tictactec.ta.lib.RetCode retCode = new Core().stoch(
                startIdx, endIdx,
                high.GetValues(0),
                low.GetValues(0),
                close.GetValues(0),
                p.FastK_Period,
                p.SlowK_Period, p.SlowK_MAType,
                p.SlowD_Period, p.SlowD_MAType,
                outBegIdx,
                outNbElement,
                getDataSeries().GetValues(0),
                getDataSeries().GetValues(1)
        );

        // An empty result counts as an error too, as when the range ends before the lookback is
        // covered, for example bars 0 to 7 with the default periods; either case skips the shifts
        // below.
        setHasCalculationErrors(HasErrors(retCode) || outNbElement.value == 0);
        if (isHasCalculationErrors()) return;
        // Both lines use the same begin index and count because TA-Lib produces %K and %D for the
        // same bars in one call.
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
        DataSeriesBase.ShiftRight(getDataSeries(), 1, outBegIdx.value, outNbElement.value);
    }

    /**
     * Uses the same title, separator and suffix list that getPainters combines, so series names
     * and painter names are built from the same pieces.
     */
    @Override
    public void UpdateDataSeriesTitle() {
        ((DataSeries) getDataSeries()).UpdateName(getParameters().getTitle(), " ", SubSeriesSuffixes);
    }

    /**
     * Inner class, so each instance is tied to a Stochastic, which is also passed in as owner;
     * SetDefaultValues reaches the chart's data source through that owner.
     */
    public class StochParameters extends IndicatorParameters {
        @Category("Data")
        @Description("Series name with High prices")
        @TypeConverter(DataSourceNamesConverter.class)
        private String HighSeriesName;

        public String getHighSeriesName() {
            return HighSeriesName;
        }

        public void setHighSeriesName(String highSeriesName) {
            HighSeriesName = highSeriesName;
        }

        @Category("Data")
        @Description("Series name with Low prices")
        @TypeConverter(DataSourceNamesConverter.class)
        private String LowSeriesName;

        public String getLowSeriesName() {
            return LowSeriesName;
        }

        public void setLowSeriesName(String lowSeriesName) {
            LowSeriesName = lowSeriesName;
        }

        @Category("Data")
        @Description("Series name with Close prices")
        @TypeConverter(DataSourceNamesConverter.class)
        private String CloseSeriesName;

        public String getCloseSeriesName() {
            return CloseSeriesName;
        }

        public void setCloseSeriesName(String closeSeriesName) {
            CloseSeriesName = closeSeriesName;
        }

        @Category("Data")
        @DefaultInt(14)
        @DefaultType(DefaultInt.class)
        private int FastK_Period = 5;

        public int getFastK_Period() {
            return FastK_Period;
        }

        public void setFastK_Period(int fastK_Period) {
            FastK_Period = fastK_Period;
        }

        @Category("Data")
        @DefaultInt(3)
        @DefaultType(DefaultInt.class)
        private int SlowK_Period = 3;

        public int getSlowK_Period() {
            return SlowK_Period;
        }

        public void setSlowK_Period(int slowK_Period) {
            SlowK_Period = slowK_Period;
        }

        /**
         * Moving-average type TA-Lib uses to smooth %K; its lookback adds to outBegIdx.
         */
        @Category("Data")
        @DefaultValue("Sma")
        private MAType SlowK_MAType = MAType.Sma;

        public MAType getSlowK_MAType() {
            return SlowK_MAType;
        }

        public void setSlowK_MAType(MAType slowK_MAType) {
            SlowK_MAType = slowK_MAType;
        }

        @Category("Data")
        @DefaultInt(3)
        @DefaultType(DefaultInt.class)
        private int SlowD_Period = 3;

        public int getSlowD_Period() {
            return SlowD_Period;
        }

        public void setSlowD_Period(int slowD_Period) {
            SlowD_Period = slowD_Period;
        }

        @Category("Data")
        @DefaultValue("Sma")
        private MAType SlowD_MAType = MAType.Sma;

        public MAType getSlowD_MAType() {
            return SlowD_MAType;
        }

        public void setSlowD_MAType(MAType slowD_MAType) {
            SlowD_MAType = slowD_MAType;
        }

        @Category("Drawing")

        private PenData KPen;

        public PenData getKPen() {
            return KPen;
        }

        public void setKPen(PenData KPen) {
            this.KPen = KPen;
        }

        @Category("Drawing")

        private PenData DPen;

        public PenData getDPen() {
            return DPen;
        }

        public void setDPen(PenData DPen) {
            this.DPen = DPen;
        }

        /**
         * The three price series names are set only by SetDefaultValues or the setters. The title
         * set here is the prefix of every painter and series name.
         */
        public StochParameters(IIndicator indicator) {
            super(indicator);
            // opaque yellow and opaque white ARGB colors
            KPen = new PenData(-256);
            DPen = new PenData(-1);

            setCreateNewPanel(true);
            setTitle("Stochastic");
        }

        @Override
        public void SetDefaultValues() {
            // Without a data source there are no names to choose from, so the three series names
            // keep their current values.
            if (getOwner().getChartInfo().getDataSource() == null) return;
            Collection<String> dsNames = getOwner().getChartInfo().getDataSource().getSeriesNames();


            // Each name becomes the first entry containing the given text; String.contains is
            // case-sensitive, so a series named "X.High" does not match ".high".
            HighSeriesName = CollectionUtils.FirstOrDefault(dsNames, new ICollectionCompare<String>() {
                @Override
                public boolean isEqual(String item) {
                    return item.contains(".high");
                }
            });

            LowSeriesName = CollectionUtils.FirstOrDefault(dsNames, new ICollectionCompare<String>() {
                @Override
                public boolean isEqual(String item) {
                    return item.contains(".low");
                }
            });

            CloseSeriesName = CollectionUtils.FirstOrDefault(dsNames, new ICollectionCompare<String>() {
                @Override
                public boolean isEqual(String item) {
                    return item.contains(".close");
                }
            });
        }

        /**
         * Delegates entirely to the base class; this class adds no copying of its own fields here.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Serialize and Deserialize add nothing beyond the base class, so storing the series
         * names, periods, MA types and pens rests on what the base class handles.
         */
        @Override
        public void Serialize(Document document, Element node) {
            super.Serialize(document, node);
        }

        @Override
        public void Deserialize(Element node) {
            super.Deserialize(node);
        }
    }
}
