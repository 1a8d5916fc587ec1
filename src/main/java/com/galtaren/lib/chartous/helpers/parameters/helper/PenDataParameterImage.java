package com.galtaren.lib.chartous.helpers.parameters.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galtaren.lib.chartous.helpers.ColorUtil;

/**
 * Helper view that displays a preview line of a pen's color and width
 */


public class PenDataParameterImage extends View
{
	/**
	 * Both paints are null until setValues is called; onDraw checks bIsValuesSet before using
	 * them.
	 */
	Paint paintLine;
	Paint paintBackground;

	private boolean bIsValuesSet = false;
	
	public PenDataParameterImage(Context context) {
		super(context);
	}

	/**
	 * Constructor used when inflating from XML
	 * @param context
	 * @param attrs
     */
	public PenDataParameterImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// If in design mode set the initial values
		if ( isInEditMode() )
		{
			// Gives the layout editor a red one-pixel line to preview, since no pen data exists at
			// design time.
			setValues( -65536, 1 );
		}
	}

	public PenDataParameterImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// If the values have been set draw the value over the canvas
		if ( bIsValuesSet )
		{
			float width = (float)getMeasuredWidth();
			float height = (float)getMeasuredHeight();
			// Draw the background rect
			canvas.drawRect(0, 0, width, height, paintBackground);
			// Draw the line
			canvas.drawLine(0, height/2, width, height/2, paintLine);
		}
	}
	
	/**
	 * Sets the values to be draw by the control 
	 * @param nColor
	 * @param fPenWidth
	 */
	public void setValues(int nColor, float fPenWidth )
	{
		// The background is the text color chosen for the pen color, so the line stays visible
		// against it.
		int back = ColorUtil.GetTextColorFromBackground(nColor);
		paintBackground = new Paint();
		paintBackground.setColor( back );
		paintBackground.setStyle(Paint.Style.FILL);
		
		paintLine = new Paint();
		paintLine.setColor( nColor );
		// The stroke width is in pixels, so a width of 3 draws a line 3 pixels thick across the
		// middle.
		paintLine.setStrokeWidth( fPenWidth );
		
		bIsValuesSet = true;
		
		// Force repaint
		invalidate();
	}
}
