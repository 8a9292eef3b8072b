/*
 * Small working replacement for the link builder library's LinkBuilder (outside code, not served
 * here): each place where a link's text stands in the TextView gets the link's colour, underline
 * and bold, and a click there calls the link's listener with that text.
 */
package com.klinker.android.link_builder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LinkBuilder {

    private final TextView textView;
    private final List<Link> links = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        this.textView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLink(Link link) {
        links.add(link);
        return this;
    }

    public void build() {
        SpannableString text = new SpannableString(textView.getText());
        for (final Link link : links) {
            for (int start = text.toString().indexOf(link.text); start >= 0; start = text.toString().indexOf(link.text, start + 1)) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (link.clickListener != null) link.clickListener.onClick(link.text);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(link.textColor);
                        paint.setUnderlineText(link.underlined);
                        paint.setFakeBoldText(link.bold);
                    }
                }, start, start + link.text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int highlight = link.textColorOfHighlightedLink;
            textView.setHighlightColor(Color.argb(Math.round(link.highlightAlpha * 255), Color.red(highlight), Color.green(highlight), Color.blue(highlight)));
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
