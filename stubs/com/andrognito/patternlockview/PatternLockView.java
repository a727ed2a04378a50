// Stand-in for andrognito's PatternLockView: a small working view of its own. It draws a grid of
// dots and joins the ones touched; listeners are told as a pattern starts, grows, ends or clears.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    /** How the drawn pattern is coloured. */
    public @interface PatternViewMode {
        int CORRECT = 0;
        int AUTO_DRAW = 1;
        int WRONG = 2;
    }

    /** One dot of the grid; its id is row * dotCount + column. */
    public static class Dot {
        private final int row;
        private final int column;
        private final int id;

        Dot(int row, int column, int dotCount) {
            this.row = row;
            this.column = column;
            this.id = row * dotCount + column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Unchosen dots always take this grey and a wrong pattern always takes this red, while the
     * library lets both colours be set.
     */
    private static final int NORMAL_COLOR = 0xFFDDDDDD;
    private static final int WRONG_COLOR = 0xFFF44336;

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private int dotCount = 3;
    private int dotNormalSize;
    private int viewMode = PatternViewMode.CORRECT;
    private int correctStateColor = Color.WHITE;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled = true;
    private boolean inputEnabled = true;
    private boolean drawing;
    private float touchX;
    private float touchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        // Only View reads attrs here. The library's own XML attributes, such as dot count, path
        // width and state colours, are ignored, so a layout's values give way to the defaults.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotNormalSize = Math.round(10 * density);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeWidth(3 * density);
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        pattern.clear();
        drawing = false;
        invalidate();
    }

    /** The diameter of a dot, in pixels. */
    public void setDotNormalSize(int dotNormalSize) {
        this.dotNormalSize = dotNormalSize;
        invalidate();
    }

    public void setPathWidth(int pathWidth) {
        pathPaint.setStrokeWidth(pathWidth);
        invalidate();
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    /** Accepted for the callers; this view does not animate. */
    public void setDotAnimationDuration(int duration) {
    }

    /** Accepted for the callers; this view does not animate. */
    public void setPathEndAnimationDuration(int duration) {
    }

    /** In stealth mode the path and the chosen dots are not shown. */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    public void setCorrectStateColor(int correctStateColor) {
        this.correctStateColor = correctStateColor;
        invalidate();
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /** Removes the drawn pattern and tells the listeners. */
    public void clearPattern() {
        pattern.clear();
        drawing = false;
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean showPattern = !inStealthMode;
        int stateColor = viewMode == PatternViewMode.WRONG ? WRONG_COLOR : correctStateColor;
        if (showPattern && !pattern.isEmpty()) {
            path.reset();
            for (int i = 0; i < pattern.size(); i++) {
                Dot dot = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(dot.getColumn()), centerY(dot.getRow()));
                } else {
                    path.lineTo(centerX(dot.getColumn()), centerY(dot.getRow()));
                }
            }
            if (drawing) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(stateColor);
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                boolean chosen = showPattern && isChosen(row, column);
                dotPaint.setColor(chosen ? stateColor : NORMAL_COLOR);
                float radius = dotNormalSize / 2f * (chosen ? 1.5f : 1f);
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) {
                    clearPattern();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                chooseDotAt(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                chooseDotAt(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    List<Dot> complete = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(complete);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    clearPattern();
                }
                return true;
            default:
                return false;
        }
    }

    /** Adds the unchosen dot within a third of a cell of (x, y), if any. */
    private void chooseDotAt(float x, float y) {
        // Only the dot under the finger is added. A jump across an unchosen middle dot adds just
        // the end dot, where the library also adds the dot it passed over.
        float hitRadius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= hitRadius * hitRadius && !isChosen(row, column)) {
                    addDot(new Dot(row, column, dotCount));
                    return;
                }
            }
        }
    }

    private void addDot(Dot dot) {
        if (!drawing) {
            drawing = true;
            viewMode = PatternViewMode.CORRECT;
            for (PatternLockViewListener listener : listeners) {
                listener.onStarted();
            }
        }
        pattern.add(dot);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    private boolean isChosen(int row, int column) {
        for (Dot dot : pattern) {
            if (dot.getRow() == row && dot.getColumn() == column) {
                return true;
            }
        }
        return false;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }
}
