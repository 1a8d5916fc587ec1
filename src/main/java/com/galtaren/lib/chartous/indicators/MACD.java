/*
 * Computes MACD with TA-Lib's Core.macd and hands the three results to the chart as painters. The
 * constructor sets up a MacdParameters, a three-part DataSeries named after SubSeriesSuffixes, and
 * three painter slots. getPainters, GetFullTitle and GetInfoColor then index the sub-series 0 to 2
 * in that same order. Calculate reads the source series named by DataSource, writes into this
 * indicator's own series, and shifts TA-Lib's packed output onto the bars it belongs to. The
 * periods and pens of the inner parameters object are the state that all of these steps read.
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
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Moving Average Convergence/Divergence: the fast EMA less the slow EMA (MACD), its EMA (Signal)
 * and their difference (Hist), drawn on a panel of their own.
 */
@Indicator(Name = "MACD")
public class MACD extends IndicatorBase {

    /**
     * Order fixes the sub-series index: 0 is MACD, 1 is Signal, 2 is Hist, as TA-Lib writes them.
     */
    private static final String[] SubSeriesSuffixes = new String[]{"MACD", "Signal", "Hist"};

    /**
     * InitPainters reserves one painter slot per suffix, three in all, which getPainters reads
     * back by index.
     */
    public MACD() throws Exception {
        setParameters(new MacdParameters(this));
        setDataSeries(new DataSeries("MACD", Arrays.asList(SubSeriesSuffixes)));
        InitPainters(SubSeriesSuffixes.length);
    }

    /**
     * Rebuilds the list on each call from the current parameters, so a changed pen or title shows
     * at the next call. Painter i draws sub-series i, and the pens array follows the order of
     * SubSeriesSuffixes.
     */
    @Override
    public Collection<IDataSeriesPainter> getPainters() throws InstantiationException, IllegalAccessException {
        List<IDataSeriesPainter> painters = new ArrayList<>();
        MacdParameters p = (MacdParameters) getParameters();
        PenData[] pens = new PenData[]{p.MacdPen, p.SignalPen, p.HistPen};

        for (int i = 0; i < SubSeriesSuffixes.length; i++) {
            LinearSeriesPainter dsp = GetPainter(LinearSeriesPainter.class, i);
            // the MACD and Signal lines, and the histogram of their difference
            dsp.setType(i == 2 ? LinearSeriesPainter.PaintType.Histogram : LinearSeriesPainter.PaintType.Polyline);
            // Matches the names UpdateDataSeriesTitle builds from the same title, space and
            // suffixes: with the default title "MACD" the painters look for "MACD MACD", "MACD
            // Signal" and "MACD Hist".
            dsp.setDataSeriesName(p.getTitle() + " " + SubSeriesSuffixes[i]);
            dsp.setBoundYAxisIndex(p.getBoundYAxisIndex());
            dsp.setBoundYAxisPosition(p.getBoundYAxisPosition());
            dsp.setTitle(GetFullTitle(i));
            // The up and down pens are the same, so rising and falling steps of a line or bar are
            // drawn alike.
            dsp.getProperties().setPenUp(pens[i]);
            dsp.getProperties().setPenDown(pens[i]);
            painters.add(dsp);
        }
        return painters;
    }

