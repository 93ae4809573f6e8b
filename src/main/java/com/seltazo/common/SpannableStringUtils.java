package com.seltazo.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * Builds a text piece by piece; the set* calls style the piece appended last.
 */
public class SpannableStringUtils {

    /**
     * The context is unused. The builder holds only the text.
     */
    public static Builder getBuilder(Context context, CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        /**
         * Start offset of the piece appended last. The set* calls style the range from here to the
         * end.
         */
        private int start;
        private boolean underline = true;

        private Builder(CharSequence first) {
            append(first);
        }

        /**
         * Each append starts a new piece and resets underline to true. Call setUnderline after
         * append and before setClickSpan.
         */
        public Builder append(CharSequence piece) {
            start = text.length();
            underline = true;
            text.append(piece);
            return this;
        }

        public Builder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        /**
         * The span takes the underline choice in force now, so setUnderline(false) must come
         * first. Exclusive ends keep text added later out of the link.
         */
        public Builder setClickSpan(ColorClickableSpan span) {
            span.underline = underline;
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Puts the text into the view and makes its links clickable.
         */
        public SpannableStringBuilder create(TextView view) {
            view.setText(text);
            // Without a movement method, the spans would draw but not react to taps.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            return text;
        }
    }

    /**
     * A link drawn in the link colour, underlined unless the builder said otherwise.
     */
    public abstract static class ColorClickableSpan extends ClickableSpan {
        /**
         * Set by the builder before the span is attached. A span used outside the builder stays
         * underlined.
         */
        boolean underline = true;

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses the TextView's own link colour rather than a fixed one.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(underline);
        }
    }
}
