package com.galtaren.lib.chartous.models;

/**
 * The interaction state of a chart. It decides which pointer gestures are taken.
 */
public enum ChartStateType
{
    Normal,

    //User is painting
    //Don't allow zoom/drag until left unclicked
    Painting,

    //Might drag to left/right
    //mouse is down
    MightDrag,

    //dragging to left/right
    Dragging,

    //Mouse down in one of zoom regions
    //We're going to zoom if mouse moves
    MightZoom,

    //Might zoom in X axis
    XZooming,

    //Might zoom in Y axis
    YZooming,

    //Mouse down on the chart
    //We're going to add line study if mouse up is close to mouse down
    MightAddLineStudy,

    //User is painting new line study object
    PaintingObject,

    //User clicked Add Indicator button.
    //Don't allow zoom or line study addition
    AddIndicator,

    //User might be moving line study
    MovingOrResizingLineStudy,

    //User is resizing panel by horizontal splitter
    ResizingPanel,

    //No input is allowed, system is busy
    Busy
}
