/*
 * Base for an indicator's settings: display location, panel placement, title and the bound Y axis,
 * together with the indicator that owns them. Field annotations carry defaults, descriptions and
 * editor hints. The constructor first lets DefaultValueProcessor apply them, then assigns the
 * owner and four values directly, so those assignments win over whatever was applied. Subclasses
 * supply SetDefaultValues, and clone gives a shallow copy.
 */
package com.galtaren.lib.chartous.Abstract;

import com.galtaren.lib.chartous.PropGrid.PanelsIndexesConverter;
import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.annotations.DefaultBoolean;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.DefaultValue;
import com.galtaren.lib.chartous.annotations.Description;
import com.galtaren.lib.chartous.annotations.ReadOnly;
import com.galtaren.lib.chartous.annotations.TypeConverter;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.interfaces.ISerializable;
import com.galtaren.lib.chartous.misc.DefaultValueProcessor;
import com.galtaren.lib.chartous.type.YAxisPositionType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class IndicatorParameters implements ISerializable, Cloneable
{
	public static final String CategoryData = "Data";
	public static final String CategoryDrawing = "Drawing";
	/**
	 * Hidden from property browsing. It is set only by the constructor, since no setter exists.
	 */
	@Browsable(false)
	private IIndicator Owner;

	/** Where to display the info data of the indicator */
	@DefaultValue("YAxis")
	private IndicatorDisplayInfoLocation DisplayInfoLocation;

	/**
	 * Gets whether chart shall place the indicator on a new panel. When set to
	 * true, the property PanelIndex is ignored.
	 */
	@DefaultBoolean(false)
	@DefaultType(DefaultBoolean.class)
	@Description("Gets whether chart shall place the indicator on a new panel. When set to true, the property PanelIndex is ignored.")
	private boolean CreateNewPanel;

	
	/** Panel index on where to place the indicator in case CreateNewPanel is set to false. */
	@DefaultInt(0)
	@DefaultType(DefaultInt.class)
	@Description("Panel index on where to place the indicator in case CreateNewPanel is set to false.")
	@TypeConverter(PanelsIndexesConverter.class)
	private int PanelIndex;

	private String Title;

	/**
	 * Gets the index of the YAxis bound to the indicator.
	 */
	@Browsable(false)
	@DefaultInt(0)
	@DefaultType(DefaultInt.class)
	@ReadOnly(true)
	private int BoundYAxisIndex;

	/**
	 * Gets the position where to display the Yaxis bound to the indicator.
	 */
	@Browsable(false)
	@DefaultValue("Right")
	@ReadOnly(true)
	private YAxisPositionType BoundYAxisPosition;

	public IIndicator getOwner() {
		return Owner;
	}

	public boolean isCreateNewPanel() {
		return this.CreateNewPanel;
	}

	public void setCreateNewPanel(boolean createNewPanel) {
		this.CreateNewPanel = createNewPanel;
	}

	public int getPanelIndex() {
		return this.PanelIndex;
	}

	public void setPanelIndex(int panelIndex) {
		this.PanelIndex = panelIndex;
	}

	public IndicatorDisplayInfoLocation getDisplayInfoLocation() {
		return this.DisplayInfoLocation;
	}

	public void setDisplayInfoLocation(IndicatorDisplayInfoLocation displayInfoLocation) {
		this.DisplayInfoLocation = displayInfoLocation;
	}

	public String getTitle() {
		return this.Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public YAxisPositionType getBoundYAxisPosition() {
		return this.BoundYAxisPosition;
	}

	public void setBoundYAxisPosition(YAxisPositionType boundYAxisPosition) {
		this.BoundYAxisPosition = boundYAxisPosition;
	}

	public int getBoundYAxisIndex() {
		return this.BoundYAxisIndex;
	}

	public void setBoundYAxisIndex(int boundYAxisIndex) {
		this.BoundYAxisIndex = boundYAxisIndex;
	}

	

	protected IndicatorParameters(IIndicator owner) {
		// Runs while a subclass is still being built, so field initialisers declared in a subclass
		// run afterwards and replace any value applied to those fields.
		DefaultValueProcessor.apply(this);
		
		this.Owner = owner;
		// Replaces the annotated default of YAxis, so new parameters display info in both places.
		// The Y axis binding starts at index 0 on the right.
		this.DisplayInfoLocation = IndicatorDisplayInfoLocation.Both;
		this.CreateNewPanel = false;
		this.BoundYAxisPosition = YAxisPositionType.Right;
		this.BoundYAxisIndex = 0;
	}

	public abstract void SetDefaultValues();

	@Override
	public Object clone() throws CloneNotSupportedException {

		// Object.clone copies fields shallowly, so the copy shares Owner and any other referenced
		// objects with the original.
		return super.clone();
	}

	@Override
	public void Serialize(Document document, Element element) {
		
		
	}

	@Override
	public void Deserialize(Element element) {
		
		
	}

	

	
	
	
}
