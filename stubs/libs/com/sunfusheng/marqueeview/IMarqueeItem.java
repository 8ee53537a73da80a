package com.sunfusheng.marqueeview;

/** Stand-in for MarqueeView's item interface (the library is not served here; see MarqueeView). */
public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
