package com.galtaren.lib.chartous;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.callbacks.IDrawCanvasCallback;
import com.galtaren.lib.chartous.helpers.BufferedGraphics;
import com.galtaren.lib.chartous.helpers.PaintUtils;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Main chart view; hosts the Chart model and forwards surface, touch and draw events to it.
 *
 * @see com.galtaren.lib.chartous.Chart
 */
public class ChartControl extends SurfaceView implements SurfaceHolder.Callback, Cloneable {
    /**
     * Held statically, so the most recently constructed control replaces the context that
     * getChartContext returns for every instance.
     */
    private static Context mContext;
    private SurfaceHolder mSurfaceHolder;
    private boolean _bIsZoomEvent = false;

    protected BufferedGraphics getStaticGraphics() {
        return _StaticGraphics;
    }

    private BufferedGraphics _StaticGraphics;

    protected BufferedGraphics getDynamicGraphics() {
        return _DynamicGraphics;
    }

    private BufferedGraphics _DynamicGraphics;

    public boolean isDirty() {
        return _dirty;
    }

    /**
     * Overriden function of Control
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Default Constructor
     */
    public ChartControl(Context context) throws CloneNotSupportedException, ParserConfigurationException, SAXException, IOException {
        super(context);
        // The context is stored and handed to PaintUtils before init and before the Chart model is
        // built, in case the model needs them while it is constructed.
        mContext = context;
        PaintUtils.setContext(context);
        init(context);
        _model = new Chart(this);
        mActivity = scanForActivity(context);
    }

    public ChartControl(Context context, AttributeSet atts) throws CloneNotSupportedException, ParserConfigurationException, SAXException, IOException {
        super(context, atts);
        mContext = context;
        PaintUtils.setContext(context);
        init(context);
        _model = new Chart(this);
        mActivity = scanForActivity(context);
    }


    /**
     * Redraw the control image on the basis of new data and some properties change
     */

    public void setDirty(boolean value) throws Exception {
        // Only a true value has an effect; passing false never clears the flag, since that happens
        // only in onDraw and Draw.
        if (value) {
            _dirty = true;
            Invalidate();
        }
    }

    /**
     * Walks the context wrappers until an Activity is found
     */
    private static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Scale gesture listener; accepts every gesture without acting on it
     */


