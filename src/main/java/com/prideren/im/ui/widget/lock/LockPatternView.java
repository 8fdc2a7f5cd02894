/*
 * Touch-driven 3x3 dot grid. The down, move and up handlers hit-test each touch point against the
 * dots, append newly reached cells (plus any cell jumped over) to mPattern, and notify the
 * listener. onDraw then paints the connecting path, a trailing line to the finger while input is
 * in progress, and the dots, colouring the used ones by the display mode. mPattern and
 * mPatternDrawLookup hold the same cells as an ordered list and as a grid of flags, and every
 * change updates both. Square sizes come from onSizeChanged, so hit tests and drawing need a
 * laid-out view.
 */
package com.prideren.im.ui.widget.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：3x3 的点阵，手指划过的点依次连线，抬起时把划过的点交给 OnPatternListener。
 * 也可以只用来显示一个图案（setPattern），如设置页上方的小预览图。
 */
public class LockPatternView extends View {

    private static final int SIZE = 3;

    /**
     * 九宫格中的一个点，row 与 column 都是 0..2。
     */
    public static class Cell {
        private final int row;
        private final int column;

        /**
         * Keeps one shared instance per cell, built once, so Cell.of never allocates and equal
         * cells are the same object. Arguments outside 0..2 throw ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

        static {
            for (int i = 0; i < SIZE; i++) {
                for (int j = 0; j < SIZE; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * 图案的显示方式：Correct 正常颜色，Wrong 错误颜色，Animate 与 Correct 相同的颜色。
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells in the order they were added; the capacity is 9 because input adds each cell at most
     * once.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<>(SIZE * SIZE);
    /**
     * One flag per cell, true while that cell is in mPattern; it is used to reject revisits and to
     * choose between filled and hollow dots.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[SIZE][SIZE];
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCurrentPath = new Path();

    private OnPatternListener mOnPatternListener;
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    private boolean mInputEnabled = true;
    /**
     * True from the first hit until release or cancel; only then is the trailing line to the
     * finger drawn.
     */
    private boolean mPatternInProgress = false;
    private boolean mEnableHapticFeedback = true;
    /**
     * Latest touch point, used as the end of the trailing line.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;
    /**
     * One third of the padded content area in each direction, set in onSizeChanged; both are 0
     * before the first layout.
     */
    private float mSquareWidth;
    private float mSquareHeight;

    private final int mRegularColor = Color.parseColor("#FFFFFF");
    private final int mSuccessColor = Color.parseColor("#2196F3");
    private final int mErrorColor = Color.parseColor("#F44336");

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mEnableHapticFeedback = tactileFeedbackEnabled;
    }

    public void setInputEnabled(boolean inputEnabled) {
        mInputEnabled = inputEnabled;
    }

