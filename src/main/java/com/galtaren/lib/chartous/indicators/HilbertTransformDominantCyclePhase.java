/*
 * Computes the Hilbert Transform dominant cycle phase with TA-Lib's htDcPhase over the parameters'
 * source series and writes it to sub-series 0. The call takes no tuning inputs, so the parameter
 * class only sets the title "HT DC Phase" and asks for a new panel.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.annotations.Indicator;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.misc.LinearIndicatorBase;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

  @Indicator(Name="Hilbert Transform - Dominant Cycle Phase")
  public class HilbertTransformDominantCyclePhase extends LinearIndicatorBase{    
    
    public HilbertTransformDominantCyclePhase() throws Exception
    {
      setParameters(new HtDcPhaseParameters(this));
    }  
    
    /**
     * Plot 0 gets an empty label because there is no parameter to show. Any other index throws.
     */
    @Override
    protected String GetFullTitle(int plotIndex) {
      switch (plotIndex)
      {
        case 0:        
          return "";
        default:
          throw new UnsupportedOperationException();
      }      
      
    }
  
    @Override
    public void Calculate(int startIndex, int endIndex, boolean refresh) {
      HtDcPhaseParameters parameters = (HtDcPhaseParameters)getParameters();
          
      IDataSeries ds = getChartInfo().getDataSource().GetDataSeriesByName(parameters.getDataSource());
      
      MInteger outBegIdx = new MInteger();
      MInteger outNbElement = new MInteger();      
      
      getDataSeries().SetValue(0, endIndex, 0.0);        
      
      Core lib = new Core();
     
      // endIndex - 1 because TA-Lib's end index is inclusive. The warm-up is 63 bars, so
      // startIndex 0 and endIndex 100 give outBegIdx 63 and outNbElement 37. A shorter range
      // yields zero results and sets the error flag.
      RetCode retCode = lib.htDcPhase(startIndex, endIndex - 1, ds.GetValues(0), outBegIdx, outNbElement, getDataSeries().GetValues(0));
      
      setHasCalculationErrors( HasErrors(retCode) || outNbElement.value == 0);
      
      if (isHasCalculationErrors())
        return;
      
      // Results arrive from index 0 and are shifted using outBegIdx and outNbElement, so each
      // value sits at its own bar.
      DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
    }
    
    
    
    
    public class HtDcPhaseParameters extends ParametersBase{

      public HtDcPhaseParameters(IIndicator owner) {
        super(owner);
        setTitle("HT DC Phase");
        setCreateNewPanel(true);
      }
    
  
    }
  }
