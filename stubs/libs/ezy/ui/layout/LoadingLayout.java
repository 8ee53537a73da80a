package ezy.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the LoadingLayout library, which no registry here serves: only the members the app
 * calls. A FrameLayout around its content (its child from the layout) that swaps the content for an
 * empty view reading 暂无数据, made on first use.
 */
public class LoadingLayout extends FrameLayout {
    private TextView empty;
    private OnInflateListener emptyInflateListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showEmpty() {
        if (empty == null) {
            empty = new TextView(getContext());
            empty.setText("暂无数据");
            empty.setGravity(Gravity.CENTER);
            addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (emptyInflateListener != null) {
                emptyInflateListener.onInflate(empty);
            }
        }
        show(false);
    }

    public void showContent() {
        show(true);
    }

    /** Called with the empty view when it is made, or at once if it already is. */
    public void setOnEmptyInflateListener(OnInflateListener listener) {
        emptyInflateListener = listener;
        if (empty != null && listener != null) {
            listener.onInflate(empty);
        }
    }

    /** The content is the first child that isn't the empty view. */
    private void show(boolean content) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != empty) {
                child.setVisibility(content ? VISIBLE : GONE);
                break;
            }
        }
        if (empty != null) {
            empty.setVisibility(content ? GONE : VISIBLE);
        }
    }

    public interface OnInflateListener {
        void onInflate(View inflated);
    }
}