    /**
     * 显示给定图案（不触发回调）。
     */
    public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
        mPattern.clear();
        // The given cells are copied in, so later edits to the caller's list do not change what is
        // shown.
        mPattern.addAll(pattern);
        clearPatternDrawLookup();
        for (Cell cell : pattern) {
            mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        }
        // setDisplayMode also invalidates, so this one call both stores the mode and repaints.
        setDisplayMode(displayMode);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return mPatternDisplayMode;
    }

    public void clearPattern() {
        mPattern.clear();
        clearPatternDrawLookup();
        // Also resets the colour to Correct, but leaves mPatternInProgress unchanged.
        mPatternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    public List<Cell> getPattern() {
        // Returns a copy so callers cannot change the view's own list.
        return new ArrayList<>(mPattern);
    }

    private void clearPatternDrawLookup() {
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A 300px view with 15px padding on every side gives (300 - 30) / 3 = 90px per square.
        mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
        mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 保持正方形
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // When one side measures 0, for example with an unconstrained height, the other side is
        // used instead, so 1080 x 0 becomes 1080 x 1080.
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float getCenterXForColumn(int column) {
        // Centre of the column's square: with 15px padding and 90px squares, column 1 sits at 15 +
        // 90 + 45 = 150.
        return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
    }

    /**
     * 返回 (x, y) 所在的点；只有落在点的圆心附近（格子的 70% 范围）才算命中。
     */
    private Cell checkForNewHit(float x, float y) {
        int row = getRowHit(y);
        if (row < 0) {
            return null;
        }
        int column = getColumnHit(x);
        if (column < 0) {
            return null;
        }
        // A cell already in the pattern cannot be hit again, so input adds each cell at most once.
        if (mPatternDrawLookup[row][column]) {
            return null;
        }
        return Cell.of(row, column);
    }

    private int getRowHit(float y) {
        // The hit band is 70% of the square and centred in it: 90px squares give a 63px band with
        // 13.5px of dead space at each square edge, so a finger can pass between dots without
        // hitting them.
        float hitSize = mSquareHeight * 0.7f;
        float offset = getPaddingTop() + (mSquareHeight - hitSize) / 2f;
        for (int i = 0; i < SIZE; i++) {
            float hitTop = offset + mSquareHeight * i;
            if (y >= hitTop && y <= hitTop + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private int getColumnHit(float x) {
        // Same band rule as getRowHit, applied across the columns.
        float hitSize = mSquareWidth * 0.7f;
        float offset = getPaddingLeft() + (mSquareWidth - hitSize) / 2f;
        for (int i = 0; i < SIZE; i++) {
            float hitLeft = offset + mSquareWidth * i;
            if (x >= hitLeft && x <= hitLeft + hitSize) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 命中新点时，把与上一个点连线经过的中间点（如 0 到 2 经过 1）一并加入。
     */
    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!mPattern.isEmpty()) {
            Cell lastCell = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - lastCell.row;
            int dColumn = cell.column - lastCell.column;
            // Fill-in happens only when each offset is 0 or 2, meaning the new cell is two steps
            // away along a row, a column or a diagonal. Both offsets being 0 cannot occur, because
            // a repeated cell is rejected above. Moves with a 1 in either offset, like (0,0) to
            // (1,2), pass over no grid cell.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                // Steps one cell from the last cell toward the new one: (0,0) to (2,2) gives dRow
                // 2 and 2 / 2 = 1, so the fill is (1,1); (0,0) to (0,2) gives the fill (0,1).
                int fillInRow = lastCell.row + (dRow == 0 ? 0 : dRow / Math.abs(dRow));
                int fillInColumn = lastCell.column + (dColumn == 0 ? 0 : dColumn / Math.abs(dColumn));
                // A middle cell that is already used is not added again; the line just passes over
                // it.
                if (!mPatternDrawLookup[fillInRow][fillInColumn]) {
                    // Added before the new cell so that the list order matches the drawn line.
                    addCellToPattern(Cell.of(fillInRow, fillInColumn));
                }
            }
        }
        addCellToPattern(cell);
        if (mEnableHapticFeedback) {
            // One tick per directly hit cell; fill-in cells give none.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        return cell;
    }

    private void addCellToPattern(Cell newCell) {
        // The flag and the list are updated together, and the listener receives a copy that later
        // additions do not change.
        mPatternDrawLookup[newCell.getRow()][newCell.getColumn()] = true;
        mPattern.add(newCell);
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCellAdded(new ArrayList<>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while input is off lets the touch fall through to other views.
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that has already hit a cell is wiped and reported; a cancel
                // before any hit changes nothing.
                if (mPatternInProgress) {
                    mPatternInProgress = false;
                    clearPattern();
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void handleActionDown(MotionEvent event) {
        // Each new gesture starts empty, dropping any pattern shown before, including one shown as
        // Wrong.
        clearPattern();
        float x = event.getX();
        float y = event.getY();
        Cell hitCell = detectAndAddHit(x, y);
        if (hitCell != null) {
            mPatternInProgress = true;
            mPatternDisplayMode = DisplayMode.Correct;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternStart();
            }
        } else {
            // A DOWN between dots reports onPatternCleared. The gesture can still start later,
            // when a move reaches a cell.
            mPatternInProgress = false;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternCleared();
            }
        }
        // Stored even without a hit, so the trailing line has a current end as soon as input
        // starts.
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
    }

    private void handleActionMove(MotionEvent event) {
        // Walks the batched historical samples first and then the current point, so a fast swipe
        // that crosses a cell between frames still registers it.
        for (int i = 0; i < event.getHistorySize() + 1; i++) {
            float x = i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX();
            float y = i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY();
            Cell hitCell = detectAndAddHit(x, y);
            // A size of 1 right after a hit means this move produced the first cell, as when the
            // DOWN landed between dots. Later hits give larger sizes, so onPatternStart is sent
            // once per gesture.
            if (hitCell != null && mPattern.size() == 1) {
                mPatternInProgress = true;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
            }
            mInProgressX = x;
            mInProgressY = y;
        }
        invalidate();
    }

    private void handleActionUp() {
        // An UP with no cells sends nothing. The display mode is left unchanged, so the listener
        // can switch to Wrong after checking the pattern.
        if (!mPattern.isEmpty()) {
            mPatternInProgress = false;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternDetected(new ArrayList<>(mPattern));
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One colour for the path and for every used dot of the current pattern.
        int color = mPatternDisplayMode == DisplayMode.Wrong ? mErrorColor : mSuccessColor;
        // The outer ring radius is 30% of the smaller square side. With 90px squares that is 27px,
        // giving a path stroke of max(2, 4.5) = 4.5px, a filled centre of 10.8px and a ring stroke
        // of max(1, 2.25) = 2.25px.
        float radius = Math.min(mSquareWidth, mSquareHeight) * 0.3f;

        // 连线
        if (!mPattern.isEmpty()) {
            mPathPaint.setColor(color);
            mPathPaint.setStrokeWidth(Math.max(2f, radius / 6f));
            // Rewind reuses the same Path object on each frame.
            mCurrentPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                float centerX = getCenterXForColumn(cell.column);
                float centerY = getCenterYForRow(cell.row);
                if (i == 0) {
                    mCurrentPath.moveTo(centerX, centerY);
                } else {
                    mCurrentPath.lineTo(centerX, centerY);
                }
            }
            // While input is in progress, the path continues from the last cell to the finger.
            if (mPatternInProgress) {
                mCurrentPath.lineTo(mInProgressX, mInProgressY);
            }
            // The path is painted before the dots so the circles sit on top of the line.
            canvas.drawPath(mCurrentPath, mPathPaint);
        }

        // 九个点：划过的点实心着色，其余为空心圆
        for (int i = 0; i < SIZE; i++) {
            float centerY = getCenterYForRow(i);
            for (int j = 0; j < SIZE; j++) {
                float centerX = getCenterXForColumn(j);
                if (mPatternDrawLookup[i][j]) {
                    mCirclePaint.setStyle(Paint.Style.FILL);
                    mCirclePaint.setColor(color);
                    canvas.drawCircle(centerX, centerY, radius / 2.5f, mCirclePaint);
                    mCirclePaint.setStyle(Paint.Style.STROKE);
                    mCirclePaint.setStrokeWidth(Math.max(1f, radius / 12f));
                    canvas.drawCircle(centerX, centerY, radius, mCirclePaint);
                } else {
                    mCirclePaint.setStyle(Paint.Style.STROKE);
                    mCirclePaint.setStrokeWidth(Math.max(1f, radius / 12f));
                    mCirclePaint.setColor(mRegularColor);
                    // Unused dots are drawn only as white rings.
                    canvas.drawCircle(centerX, centerY, radius, mCirclePaint);
                }
            }
        }
    }
}
