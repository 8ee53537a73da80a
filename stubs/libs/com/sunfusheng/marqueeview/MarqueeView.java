package com.sunfusheng.marqueeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.List;

/**
 * Stand-in for the MarqueeView library, which no registry here serves: only the members the app
 * calls. A ViewAnimator with one single-line TextView per item, showing each item's marqueeMessage()
 * in turn every few seconds with the given in/out animations; a tap reports the shown item. The
 * switching is paced by a main-looper Handler while the view is attached (ViewFlipper's own timer
 * also waits for a visible window, which Robolectric never reports).
 */
public class MarqueeView extends ViewAnimator {
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNext();
            schedule();
        }
    };
    private OnItemClickListener listener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the items and starts from the first; switches only when there are two or more. */
    public void startWithList(List<? extends IMarqueeItem> list, int inAnimResId, int outAnimResId) {
        removeAllViews();
        setInAnimation(getContext(), inAnimResId);
        setOutAnimation(getContext(), outAnimResId);
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(list.get(i).marqueeMessage());
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (!list.isEmpty()) {
            setDisplayedChild(0); // removeAllViews already went back to 0, but Robolectric's shadow keeps its own index
        }
        schedule();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (getChildCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