    /**
     * With the defaults the legend reads "12 26", "9" and "Hist".
     */
    @Override
    protected String GetFullTitle(int subSeriesIndex) {
        MacdParameters p = (MacdParameters) getParameters();
        switch (subSeriesIndex) {
            case 0:
                return p.FastPeriod + " " + p.SlowPeriod;
            case 1:
                return String.valueOf(p.SignalPeriod);
            case 2:
                return SubSeriesSuffixes[2];
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns the colour of the pen that draws the sub-series, in the same 0 to 2 order as the
     * painters; any other index throws.
     */
    @Override
    public int GetInfoColor(int subSeriesIndex) {
        MacdParameters p = (MacdParameters) getParameters();
        switch (subSeriesIndex) {
            case 0:
                return p.MacdPen.getColor();
            case 1:
                return p.SignalPen.getColor();
            case 2:
                return p.HistPen.getColor();
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Recomputes the source range fromIndex to toIndex - 1. fullRecalculation is not read here, so
     * a partial call and a full call differ only in the indexes passed.
     */
    @Override
    public void Calculate(int fromIndex, int toIndex, boolean fullRecalculation) {
        MacdParameters p = (MacdParameters) getParameters();
        // Looks up the source by the name stored in DataSource; only its first sub-series,
        // GetValues(0), feeds TA-Lib.
        IDataSeries source = getChartInfo().getDataSource().GetDataSeriesByName(p.DataSource);

        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();

        // The slot at toIndex grows each output series to take TA-Lib's packed results.
        for (int dim = 0; dim < SubSeriesSuffixes.length; dim++)
            getDataSeries().SetValue(dim, toIndex, 0.0);

        // TA-Lib takes an inclusive end index, hence toIndex - 1, and writes into the three arrays
        // of this indicator's series. For fromIndex 0 with the defaults 12, 26 and 9, its lookback
        // is 25 + 8 = 33, so outBegIdx is 33 and the first result belongs to bar 33.
        RetCode retCode = new Core().macd(fromIndex, toIndex - 1, source.GetValues(0),
                p.FastPeriod, p.SlowPeriod, p.SignalPeriod,
                outBegIdx, outNbElement,
                getDataSeries().GetValues(0), getDataSeries().GetValues(1), getDataSeries().GetValues(2));

        // No output (fewer bars than SlowPeriod + SignalPeriod - 1) counts as an error.
        setHasCalculationErrors(HasErrors(retCode) || outNbElement.value == 0);
        // Returns before the shift, leaving the series as they were after the TA-Lib call.
        if (isHasCalculationErrors()) return;

        // TA-Lib packs its results from position 0; move them onto their source bars.
        for (int dim = 0; dim < SubSeriesSuffixes.length; dim++)
            DataSeriesBase.ShiftRight(getDataSeries(), dim, outBegIdx.value, outNbElement.value);
    }

    /**
     * Renames the series from the current title with the same title-space-suffix pattern that
     * getPainters uses for its series names.
     */
    @Override
    public void UpdateDataSeriesTitle() {
        ((DataSeries) getDataSeries()).UpdateName(getParameters().getTitle(), " ", SubSeriesSuffixes);
    }

    /**
     * An inner, non-static class, so each instance is tied to the MACD that made it. Its annotated
     * fields are the properties grouped under the Data and Drawing categories.
     */
    public class MacdParameters extends IndicatorParameters {

        /**
         * Holds a series name, not data. It has no initializer; SetDefaultValues or the setter
         * fills it, and Calculate looks the series up by this name.
         */
        @Category("Data")
        @Description("Data source")
        @TypeConverter(DataSourceNamesConverter.class)
        private String DataSource;

        @Category("Data")
        @DefaultInt(12)
        @DefaultType(DefaultInt.class)
        private int FastPeriod = 12;

        @Category("Data")
        @DefaultInt(26)
        @DefaultType(DefaultInt.class)
        private int SlowPeriod = 26;

        @Category("Data")
        @DefaultInt(9)
        @DefaultType(DefaultInt.class)
        private int SignalPeriod = 9;

        @Category("Drawing")
        private PenData MacdPen;

        @Category("Drawing")
        private PenData SignalPen;

        @Category("Drawing")
        private PenData HistPen;

        public String getDataSource() {
            return DataSource;
        }

        public void setDataSource(String dataSource) {
            DataSource = dataSource;
        }

        public int getFastPeriod() {
            return FastPeriod;
        }

        /**
         * There is no range check here or in the other period setters: a period that TA-Lib
         * rejects comes back as the RetCode that Calculate turns into a calculation error.
         */
        public void setFastPeriod(int fastPeriod) {
            FastPeriod = fastPeriod;
        }

        public int getSlowPeriod() {
            return SlowPeriod;
        }

        public void setSlowPeriod(int slowPeriod) {
            SlowPeriod = slowPeriod;
        }

        public int getSignalPeriod() {
            return SignalPeriod;
        }

        public void setSignalPeriod(int signalPeriod) {
            SignalPeriod = signalPeriod;
        }

        public PenData getMacdPen() {
            return MacdPen;
        }

        public void setMacdPen(PenData macdPen) {
            MacdPen = macdPen;
        }

        public PenData getSignalPen() {
            return SignalPen;
        }

        public void setSignalPen(PenData signalPen) {
            SignalPen = signalPen;
        }

        public PenData getHistPen() {
            return HistPen;
        }

        public void setHistPen(PenData histPen) {
            HistPen = histPen;
        }

        /**
         * Each parameters object gets three new PenData instances, so no pen is shared between
         * MACD instances.
         */
        public MacdParameters(IIndicator owner) {
            super(owner);
            setTitle("MACD");
            // an oscillator around zero: a panel of its own
            setCreateNewPanel(true);
            MacdPen = new PenData(0xFF00BFFF);
            SignalPen = new PenData(0xFFFF8C00);
            HistPen = new PenData(0xFF808080);
        }

        /**
         * Picks the first source series whose name contains ".close".
         */
        @Override
        public void SetDefaultValues() {
            // With no data source yet, DataSource keeps its current value.
            if (getOwner().getChartInfo().getDataSource() == null) return;
            // The test is a plain substring match, so a series named "EURUSD.close" matches; the
            // first match in getSeriesNames order is used.
            DataSource = CollectionUtils.FirstOrDefault(getOwner().getChartInfo().getDataSource().getSeriesNames(), new ICollectionCompare<String>() {
                @Override
                public boolean isEqual(String item) {
                    return item.contains(".close");
                }
            });
        }

        /**
         * This override, and the Serialize and Deserialize overrides below, pass the call
         * unchanged to the base class.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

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
