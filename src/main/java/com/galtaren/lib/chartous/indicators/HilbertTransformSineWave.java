/*
 * Computes the Hilbert Transform sine wave of one input series with TA-Lib's htSine and shows it
 * as two line sub-series, Sine and LeadSine. The nested parameters object holds the input series
 * name and one pen per line. The constructor creates it, then a two-part data series named by
 * SubSeriesSuffixes, then two painter slots. Calculate fills both sub-series over a bar range,
 * while getPainters and GetInfoColor read the pens by the same index order: 0 for sine, 1 for lead
 * sine.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeries;
import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.Abstract.IndicatorBase;
import com.galtaren.lib.chartous.Abstract.IndicatorParameters;
import com.galtaren.lib.chartous.PriceStylePainters.LinearSeriesPainter;
import com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter;
import com.galtaren.lib.chartous.annotations.Category;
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

//region #Indicators_MonoInput_MultiOutput

@Indicator(Name = "Hilbert Transform - SineWave")
public class HilbertTransformSineWave extends IndicatorBase {

    //region .Fields

    private static final String[] SubSeriesSuffixes = new String[]{"Sine", "LeadSine"};

    //endregion

    //region IndicatorBase

    @Override
    protected String GetFullTitle(int subSeriesIndex) {
        // Both valid indices give an empty header suffix; any index other than 0 or 1 throws,
        // since there are only two sub-series.
        switch (subSeriesIndex) {
            case 0:
                //header full name for sine series
                return "";

            case 1:
                //header full name for lead sine series
                return "";

            default:
                throw new UnsupportedOperationException();

        }
    }

    @Override
    public Collection<IDataSeriesPainter> getPainters() throws InstantiationException, IllegalAccessException {
        // Builds one polyline painter per sub-series; each GetPainter index equals its sub-series
        // index, and the constructor's InitPainters(2) sets up these two slots.
        List<IDataSeriesPainter> painters = new ArrayList<>();
        HtSineWaveParameters p = (HtSineWaveParameters) getParameters();
        LinearSeriesPainter dsp;

        //painter for sine series
        dsp = GetPainter(LinearSeriesPainter.class, 0);
        dsp.setType(LinearSeriesPainter.PaintType.Polyline);
        // The painter finds its data by the title, a space and the suffix, the same parts
        // UpdateDataSeriesTitle hands to UpdateName.
        dsp.setDataSeriesName(p.getTitle() + " " + SubSeriesSuffixes[0]);
        dsp.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        dsp.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        dsp.setTitle(GetFullTitle(0));
        // Up and down pens are the same, so the line keeps one color whichever way it moves.
        dsp.getProperties().setPenUp(p.SineColor);
        dsp.getProperties().setPenDown(p.SineColor);
        painters.add(dsp);


        //painter for lead sine series
        dsp = GetPainter(LinearSeriesPainter.class, 1);
        dsp.setType(LinearSeriesPainter.PaintType.Polyline);
        dsp.setDataSeriesName(p.getTitle() + " " + SubSeriesSuffixes[1]);
        dsp.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        dsp.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        dsp.setTitle(GetFullTitle(1));
        dsp.getProperties().setPenUp(p.LeadSineColor);
        dsp.getProperties().setPenDown(p.LeadSineColor);
        painters.add(dsp);

        return painters;
    }

    @Override
    public int GetInfoColor(int subSeriesIndex) {
        HtSineWaveParameters p = (HtSineWaveParameters) getParameters();

        // Maps sub-series 0 to SineColor and 1 to LeadSineColor and returns that pen's color int;
        // other indices throw.
        switch (subSeriesIndex) {
            case (0):
                return p.SineColor.getColor();
            case (1):
                return p.LeadSineColor.getColor();

            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void Calculate(int firstBar, int lastBar, boolean fullCalculation) {
        HtSineWaveParameters p = (HtSineWaveParameters) getParameters();
        IDataSeries inputSeries = getChartInfo().getDataSource().GetDataSeriesByName(p.DataSource);

        //out parameters for TicTac function
        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();

        //reserve place for next bar
        getDataSeries().SetValue(0, lastBar, 0.0);

        // htSine reads bars firstBar through lastBar - 1, so bar lastBar keeps the 0.0 set above;
        // TA-Lib writes sine into sub-series 0 and lead sine into sub-series 1 from array position
        // 0, reporting the first bar with a value in outBegIdx and the count in outNbElement.
        Core c = new Core();
        RetCode retCode = c.htSine(firstBar, lastBar - 1, inputSeries.GetValues(0),
                outBegIdx, outNbElement,
                getDataSeries().GetValues(0), getDataSeries().GetValues(1));


        // A failing return code or zero output values, as with too few input bars, flags the error
        // and skips the shifts below.
        setHasCalculationErrors(HasErrors(retCode) || outNbElement.value == 0);
        if (isHasCalculationErrors()) {
            //there are some problems in Buffer or not enough input bars
            return;
        }
        //shift calculated values to right
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
        DataSeriesBase.ShiftRight(getDataSeries(), 1, outBegIdx.value, outNbElement.value);
    }

    @Override
    public void UpdateDataSeriesTitle() {
        ((DataSeries) getDataSeries()).UpdateName(getParameters().getTitle(), " ", SubSeriesSuffixes);

    }

    //endregion

    //region .ctor

    public HilbertTransformSineWave() throws Exception {
        // Parameters come first, with this indicator as owner, then the data series and the two
        // painter slots used by getPainters.
        setParameters(new HtSineWaveParameters(this));
        setDataSeries(new DataSeries("HtSineWave", Arrays.asList(SubSeriesSuffixes)));
        InitPainters(2);
    }

    //endregion

    //region HtSineWaveParameters

    public class HtSineWaveParameters extends IndicatorParameters {

        //region .Data

        @TypeConverter(DataSourceNamesConverter.class)
        @Description("Data source")
        @Category("Data")
        private String DataSource;
        //endregion

        //region .Drawing

        @Category("Drawing")
        private PenData SineColor;
        /**
         * Pen for sub-series 1; SineColor above serves sub-series 0, both read by getPainters and
         * GetInfoColor.
         */
        @Category("Drawing")
        private PenData LeadSineColor;

        //endregion

        //region Properties

        public String getDataSource() {
            return DataSource;
        }

        public void setDataSource(String dataSource) {
            DataSource = dataSource;
        }

        public PenData getSineColor() {
            return SineColor;
        }

        public void setSineColor(PenData p) {
            this.SineColor = p;
        }

        public PenData getLeadSineColor() {
            return LeadSineColor;
        }

        public void setLeadSineColor(PenData p) {
            this.LeadSineColor = p;
        }

        //endregion

        //region IndicatorParameters

        @Override
        public void SetDefaultValues() {
            // Without a data source there are no names to choose from, so DataSource is left
            // unchanged.
            if (getOwner().getChartInfo().getDataSource() == null) {
                return;
            }
            // Takes the first series name containing ".close"; whatever FirstOrDefault returns
            // when nothing matches is stored as is.
            setDataSource(CollectionUtils.FirstOrDefault(getOwner().getChartInfo().getDataSource().getSeriesNames(), new ICollectionCompare<String>() {
                @Override
                public boolean isEqual(String item) {
                    return item.contains(".close");
                }
            }));

        }

        //endregion

        //region .Ctor

        public HtSineWaveParameters(IIndicator owner) {
            super(owner);
            // The title also prefixes the sub-series names; the indicator gets its own panel, and
            // each line gets a pen built from a packed color int.
            setTitle("HT SineWave");
            setCreateNewPanel(true);
            setSineColor(new PenData(-256));
            setLeadSineColor(new PenData(-1));
        }


        //endregion

        //region ICloneable

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Clone, Serialize and Deserialize only delegate to IndicatorParameters and add no
            // handling of the fields above.
            return super.clone();
        }

        //endregion

        //region Serialize/Deserialize

        @Override
        public void Serialize(Document doc, Element parent) {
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
