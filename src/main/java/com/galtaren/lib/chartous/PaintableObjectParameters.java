package com.galtaren.lib.chartous;

import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultBoolean;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.DefaultValue;
import com.galtaren.lib.chartous.annotations.ReadOnly;
import com.galtaren.lib.chartous.interfaces.IChartInfo;
import com.galtaren.lib.chartous.interfaces.IPaintableObject;
import com.galtaren.lib.chartous.interfaces.ISerializable;
import com.galtaren.lib.chartous.type.YAxisPositionType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Annotations record each setting's category and default. The constructor assigns the same
 * defaults, so edit both places together. It implements Cloneable so that super.clone in clone()
 * does not throw.
 */
public class PaintableObjectParameters implements ISerializable, Cloneable {

    /**
     * The object these settings belong to. It is fixed at construction and has no setter here.
     */
    protected IPaintableObject _owner;

    public static final String CategoryGeneral = "General";

    public static final String CategoryData = "Data";
    public static final String CategoryDrawing = "Drawing";

    /**
     * The Chart Info.
     */
    @Browsable(false)
    private IChartInfo ChartInfo;

    @Override
    public void Deserialize(Element e) {
    }

    @Override
    public void Serialize(Document doc, Element e) {
    }

    /**
     * Sets default values
     */
    public void SetDefaultValues() {

    }

    // #region Parameters

    /**
     * Indicates whether this object can be selected or not.
     */
    @Category(CategoryGeneral)
    @DefaultBoolean(true)
    @DefaultType(DefaultBoolean.class)
    private boolean Selectable;

    /**
     * Indicates whether this object can be moved or not.
     */
    @Category(CategoryGeneral)
    @DefaultBoolean(true)
    @DefaultType(DefaultBoolean.class)
    private boolean Dragable;

    /**
     * Indicates whether this object will be Visible or not.
     */
    @Category(CategoryGeneral)
    @DefaultBoolean(true)
    @DefaultType(DefaultBoolean.class)
    private boolean Visible;

    /**
     * Set the Z Order of paintable object.
     */
    @Category(CategoryGeneral)
    @DefaultInt(0)
    @DefaultType(DefaultInt.class)
    private int ZOrder;

    /**
     * The Y axis position this object is bound to.
     */
    @Category(CategoryGeneral)
    @DefaultValue("Right")
    @ReadOnly(true)
    private YAxisPositionType BoundYAxisPosition;

    /**
     * The Y Axis index this object is bound to.
     */
    @Category(CategoryGeneral)
    @DefaultInt(0)
    @DefaultType(DefaultInt.class)
    @ReadOnly(true)
    private int BoundYAxisIndex;

    // #endregion

    /**
     * Constructor
     */
    protected PaintableObjectParameters(IPaintableObject owner) {
        // These values mirror the DefaultBoolean, DefaultInt and DefaultValue annotations on the
        // fields above. If one side changes without the other, a new object and its declared
        // defaults disagree.
        _owner = owner;
        this.Selectable = true;
        this.Dragable = true;
        this.Visible = true;
        this.ZOrder = 0;
        // Corresponds to the "Right" string in the field's DefaultValue annotation.
        this.BoundYAxisPosition = YAxisPositionType.Right;
        this.BoundYAxisIndex = 0;
    }

    // #region Getters and Setters

    public IChartInfo getChartInfo() {
        return ChartInfo;
    }

    public void setChartInfo(IChartInfo chartInfo) {
        ChartInfo = chartInfo;
    }

    /**
     * Get Selectable
     */
    public boolean isSelectable() {
        return Selectable;
    }

    /**
     * Set Selectable
     */
    public void setSelectable(boolean value) {
        Selectable = value;
    }

    public boolean isDragable() {
        return Dragable;
    }

    public void setDragable(boolean dragable) {
        Dragable = dragable;
    }

    /**
     * Get Visible
     */
    public boolean isVisible() {
        return Visible;
    }

    /**
     * Set Visible
     */
    public void setVisible(boolean value) {
        Visible = value;
    }

    /**
     * Get ZOrder
     */
    public int getZOrder() {
        return ZOrder;
    }

    /**
     * Set ZOrder
     */
    public void setZOrder(int value) {
        ZOrder = value;
    }

    /**
     * Get the Y axis position. Default value is Right Position.
     */
    public YAxisPositionType getBoundYAxisPosition() {
        return BoundYAxisPosition;
    }

    /**
     * Set the Y axis position
     */
    public void setBoundYAxisPosition(YAxisPositionType value) {
        BoundYAxisPosition = value;
    }

    /**
     * Get the Y axis index.
     */
    public int getBoundYAxisIndex() {
        return BoundYAxisIndex;
    }

    /**
     * Set the Y axis index
     */
    public void setBoundYAxisIndex(int value) {
        BoundYAxisIndex = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow. The copy shares _owner and ChartInfo with the original, so a
        // cloned parameter set still points at the first owner until that field is reassigned.
        return super.clone();
    }

}
