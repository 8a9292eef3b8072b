/*
 * Small working replacement for the link builder library's Link (outside code, not served here):
 * the text to match and how it looks and answers clicks.
 */
package com.klinker.android.link_builder;

public class Link {

    final String text;
    int textColor;
    int textColorOfHighlightedLink;
    /**
     * Defaults to 0 here, unlike the library's 0.2.
     */
    float highlightAlpha;
    /**
     * Defaults to false here; the library underlines links by default.
     */
    boolean underlined;
    boolean bold;
    OnClickListener clickListener;
    OnLongClickListener longClickListener;

    public Link(String text) {
        this.text = text;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public Link setTextColorOfHighlightedLink(int textColorOfHighlightedLink) {
        this.textColorOfHighlightedLink = textColorOfHighlightedLink;
        return this;
    }

    public Link setHighlightAlpha(float highlightAlpha) {
        this.highlightAlpha = highlightAlpha;
        return this;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public Link setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public Link setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public Link setOnLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return this;
    }

    public interface OnClickListener {
        void onClick(String clickedText);
    }

    public interface OnLongClickListener {
        void onLongClick(String clickedText);
    }
}
