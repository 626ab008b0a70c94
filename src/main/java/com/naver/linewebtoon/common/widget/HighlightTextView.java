/*
 * A TextView that colors, at its first occurrence, the first keyword from a list that appears in
 * its text. Keywords come from a string-array resource or from setKeywords, and the color comes
 * from styled attributes. Every setText call passes through the override, which adds a span over
 * the matched range whenever keywords and a nonzero color are both present.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.naver.linewebtoon.StyleableAttrs;

public class HighlightTextView extends TextView {

    private int highlightColor;
    private String[] keywords;

    public HighlightTextView(Context context) {
        this(context, null);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.HighlightTextView);
        // A color of 0 turns highlighting off, since the checks below treat 0 as unset.
        highlightColor = a.getColor(1, 0);
        int keywordRid = a.getResourceId(0, 0);
        if (keywordRid != 0) {
            keywords = context.getResources().getStringArray(keywordRid);
        }
        a.recycle();

        // The base constructor set the XML text before the keywords were loaded, so the text is
        // set again to pass through the highlighting override.
        if (keywords != null && highlightColor != 0) {
            setText(getText());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && keywords != null && highlightColor != 0) {
            StringBuffer tBuffer = new StringBuffer(text);
            Spannable tSpan = new SpannableString(text);

            // Keywords are tried in array order and only the first match is colored; e.g. keywords
            // {"new","hot"} on "hot and new" color "new" over 8 to 11, not "hot".
            for (String keyword : keywords) {
                int start = tBuffer.indexOf(keyword);
                if (start > -1) {
                    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highlightColor);
                    int end = start + keyword.length();
                    tSpan.setSpan(highlightSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    super.setText(tSpan, type);
                    return;
                }
            }
        }
        // Reached when highlighting is off or no keyword occurs, so the text is shown plain.
        super.setText(text, type);
    }

    public void setKeywords(String... keywords) {
        this.keywords = keywords;

        CharSequence text = getText();
        // Reapplies the new keywords to the current text, since setText(CharSequence) ends in the
        // override.
        if (text != null) {
            setText(text);
        }
    }


}
