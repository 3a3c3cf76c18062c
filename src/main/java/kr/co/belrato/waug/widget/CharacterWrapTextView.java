package kr.co.belrato.waug.widget;

import android.content.Context;
import android.graphics.Paint;
import androidx.core.widget.TextViewCompat;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class CharacterWrapTextView extends AppCompatTextView {

    public CharacterWrapTextView(final Context context) {
        super(context);
    }

    public CharacterWrapTextView(final Context context, final AttributeSet atts) {
        super(context, atts);
    }

    public CharacterWrapTextView(final Context context, final AttributeSet atts, final int defstyle) {
        super(context, atts, defstyle);
    }

    /**
     * Rebuilds the text with explicit newlines wherever breakText fills targetWidth. Lines
     * therefore break at any character, not at word boundaries.
     */
    private void wrapText(int targetWidth) {
        Paint paint = getPaint();

        CharSequence text = getText();

        int index = paint.breakText(text, 0, text.length(), true, (float) targetWidth, null);
        if (index == 0) {
            return;
        }

        // 1st line
        CharSequence tmpWholeText = text.subSequence(0, index);


        // maxlines
        int maxlines = TextViewCompat.getMaxLines(this);
        int count = 1;

        // text overflow
        TextUtils.TruncateAt ellipsize = getEllipsize();

        // 2nd ~ last line
        while (true) {
            // left text
            text = text.subSequence(index, text.length());

            // Without END ellipsizing, every line is kept whatever maxlines is. With it, when the
            // next line would be past maxlines, the last two characters built so far become
            // "..." and the rest is dropped.
            if (text.length() == 0) {
                //last line
                break;
            } else if (count++ == maxlines && ellipsize == TextUtils.TruncateAt.END) {
                // append ellipsize to last line
                tmpWholeText = tmpWholeText.subSequence(0, tmpWholeText.length() - 2) + "...";
                break;
            } else {
                // append next line
                index = paint.breakText(text, 0, text.length(), true, (float) targetWidth, null);
                if (index == 0) {
                    return;
                }
                tmpWholeText = TextUtils.concat(tmpWholeText, "\n", text.subSequence(0, index));
            }
        }

        // re-set
        setText(tmpWholeText);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The text is rewrapped to the new width on every size change.
        wrapText(w - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }
}
