/*
 * Computes an exponential moving average with TA-Lib's ema over the source series named in the
 * parameters and stores it in sub-series 0. EmaParameters carries the period and the title "EMA".
 * Calculate reads the period and GetFullTitle displays it.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.Indicator;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.misc.LinearIndicatorBase;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

  @Indicator(Description="", Name="Exponential Moving Average")
  public class ExponentialMovingAverage extends LinearIndicatorBase{
    
      public ExponentialMovingAverage() throws Exception
      {
        setParameters(new EmaParameters(this));
      }
      
      
      /**
       * Plot 0 is labelled with the period, "14" unless it has been changed. Any other index
       * throws.
       */
      @Override
      protected String GetFullTitle(int plotIndex) {
        EmaParameters parameters = (EmaParameters)getParameters();
        
        switch (plotIndex)
        {
          case 0:        
            return String.valueOf(parameters.Periods);
          default:
            throw new UnsupportedOperationException();
        }
        
      }      
      
      /**
       * Reserves endIndex, runs ema over bars startIndex to endIndex - 1 and flags an error on a
       * failing code or zero results; otherwise it shifts the results by outBegIdx. Example:
       * startIndex 0, endIndex 50 and Periods 14 give outBegIdx 13 and outNbElement 37.
       */
      @Override
      public void Calculate(int startIndex, int endIndex, boolean refresh) {
        EmaParameters parameters = (EmaParameters)getParameters();
        
        IDataSeries ds = getChartInfo().getDataSource().GetDataSeriesByName(parameters.getDataSource());
        
        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();
        
        getDataSeries().SetValue(0, endIndex, 0.0);        
        
        Core lib = new Core();
       
        RetCode retCode = lib.ema(startIndex, endIndex - 1, ds.GetValues(0), parameters.Periods, outBegIdx, outNbElement, getDataSeries().GetValues(0));
        setHasCalculationErrors( HasErrors(retCode) || outNbElement.value == 0);
        if (isHasCalculationErrors())
          return;
        
        
        // TA-Lib writes the results from index 0. The shift uses outBegIdx and outNbElement so
        // that each value lines up with its bar.
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
        
      }

      
      
      public class EmaParameters extends ParametersBase
      {
        
        /**
         * Starts at 14 from this initializer, and the constructor does not change it.
         */
        @Category("Data")
        @DefaultInt(20)
        @DefaultType(DefaultInt.class)
        private int Periods = 14;

        public int getPeriods() {
          return Periods;
        }

        public void setPeriods(int value) {
          Periods = value;
        }
        
        public EmaParameters(IIndicator owner) {
          super(owner);
          setTitle("EMA");
        }
        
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
