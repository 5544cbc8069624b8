/*
 * A ProgressBar that paints its own percentage text over the standard bar after the bar is drawn.
 * It also raises the measured height when the bar alone would be shorter than the text.
 */
package com.example.zxwfz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 水平进度条，中间显示百分比
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // Passing progressBarStyleHorizontal as the default style makes the bar horizontal even
        // when the layout sets no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Tall enough for the text.
        int textHeight = (int) Math.ceil(mTextPaint.descent() - mTextPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), resolveSize(Math.max(getMeasuredHeight(), textHeight), heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Multiplying by 100L keeps large progress values from overflowing int. Progress 37 of max
        // 200 gives 3700 / 200 = 18%, rounded down; a max of 0 shows 0%.
        int percent = getMax() > 0 ? (int) (getProgress() * 100L / getMax()) : 0;
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text's middle sits on the view's middle.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(percent + "%", getWidth() / 2f, y, mTextPaint);
    }
}