    private final ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener
            = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return true;
        }
    };


    /**
     * Rectangle that holds the image of the last drawing
     */
    private Rect _lastGraphicsRectangle = new Rect();

    /**
     * Touch handling goes to the Chart model; an exception is logged and the event is reported as
     * unhandled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            boolean ret = getModel().onTouchEvent(event);
            return ret;
        } catch (Exception ex) {
            Log.d(this.getClass().getName() + ".onTouchEvent", null, ex);

        }

        return false;
    }

    /**
     * @param event event of type MotionEvent
     * @return returns spacing
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public Activity getActivity() {
        return mActivity;
    }

    private Activity mActivity;

    public static Context getChartContext() {
        return mContext;
    }


    /**
     * Listens surfaceChange events and redraw data
     *
     * @param holder a SurfaceHolder
     * @param format a pixel format
     * @param width  a width of a Chart
     * @param height a height of a Chart
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The early return fires only when both the width and the height match the last recorded
        // size, so a change along either axis reaches the buffer resize and the model resize.
        if (width == _lastGraphicsRectangle.width() && height == _lastGraphicsRectangle.height()) {
            return;
        }

        // Drawing is turned back on, since a SurfaceView otherwise skips onDraw.
        this.setWillNotDraw(false);
        ResizeGraphicalBuffers();

        _model.ControlOnResize(holder, format, width, height);


    }

    /**
     * Invoke when creating a Surface
     *
     * @param holder a SurfaceHolder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.setWillNotDraw(false);


        // Buffer size is capped at 5000
        int nWidth = Math.min(getWidth(), 5000);
        int nHeight = Math.min(getHeight(), 5000);

        _StaticGraphics = new BufferedGraphics(nWidth, nHeight);
        _DynamicGraphics = new BufferedGraphics(nWidth, nHeight);

        this.invalidate();
    }

    /**
     * Invoke when destroying a Surface
     *
     * @param holder a SurfaceHolder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Dispose();
    }

    public void Dispose() {
    }


    /**
     * Initializer of a Control
     *
     * @param context a context of a Chart
     */
    private void init(Context context) {
        // register our interest in hearing about changes to our surface
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);

        setFocusable(true); // make sure we get key events
    }

    private boolean _dirty = true;
    private IDrawCanvasCallback mDrawCanvasCallback = null;

    /**
     * Paints the chart, or the design-mode view when there is nothing to draw
     *
     * @param canvas a Canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawCanvasCallback != null) {
            if (mDrawCanvasCallback.onDraw(this, canvas))
                return;
        }

        // The design-mode view is painted in the editor, with no data source, with zero records,
        // or when the model reports errors.
        if (isInEditMode() || _model.getDataSource() == null || _model.getDataSource().getRecordCount() == 0 || getModel().isHasErrors()) {

            if (isInEditMode()) {
                // The editor may draw without surfaceCreated having run, so any missing buffer is
                // created here at the view's full size, without the 5000 cap.
                if (_StaticGraphics == null) {
                    _StaticGraphics = new BufferedGraphics(getWidth(), getHeight());
                }

                if (_DynamicGraphics == null) {
                    _DynamicGraphics = new BufferedGraphics(getWidth(), getHeight());
                }
            }
            _model.PaintDesignMode(canvas);
        } else {
            // The flag is cleared before drawing, so a failed Draw does not repeat on every frame.
            // Draw sets it again through setDirty when it catches an error.
            if (_dirty) {
                _dirty = false;
                try {

                    Draw(canvas);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When nothing has changed, the cached static image is rendered instead of
                // recomputing the layout.
                getStaticGraphics().Render(canvas);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each side defaults to 50 pixels when the parent gives no constraint. With AT_MOST the
        // side stays at 50 or below instead of growing to the limit.
        int result = 50;
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);

        if (specModeW == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSizeW;
        } else if (specModeW == MeasureSpec.AT_MOST) {
            // The child can be as large as it wants up to the specified size.
            result = Math.min(result, specSizeW);
        }

        int resultHeight = 50;

        if (specModeH == MeasureSpec.EXACTLY) {
            // We were told how big to be
            resultHeight = specSizeH;
        } else if (specModeH == MeasureSpec.AT_MOST) {
            // The child can be as large as it wants up to the specified size.
            resultHeight = Math.min(resultHeight, specSizeH);
        }


        setMeasuredDimension(result, resultHeight);
    }

    /**
     * ResizeGraphicalBuffers method, handles the resize requests
     */
    private void ResizeGraphicalBuffers() {

        Rect r = new Rect();
        getDrawingRect(r);

        // An empty rectangle, as seen before layout, leaves the buffers and the dirty flag
        // untouched.
        if (r.isEmpty()) return;

        boolean bRecreate = _lastGraphicsRectangle.width() < r.width() || _lastGraphicsRectangle.height() < r.height();
        if (!bRecreate) {
            // Not bigger, no need to recreate;
            Log.d(this.getClass().getName(), "No need to resize. Lastrectangle: " + _lastGraphicsRectangle + " current rectangle: " + r);

            _dirty = true;
            _lastGraphicsRectangle = r;
            return;
        }

        // This expects surfaceCreated to have already made both buffers.
        _StaticGraphics.Dispose();
        _DynamicGraphics.Dispose();

        _StaticGraphics = new BufferedGraphics(r.width(), r.height());
        _DynamicGraphics = new BufferedGraphics(r.width(), r.height());

        _dirty = true;

        // The new size is recorded so the next resize, and surfaceChanged, can compare against it.
        _lastGraphicsRectangle = r;
    }

    /**
     * Draw method, implements a mechanism of drawing static and dynamic contents
     *
     * @param canvas a Canvas
     */

    public void Draw(Canvas canvas) throws Exception {
        try {
            canvas = mSurfaceHolder.lockCanvas();

            _model.ArrangeLayout();

            if (IsDesignMode())
            {
                _model.PaintDesignMode(canvas);
            } else {
                _model.PaintStaticContent(canvas);

                _model.PaintDynamicContent(canvas);
            }
        } catch (Throwable ex) {
            setDirty(true);
        } finally {
            // Only a canvas that was actually obtained is unlocked and posted. lockCanvas returns
            // null when the surface is unavailable.
            if (canvas != null) {
                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

    }

    /**
     * @return Returns a boolean if Chart designMode
     */
    protected boolean IsDesignMode() {
        return isInEditMode();

    }

    public Rect getClientRectangle() {
        Rect r = new Rect();
        getDrawingRect(r);

        return r;
    }

    /**
     * Invalidate method, responsible for invalidating views
     */
    private void Invalidate() {
        // invalidate may be called only on the UI thread; from any other thread the redraw is
        // posted instead.
        if (android.os.Looper.getMainLooper().getThread() == Thread.currentThread()) {
            invalidate();
        } else {
            postInvalidate();
        }

    }

    public File getUserAppDataPath() {
        return getContext().getFilesDir();
    }

    @Browsable(false)
    public Chart getModel() {
        return _model;
    }

    private Chart _model;

    public Resources getChartResources() {
        return getResources();
    }

    public IDrawCanvasCallback getDrawCanvasCallback() {
        return mDrawCanvasCallback;
    }

    public void setDrawCanvasCallback(IDrawCanvasCallback mDrawCanvasCallback) {
        this.mDrawCanvasCallback = mDrawCanvasCallback;
    }
}
