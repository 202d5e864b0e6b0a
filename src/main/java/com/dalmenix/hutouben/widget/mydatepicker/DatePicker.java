package com.dalmenix.hutouben.widget.mydatepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One month as a calendar grid (weeks from Sunday) under an optional title bar (year and month on
 * the left, a "签到" title on the right that calls OnClickSignIn) and a row of weekday names.
 * Dates that DPCManager marks are decorated with the DPDecor set for them. Options: a "今天" mark
 * on today, fixed-date festivals, the 24 solar terms, the fixed statutory days off ("休"), a cursor
 * colour under a pressed date, and a swipe to the next or previous month.
 */
public class DatePicker extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] SOLAR_TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬",
            "小雪", "大雪", "冬至"};
    /** The C of each solar term in day = [Y * 0.2422 + C] - [Y / 4], for the years 2001-2099. */
    private static final double[] SOLAR_TERM_C = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52,
            21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438, 22.36, 7.18,
            21.94};
    private static final Map<String, String> FESTIVALS = new HashMap<String, String>();
    private static final String[] DAYS_OFF = {"1-1", "5-1", "5-2", "10-1", "10-2", "10-3"};

    static {
        FESTIVALS.put("1-1", "元旦");
        FESTIVALS.put("2-14", "情人节");
        FESTIVALS.put("3-8", "妇女节");
        FESTIVALS.put("3-12", "植树节");
        FESTIVALS.put("4-1", "愚人节");
        FESTIVALS.put("5-1", "劳动节");
        FESTIVALS.put("5-4", "青年节");
        FESTIVALS.put("6-1", "儿童节");
        FESTIVALS.put("7-1", "建党节");
        FESTIVALS.put("8-1", "建军节");
        FESTIVALS.put("9-10", "教师节");
        FESTIVALS.put("10-1", "国庆节");
        FESTIVALS.put("12-25", "圣诞节");
    }

    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int ACCENT_COLOR = Color.parseColor("#F44336");
    private static final int TITLE_COLOR = Color.parseColor("#2196F3");
    private static final int WEEK_COLOR = Color.parseColor("#999999");

    private final DPCManager dpcManager = DPCManager.getInstance();
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect cell = new Rect();
    private final int titleHeight;
    private final int weekHeight;

    private int year;
    private int month;
    private DPMode mode;
    private boolean festivalDisplay = true;
    private boolean todayDisplay = true;
    private boolean holidayDisplay = true;
    private boolean deferredDisplay = true;
    private boolean isScroll = true;
    private boolean isSelChangeColor;
    private int selColor;
    private boolean rightTitle = true;
    private OnClickSignIn onClickSignIn;
    private DPDecor dpDecor;
    private DPDecor unDecor;
    /** The date under the cursor (day of the shown month), 0 for none. */
    private int cursorDay;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        titleHeight = (int) (44 * density);
        weekHeight = (int) (32 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        smallPaint.setTextAlign(Paint.Align.CENTER);
        smallPaint.setTextSize(10 * scaledDensity);
        decorPaint.setColor(TITLE_COLOR);
        decorPaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(16 * scaledDensity);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!isScroll || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // a swipe to the left shows the next month, to the right the one before
                int shown = year * 12 + month - 1 + (velocityX < 0 ? 1 : -1);
                setDate(shown / 12, shown % 12 + 1);
                return true;
            }
        });
    }

    /** Shows this month (1-12) of this year. */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        cursorDay = 0;
        requestLayout();
        invalidate();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    /** Shows the name of fixed-date festivals under their dates. */
    public void setFestivalDisplay(boolean display) {
        festivalDisplay = display;
        invalidate();
    }

    /** Marks today with "今天" and the accent colour. */
    public void setTodayDisplay(boolean display) {
        todayDisplay = display;
        invalidate();
    }

    /** Shows the names of the 24 solar terms under their dates. */
    public void setHolidayDisplay(boolean display) {
        holidayDisplay = display;
        invalidate();
    }

    /** Marks the fixed statutory days off with "休". */
    public void setDeferredDisplay(boolean display) {
        deferredDisplay = display;
        invalidate();
    }

    /** Whether a sideways swipe changes the month. */
    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    /** Whether a pressed date gets a cursor behind it, and the cursor's colour. */
    public void setIsSelChangeColor(boolean isSelChangeColor, int color) {
        this.isSelChangeColor = isSelChangeColor;
        this.selColor = color;
    }

    /** Shows or hides the title bar (year and month, and the sign-in title on the right). */
    public void setRightTitle(boolean show) {
        rightTitle = show;
        requestLayout();
        invalidate();
    }

    public void setOnClickSignIn(OnClickSignIn onClickSignIn) {
        this.onClickSignIn = onClickSignIn;
    }

    /** Decor of the dates given to DPCManager.setDecorBG. */
    public void setDPDecor(DPDecor decor) {
        dpDecor = decor;
        invalidate();
    }

    /** Decor of the dates given to DPCManager.setDecoUNBG. */
    public void setUNDPDecor(DPDecor decor) {
        unDecor = decor;
        invalidate();
    }

    private int gridTop() {
        return (rightTitle ? titleHeight : 0) + weekHeight;
    }

    private int cellHeight(int width) {
        return (int) (width / 7f * 0.85f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = dpcManager.obtainMonth(year, month).length;
        int height = gridTop() + rows * cellHeight(width);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float cellWidth = width / 7f;
        int cellHeight = cellHeight(width);
        Calendar now = Calendar.getInstance();
        boolean thisMonth = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) + 1 == month;
        int today = now.get(Calendar.DAY_OF_MONTH);

        if (rightTitle) {
            float baseline = centerBaseline(textPaint, 0, titleHeight);
            textPaint.setColor(TEXT_COLOR);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(year + "年" + month + "月", cellWidth / 3, baseline, textPaint);
            textPaint.setColor(TITLE_COLOR);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("签到", width - cellWidth / 3, baseline, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        int weekTop = rightTitle ? titleHeight : 0;
        smallPaint.setColor(WEEK_COLOR);
        float weekBaseline = centerBaseline(smallPaint, weekTop, weekTop + weekHeight);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * i + cellWidth / 2, weekBaseline, smallPaint);
        }

        int[][] grid = dpcManager.obtainMonth(year, month);
        int top = gridTop();
        for (int row = 0; row < grid.length; row++) {
            for (int col = 0; col < 7; col++) {
                int day = grid[row][col];
                if (day == 0) {
                    continue;
                }
                cell.set((int) (cellWidth * col), top + row * cellHeight, (int) (cellWidth * (col + 1)),
                        top + (row + 1) * cellHeight);
                drawDay(canvas, day, thisMonth && day == today);
            }
        }
    }

    private void drawDay(Canvas canvas, int day, boolean isToday) {
        if (isSelChangeColor && day == cursorDay) {
            decorPaint.setColor(selColor);
            decorPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cell.centerX(), cell.centerY(), cell.width() / 3F, decorPaint);
        }
        boolean decorated = dpcManager.isDecorBG(year, month, day);
        if (decorated && dpDecor != null) {
            decorPaint.setColor(TITLE_COLOR);
            dpDecor.drawDecorBG(canvas, cell, decorPaint);
        }
        if (dpcManager.isDecorUNBG(year, month, day) && unDecor != null) {
            decorPaint.setColor(WEEK_COLOR);
            unDecor.drawDecorUNBG(canvas, cell, decorPaint);
        }

        String monthDay = month + "-" + day;
        String below = null;
        if (todayDisplay && isToday) {
            below = "今天";
        } else if (festivalDisplay && FESTIVALS.containsKey(monthDay)) {
            below = FESTIVALS.get(monthDay);
        } else if (holidayDisplay) {
            below = solarTerm(day);
        }

        int color = decorated ? Color.WHITE : (todayDisplay && isToday ? ACCENT_COLOR : TEXT_COLOR);
        textPaint.setColor(color);
        if (below == null) {
            canvas.drawText(String.valueOf(day), cell.centerX(), centerBaseline(textPaint, cell.top, cell.bottom),
                    textPaint);
        } else {
            canvas.drawText(String.valueOf(day), cell.centerX(),
                    centerBaseline(textPaint, cell.top, cell.centerY() + cell.height() / 8), textPaint);
            smallPaint.setColor(color);
            canvas.drawText(below, cell.centerX(),
                    centerBaseline(smallPaint, cell.centerY() + cell.height() / 8, cell.bottom - cell.height() / 8),
                    smallPaint);
        }

        if (deferredDisplay && isDayOff(monthDay)) {
            smallPaint.setColor(ACCENT_COLOR);
            canvas.drawText("休", cell.right - cell.width() / 6f, cell.top + smallPaint.getTextSize(), smallPaint);
        }
    }

    /** The solar term on this day of the shown month, or null. */
    private String solarTerm(int day) {
        int y = year % 100;
        for (int term = (month - 1) * 2; term < month * 2; term++) {
            // the first four terms fall before the year's leap day
            int leapDays = term < 4 ? (y - 1) / 4 : y / 4;
            if ((int) (y * 0.2422 + SOLAR_TERM_C[term]) - leapDays == day) {
                return SOLAR_TERMS[term];
            }
        }
        return null;
    }

    private static boolean isDayOff(String monthDay) {
        for (String dayOff : DAYS_OFF) {
            if (dayOff.equals(monthDay)) {
                return true;
            }
        }
        return false;
    }

    private static float centerBaseline(Paint paint, float top, float bottom) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
    }

    /** The day under (x, y), or 0 when there is no date there. */
    private int dayAt(float x, float y) {
        int top = gridTop();
        if (y < top) {
            return 0;
        }
        int[][] grid = dpcManager.obtainMonth(year, month);
        int row = (int) ((y - top) / cellHeight(getWidth()));
        int col = (int) (x / (getWidth() / 7f));
        if (row >= grid.length || col < 0 || col > 6) {
            return 0;
        }
        return grid[row][col];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cursorDay = dayAt(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (rightTitle && event.getY() < titleHeight && event.getX() > getWidth() / 2f
                        && onClickSignIn != null) {
                    onClickSignIn.signIn();
                }
                if (mode == DPMode.NONE) {
                    cursorDay = 0;
                }
                invalidate();
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mode == DPMode.NONE) {
                    cursorDay = 0;
                }
                invalidate();
                break;
        }
        return true;
    }

    /** Called when the sign-in title on the right of the title bar is tapped. */
    public interface OnClickSignIn {
        void signIn();
    }
}
