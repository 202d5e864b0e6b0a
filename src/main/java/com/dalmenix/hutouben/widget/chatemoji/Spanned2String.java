package com.dalmenix.hutouben.widget.chatemoji;

import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Turns the text of an input with emoji faces into the plain text that is sent: each face image
 * (an ImageSpan whose source is the face's drawable id, as FaceInputView's listeners insert it)
 * becomes the emoji character it stands for, and all other text stays as it is.
 */
public class Spanned2String {

    public static String parse(CharSequence text) {
        if (!(text instanceof Spanned)) {
            return text.toString();
        }
        final Spanned spanned = (Spanned) text;
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return spanned.getSpanStart(a) - spanned.getSpanStart(b);
            }
        });
        StringBuilder builder = new StringBuilder();
        int position = 0;
        for (ImageSpan span : spans) {
            int start = spanned.getSpanStart(span);
            if (start < position) {
                continue;
            }
            builder.append(spanned, position, start);
            builder.append(FaceInputView.textOf(span.getSource()));
            position = spanned.getSpanEnd(span);
        }
        builder.append(spanned, position, spanned.length());
        return builder.toString();
    }
}
