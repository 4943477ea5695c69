/*
 * Joins iterables into separator-delimited strings, and turns the first case-insensitive match of
 * a phrase within a text into a clickable span that opens a URL in WebViewActivity.
 */
package com.garsaria.spontacts.util;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garsaria.spontacts.frontend.WebViewActivity;

import java.util.Iterator;

public class StringUtils {
    public static final String EMPTY = "";

    public static String join(Iterator<?> iterator, String sep) {
        // Null input gives null; an empty sequence gives the empty string.
        if (iterator == null) return null;

        if (!iterator.hasNext()) return EMPTY;

        Object first = iterator.next();
        // A single element is returned as is, and a single null becomes the empty string.
        if (!iterator.hasNext()) {
            return first != null ? first.toString() : EMPTY;
        }

        // two or more elements
        StringBuilder buf = new StringBuilder(256); // Java default is 16, probably too small
        // A null element adds nothing but keeps its separator: a, null, b joined with a comma
        // gives a,,b. A null separator concatenates the elements directly.
        if (first != null) buf.append(first);

        while (iterator.hasNext()) {
            if (sep != null) buf.append(sep);
            Object obj = iterator.next();
            if (obj != null) buf.append(obj);
        }
        return buf.toString();
    }

    public static String join(Iterable<?> iterable, String sep) {
        if (iterable == null) return null;
        return join(iterable.iterator(), sep);
    }

    public static SpannableStringBuilder addLinkToText(final String text, final String linkText, final String url, final int titleRes){
        // Compares in lower case, so linkText Terms also finds terms; only the first match is
        // linked.
        int linkStart = text.toLowerCase().indexOf(linkText.toLowerCase());
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        // With no match, the text is returned without a span.
        if(linkStart > -1){
            // Example: text See terms with link terms gives start 4 and end 9.
            int linkEnd = linkStart + linkText.length();
            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The click opens WebViewActivity with the url, and with a title resolved from
                    // titleRes at click time.
                    final Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", widget.getContext().getString(titleRes));
                    widget.getContext().startActivity(intent);
                }
            };
            spanBuilder.setSpan(cs, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanBuilder;
    }
}
