/*
 * Single-line text field that shows a search key on the soft keyboard and reports two events to
 * one listener. Search or a hardware Enter passes the trimmed text to onSearchClick, and any edit
 * that leaves the field empty calls onClearSearchClick. Both paths check the listener on each
 * event, so it may be set at any time.
 */
package com.example.module.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 搜索框：键盘上点搜索时回调搜索词，文字清空时回调清除
 */
public class SearchEditText extends AppCompatEditText {
    private OnSearchClickListener onSearchClickListener;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either check is enough: the soft keyboard sends IME_ACTION_SEARCH, while a
                // hardware Enter arrives as a key event. Returning true marks the action handled;
                // with no listener it returns false.
                if (onSearchClickListener != null && (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Trimmed, so whitespace-only input arrives as an empty string.
                    onSearchClickListener.onSearchClick(getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires whether the user deleted the text or code set empty text.
                if (s.length() == 0 && onSearchClickListener != null) {
                    onSearchClickListener.onClearSearchClick();
                }
            }
        });
    }

    /** 提示文字居中或靠左 */
    public void setMiddle(boolean middle) {
        setGravity((middle ? Gravity.CENTER_HORIZONTAL : Gravity.START) | Gravity.CENTER_VERTICAL);
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public interface OnSearchClickListener {
        void onSearchClick(String strSearch);

        void onClearSearchClick();
    }
}
