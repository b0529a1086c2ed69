/*
 * Draws a grid of equal square cells in three colors. Cells numbered before highlightIndex use the
 * past color, the highlighted cell uses the current color, and later cells use the future color.
 * The constructors read the colors and a mode that sets how many cells run across (rows) and down
 * (columns); setMode changes those counts and the highlight at run time. onMeasure sizes the cells
 * to fill the given width and precomputes each cell's top-left corner for onDraw. The grid only
 * gets a size when the width is known and the height is unspecified; otherwise it measures 0 by 0
 * and draws nothing.
 */
package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.ThemeHelper;
import com.rendalio.enfree.duedate.helpers.UiHelper;

public class TimeGridView extends View {

    private int gridWidth;
    private int gridHeight;
    /**
     * rows counts cells across the width and columns counts them down, because buildCellPoints
     * uses i for x and j for y.
     */
    private int rows = 10;
    private int columns = 4;
    /**
     * These start in dp and are converted to pixels in readAttributes; measureGrid later replaces
     * the cell size with one fitted to the width.
     */
    private int cellWidth = 10;
    private int cellHeight = 10;
    private int spacing = 2;
    /**
     * 1-based position of the current cell in drawing order.
     */
    private int highlightIndex = 22;

    private int pastColor;
    private int currentColor;
    private int futureColor;

    private Paint pastPaint;
    private Paint currentPaint;
    private Paint futurePaint;

    private Point[][] cellPoints;
    private int mode;

    public TimeGridView(Context context) {
        super(context);
        readAttributes(context, null);
    }


    public TimeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public TimeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    private float computeCellSize(int containerSize, int spacing, int divider) {
        // The division is done in int before the return widens it, so the fraction is dropped.
        // Example: container 300, spacing 4, divider 10 gives (300 - 9*4) / 10 = 264 / 10 = 26.
        return (containerSize - (divider - 1) * spacing) / divider;
    }

    private void measureGrid(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only this case sizes the grid. Height is derived from the width, so it needs a parent
        // that leaves the height open; any other measure gives 0 by 0 and leaves cellPoints as it
        // was.
        if (widthSize > 0 && heightMode == MeasureSpec.UNSPECIFIED) {

            // gridWidth keeps the full width, so space lost to truncation stays empty at the
            // right. Example: 10 cells of 26 plus 9 gaps of 4 use 296 of 300 px.
            gridWidth = widthSize;
            int width = (int)computeCellSize(gridWidth, spacing, rows);
            cellWidth = width;
            cellHeight = width;
            // Example: 26 px cells, 4 px spacing and 4 columns give 26*4 + 3*4 = 116 px.
            gridHeight = cellHeight * columns + (columns - 1) * spacing;

            cellPoints = buildCellPoints(rows, columns, cellWidth ,cellHeight, spacing);

        } else {
            gridWidth = 0;
            gridHeight = 0;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        boolean isInEditMode = isInEditMode();

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.TimeGridView,
                    0, 0
            );

            // Attribute indices are 2 for past, 0 for current, 1 for future and 3 for mode, which
            // defaults to 1. In the layout editor, fixed colors replace the ThemeHelper lookups.
            pastColor = a.getColor(2, isInEditMode ? Color.parseColor("#FFCDD2") : ThemeHelper.getPrimaryLightColor(context));
            currentColor = a.getColor(0, isInEditMode ? Color.parseColor("#f44336") : ThemeHelper.getPrimaryColor(context));
            futureColor = a.getColor(1, Color.parseColor("#F5F5F5"));
            mode = a.getInt(3, 1);
            a.recycle();
        } else {
            pastColor = isInEditMode ? Color.parseColor("#FFCDD2") : ThemeHelper.getPrimaryLightColor(context);
            currentColor = isInEditMode ? Color.parseColor("#f44336") : ThemeHelper.getPrimaryColor(context);
            futureColor = Color.parseColor("#F5F5F5");
            mode = 1;
        }

        // Grid size (rows x columns) per mode
        switch (mode) {
            case 0:
                rows = 28;
                columns = 10;
                break;
            case 1:
                rows = 10;
                columns = 4;
                break;
            case 2:
                rows = 9;
                columns = 1;
                break;
            case 3:
                rows = 3;
                columns = 1;
                break;
            default:
                break;
        }

        // Converts the field defaults from dp to pixels once per constructor; spacing stays in
        // pixels for measureGrid.
        cellWidth = UiHelper.dpToPx(context, cellWidth);
        cellHeight = UiHelper.dpToPx(context, cellHeight);
        spacing = UiHelper.dpToPx(context, spacing);

        // Prepare paints
        pastPaint = new Paint();
        pastPaint.setAntiAlias(true);
        pastPaint.setFilterBitmap(true);
        pastPaint.setStyle(Paint.Style.FILL);
        pastPaint.setColor(pastColor);

        currentPaint = new Paint();
        currentPaint.setAntiAlias(true);
        currentPaint.setFilterBitmap(true);
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(currentColor);

        futurePaint = new Paint();
        futurePaint.setAntiAlias(true);
        futurePaint.setFilterBitmap(true);
        futurePaint.setStyle(Paint.Style.FILL);
        futurePaint.setColor(futureColor);
    }

    private Point[][] buildCellPoints(int rows, int columns, int cellWidth, int cellHeight, int spacing) {
        Point[][] points = new Point[rows][columns];

        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                Point p = new Point();
                // Example: with 26 px cells and 4 px spacing, cell i = 2, j = 1 starts at (60,
                // 30).
                p.set(i * cellWidth + i * spacing, j * cellHeight + j * spacing);
                points[i][j] = p;
            }
        }

        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Also keeps onDraw from reading cellPoints before a measure has built it.
        if (gridWidth == 0 || gridHeight == 0) {
            return;
        }

        // Numbering runs down each vertical strip before moving right. Example: mode 1 with
        // highlight 22 paints cells 1 to 21 in the past color, cell i = 5, j = 1 in the current
        // color, and cells 23 to 40 in the future color.
        int index = 1;
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                Point p = cellPoints[i][j];

                Paint paint;

                if (index == highlightIndex) {
                    paint = currentPaint;
                } else if (index < highlightIndex) {
                    paint = pastPaint;
                } else {
                    paint = futurePaint;
                }

                canvas.drawRect(p.x, p.y, p.x + cellWidth, p.y + cellHeight, paint);
                index++;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureGrid(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(gridWidth, gridHeight);
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Only base View state passes through; mode, the counts and highlightIndex are not saved
        // here.
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * The mode field is left unchanged. An unknown mode keeps the current counts but still sets
     * highlightIndex.
     */
    public void setMode(int mode, int highlightIndex) {
        switch (mode) {
            case 0:
                rows = 28;
                columns = 10;
                break;
            case 1:
                rows = 10;
                columns = 4;
                break;
            case 2:
                rows = 9;
                columns = 1;
                break;
            case 3:
                rows = 3;
                columns = 1;
                break;
            default:
                break;
        }

        this.highlightIndex = highlightIndex;
        // A new measure pass rebuilds cellPoints for the new counts before onDraw indexes it by
        // rows and columns.
        requestLayout();
    }
}
