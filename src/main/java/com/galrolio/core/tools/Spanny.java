/*
 * Builds styled text by appending pieces to a SpannableStringBuilder and attaching spans to the
 * range each piece lands in, returning this so calls chain. Instance spans use the flag field,
 * which setFlag changes, while the static spanText helpers always use SPAN_EXCLUSIVE_EXCLUSIVE.
 * findAndSpan styles text that is already present rather than new text.
 */
package com.galrolio.core.tools;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 自定义工具类，用来拼接带样式的文本
 */
public class Spanny extends SpannableStringBuilder {
    /**
     * Read on each instance setSpan, so setFlag affects only later spans; spans set by the
     * constructors always get this default.
     */
    private int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    private void setSpan(Object what, int start, int end) {
        setSpan(what, start, end, flag);
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    public static SpannableString spanText(CharSequence text, Object span) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString spanText(CharSequence text, Object... spans) {
        SpannableString spannableString = new SpannableString(text);
        for (Object what : spans)
            spannableString
                    .setSpan(what, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public Spanny append(CharSequence text, Object span) {
        append(text);
        // The new text ends at length(), so appending "cde" to "ab" spans 2 to 5.
        setSpan(span, length() - text.length(), length());
        return this;
    }

    public Spanny append(CharSequence text, Object... spans) {
        append(text);
        for (Object what : spans)
            setSpan(what, length() - text.length(), length());
        return this;
    }

    @Deprecated
    public Spanny appendText(CharSequence text) {
        append(text);
        return this;
    }

    public Spanny(CharSequence text, Object span) {
        super(text);
        setSpan(span, 0, text.length());
    }

    public Spanny(CharSequence text, Object... spans) {
        super(text);
        for (Object what : spans)
            setSpan(what, 0, length());
    }

    public interface GetSpan {
        public Object getSpan();
    }

    /**
     * The callback supplies a new object per match because setting a span that is already attached
     * only moves it. The search resumes after each match, so matches don't overlap: "aa" in "aaaa"
     * styles 0-2 and 2-4.
     */
    public Spanny findAndSpan(CharSequence charSequence, GetSpan callback) {
        int startIndex = 0;
        while (startIndex != -1) {
            startIndex = this.toString().indexOf(charSequence.toString(), startIndex);
            if (startIndex != -1) {
                setSpan(callback.getSpan(), startIndex, startIndex + charSequence.length());
                startIndex += charSequence.length();
            }

        }
        return this;
    }

    /**
     * Chosen over the Object overload when the span's static type is ImageSpan; the image is drawn
     * over the added "." only, so it appears just before the text.
     */
    public Spanny append(CharSequence text, ImageSpan span) {
        text = "." + text;
        append(text);
        setSpan(span, length() - text.length(), length() - text.length() + 1);
        return this;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
