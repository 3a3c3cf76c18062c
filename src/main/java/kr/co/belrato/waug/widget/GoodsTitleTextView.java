/*
 * Draws a single string wrapped at any character to the view's width, with an optional bitmap icon
 * after the text. The text is held in a field, and size, color and weight live in one Paint. Each
 * setter triggers a redraw and a re-measure. onDraw and onMeasure both wrap the text with
 * Paint.breakText, using a row height of ascent plus descent. Both scale the icon to that height
 * and place it after the last row when it fits there, or on a row of its own otherwise.
 */
package kr.co.belrato.waug.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class GoodsTitleTextView extends View {

    private Paint paint;

    private String text = "";

    /**
     * Starting size in pixels, replaced by setTextSize; it also sets the row height used for
     * wrapping.
     */
    private float textSize = 300.0f;

    /**
     * Null means no icon is drawn or measured.
     */
    private Bitmap icon = null;

    public GoodsTitleTextView(Context context) {
        super(context);
        initPaint();
    }

    public GoodsTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GoodsTitleTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initPaint();
    }

    /**
     * Called by every constructor, so paint exists before any setter or draw.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
        requestLayout();
    }

    public void setTextSize(float size) {
        textSize = size;
        paint.setTextSize(size);
        invalidate();
        requestLayout();
    }

    public void setBold(boolean boldText) {
        if (boldText) {
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        } else {
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }
        invalidate();
        requestLayout();
    }

    public void setIconResource(int iconResId) {
        icon = BitmapFactory.decodeResource(getResources(), iconResId);
        invalidate();
        requestLayout();
    }

    public void setIconBitmap(Bitmap bitmap) {
        icon = bitmap;
        invalidate();
        requestLayout();
    }

    public void setTextColor(int textColor) {
        paint.setColor(textColor);
        invalidate();
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String lineText = text;
        int lineNo = 0;
        // linePosY holds the row height; for example, ascent -28 and descent 7 give 35. Row n
        // spans n * linePosY to (n + 1) * linePosY.
        int linePosY = (int)(Math.abs(paint.ascent()) + Math.abs(paint.descent()));
        int lineWidth = 0;
        while (true) {
            // Takes as many characters as the full width allows. A result of 0 means the text is
            // used up, and the icon step runs.
            final int breakChars = paint.breakText(lineText, true, getWidth(), null);
            if (breakChars == 0) {
                if (icon != null) {
                    float iconWidth = icon.getWidth();
                    float iconHeight = icon.getHeight();
                    // Icons taller than a row shrink to the row height and keep their aspect
                    // ratio; for example, a 60x80 icon in a 40 px row becomes 30x40.
                    if (iconHeight > linePosY) {
                        iconWidth *= ((float)linePosY / iconHeight);
                        iconHeight = (float)linePosY;
                    }
                    // The gap is a fifth of the row height with integer division (40 / 5 = 8).
                    // With at least one row drawn and more than icon width plus gap left after it,
                    // the icon sits right after the last row, centered vertically in that row.
                    if (lineNo > 0 && getWidth() - lineWidth > iconWidth + (linePosY / 5)) {
                        RectF rectTo = new RectF(lineWidth + (linePosY / 5),
                                linePosY * (lineNo - 1) + (linePosY - iconHeight) / 2,
                                lineWidth + (linePosY / 5) + iconWidth,
                                linePosY * (lineNo - 1) + (linePosY - iconHeight) / 2 + iconHeight);
                        canvas.drawBitmap(icon, null, rectTo, null);
                    } else {
                        // Otherwise, including empty text, the icon starts a new row at x 0 below
                        // the last text row.
                        RectF rectTo = new RectF(0,
                                linePosY * (lineNo) + (linePosY - iconHeight) / 2,
                                0 + iconWidth,
                                linePosY * (lineNo) + (linePosY - iconHeight) / 2 + iconHeight);
                        canvas.drawBitmap(icon, null, rectTo, null);
                    }
                }
                break;
            };
            // Width of the row just drawn. After the loop it is the last row's width, which the
            // icon test uses.
            lineWidth = (int)paint.measureText(lineText.substring(0, breakChars));
            // Baseline for line n is n line heights plus the ascent.
            canvas.drawText(lineText.substring(0, breakChars), 0, linePosY * lineNo + Math.abs(paint.ascent()), paint);
            lineText = lineText.substring(breakChars);
            ++lineNo;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        // Width: EXACTLY takes the spec, AT_MOST shrinks to one-row text when it fits, and
        // UNSPECIFIED is a fixed 100.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            switch (widthMode) {
                case MeasureSpec.AT_MOST:
                    String tryingLongestLine = text;
                    int longestLineWidth = 0;
                    int lineHeight = (int)(Math.abs(paint.ascent()) + Math.abs(paint.descent()));
                    final int tempBreakChars = paint.breakText(tryingLongestLine, true, widthSize, null);
                    // True only when the whole text fits on one row at the available width;
                    // wrapped text takes the full width instead.
                    if(tryingLongestLine.substring(0, tempBreakChars).equals(tryingLongestLine)) {
                        // Ceil keeps fractional text width from being cut; for example, 120.3 px
                        // gives 121.
                        longestLineWidth = (int) Math.ceil(paint.measureText(tryingLongestLine.substring(0, tempBreakChars)));
                        if (icon != null) {
                            float iconWidth = icon.getWidth();
                            float iconHeight = icon.getHeight();
                            if (iconHeight > lineHeight) {
                                iconWidth *= ((float) lineHeight / iconHeight);
                                iconHeight = (float) lineHeight;
                            }
                            // Adds the scaled icon and its gap, for example 121 + 30 + 8 = 159.
                            // Below a 300 px limit that becomes min(159 + 20, 300) = 179;
                            // otherwise the width is the full limit.
                            int tempWidth = (int) (longestLineWidth + iconWidth + (lineHeight / 5));
                            if (tempWidth < widthSize) {
                                longestLineWidth = Math.min(tempWidth + 20, widthSize); // padding;
                            } else {
                                longestLineWidth = widthSize;
                            }
                        }
                        width = longestLineWidth;
                    } else {
                        width = widthSize;
                    }
                    break;

                case MeasureSpec.UNSPECIFIED:
                default:
                    width = 100;
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            switch (heightMode) {
                case MeasureSpec.AT_MOST:
                case MeasureSpec.UNSPECIFIED:
                    // Height repeats the wrapping from onDraw at the width chosen above and counts
                    // rows.
                    String tryingLongestLine = text;
                    int totalLine = 0;
                    int longestLineWidth = 0;
                    int lineHeight = (int)(Math.abs(paint.ascent()) + Math.abs(paint.descent()));
                    while (true) {
                        final int tempBreakChars = paint.breakText(tryingLongestLine, true, width, null);
                        if (tempBreakChars == 0) {
                            break;
                        };
                        ++totalLine;
                        // Holds the width of the last row when the loop ends, which is the row the
                        // icon test looks at.
                        longestLineWidth = (int)(paint.measureText(tryingLongestLine.substring(0, tempBreakChars)));
                        tryingLongestLine = tryingLongestLine.substring(tempBreakChars);
                    }
                    // For example, 3 rows of 35 px give 105; empty text gives 0 rows.
                    height = lineHeight * totalLine;
                    if (icon != null) {
                        float iconWidth = icon.getWidth();
                        float iconHeight = icon.getHeight();
                        if (iconHeight > lineHeight) {
                            iconWidth *= ((float) lineHeight / iconHeight);
                            iconHeight = (float) lineHeight;
                        }
                        int tempWidth = width - longestLineWidth;
                        // With no text, or when the last row leaves less than icon width plus gap,
                        // the icon goes below. Height then grows by half the row's spare height
                        // plus the icon height: 105 + (35 - 30) / 2 + 30 = 137.5, truncated to
                        // 137.
                        if (totalLine == 0 || tempWidth < iconWidth + (lineHeight / 5)) {
                            height = (int)(height + ((lineHeight - iconHeight) / 2) + iconHeight);
                        }
                    };
                    break;
                default:
                    height = 100;
            }
        }
        setMeasuredDimension(width, height);
    }
}
