/*
 * A yes/no prompt built through its Builder. The builder only stores texts, two click listeners
 * and the two cancel flags. create() passes the builder to the private constructor, which inflates
 * dialog_tip, binds the four TextViews and applies every stored value. After creation, the public
 * setters and the exposed views let callers change texts or hide a button on the live dialog.
 */
package com.example.module.common.Loading;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.module.common.R;

/**
 * 提示对话框：标题、内容和“是/否”两个按钮
 */
public class TipDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_yes;
    private TextView tv_no;

    private TipDialog(Builder builder) {
        super(builder.context);
        setContentView(R.layout.dialog_tip);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_yes = findViewById(R.id.tv_yes);
        tv_no = findViewById(R.id.tv_no);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelOutside);
        setStrTitle(builder.strTitle);
        setStrContent(builder.strContent);
        setStrYes(builder.strYes);
        setStrNo(builder.strNo);
        // The listeners go straight onto the button views, so tapping a button does not close the
        // dialog by itself; the listener must call dismiss(). A button with no listener gets null
        // and does nothing when tapped.
        tv_yes.setOnClickListener(builder.yesClickListener);
        tv_no.setOnClickListener(builder.noClickListener);
    }

    public TextView getTv_no() {
        return tv_no;
    }

    public TextView getTv_content() {
        return tv_content;
    }

    /**
     * Takes a View visibility constant such as View.GONE, for example to hide the no button and
     * leave a single-button notice.
     */
    public void setNO_STR_VISIBLE(int visibility) {
        tv_no.setVisibility(visibility);
    }

    public void setYES_STR_VISIBLE(int visibility) {
        tv_yes.setVisibility(visibility);
    }

    public void setStrTitle(String title) {
        tv_title.setText(title);
    }

    public void setStrContent(String content) {
        tv_content.setText(content);
    }

    public void setStrYes(String yesText) {
        tv_yes.setText(yesText);
    }

    public void setStrNo(String noText) {
        tv_no.setText(noText);
    }

    public static class Builder {
        private final Context context;
        private View.OnClickListener yesClickListener;
        private View.OnClickListener noClickListener;
        /**
         * Both cancel flags default to true, so the back key and a tap outside dismiss the dialog
         * unless they are turned off.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;
        private String strTitle;
        private String strContent;
        private String strYes;
        private String strNo;

        public Builder(Context context) {
            this.context = context;
        }

        /** 两个按钮共用的点击监听 */
        public Builder setClickListener(View.OnClickListener listener) {
            // A shared listener has to tell the buttons apart by the clicked view, for example by
            // comparing v.getId() with R.id.tv_yes. A later setYesClickListener or
            // setNoClickListener replaces only that side.
            yesClickListener = listener;
            noClickListener = listener;
            return this;
        }

        public Builder setYesClickListener(View.OnClickListener listener) {
            yesClickListener = listener;
            return this;
        }

        public Builder setNoClickListener(View.OnClickListener listener) {
            noClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public Builder setStrTitle(String strTitle) {
            this.strTitle = strTitle;
            return this;
        }

        public Builder setStrContent(String strContent) {
            this.strContent = strContent;
            return this;
        }

        public Builder setStrYes(String strYes) {
            this.strYes = strYes;
            return this;
        }

        public Builder setStrNo(String strNo) {
            this.strNo = strNo;
            return this;
        }

        public TipDialog create() {
            return new TipDialog(this);
        }
    }
}
