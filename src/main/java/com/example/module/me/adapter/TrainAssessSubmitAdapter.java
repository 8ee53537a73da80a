/*
 * Renders a questionnaire as swipeable pages and records each answer into the activity's
 * questionInfos list at the page's position. instantiateItem takes the prebuilt page view for a
 * position and titles it from the matching AnSwerInfo. It then adds input widgets by question
 * type: a counted text box for type "3", a filtered, length-capped box for type "4", and tappable
 * options built by addCheckBox for every other type. Widget listeners write into questionInfos as
 * the user types or taps, so that list must already hold one entry per page before a page is
 * shown. destroyItem and isViewFromObject work on the same view objects held in viewItems.
 */
package com.example.module.me.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.module.me.R;
import com.example.module.me.activity.LearningSurveyDetailActivity;
import com.example.module.me.bean.AnSwerInfo;
import com.example.module.me.bean.AnswerItem;
import com.example.module.me.bean.SaveQuestionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 提示：
 * 填空标签:   [@]
 * 根据 “[@]” 的数量限制填空输入框的长度
 */
public class TrainAssessSubmitAdapter extends PagerAdapter {

    /**
     * The activity both supplies resources and owns questionInfos, the shared answer list that
     * every listener here reads and rewrites by page position.
     */
    LearningSurveyDetailActivity mContext;
    /**
     * Reassigned on each pass through the option branch of instantiateItem, so it holds the
     * options of the page built most recently, not necessarily the visible one.
     */
    List<AnswerItem> answerItemList;
    List<View> viewItems;
    List<AnSwerInfo> dataItems;
    /**
     * Holds only the page view from the latest instantiateItem call.
     */
    View convertView;
    /**
     * viewItems and anInfoItem are matched by index, so page i shows question i; getCount counts
     * viewItems alone, so anInfoItem must be at least as long.
     */
    public TrainAssessSubmitAdapter(LearningSurveyDetailActivity context, List<View> viewItems, List<AnSwerInfo> anInfoItem) {
        this.mContext = context;
        this.viewItems = viewItems;
        this.dataItems = anInfoItem;


    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        ViewHolder holder = new ViewHolder();
        convertView = viewItems.get(position);
        holder.question = convertView.findViewById(R.id.tv_exam_questiontitle);
        holder.ll_exam_radioLayout = convertView.findViewById(R.id.ll_exam_radioLayout);

        // The type codes "1", "2", "0", "3" and "4" pick the title prefix; types "3" and "4"
        // return early with their own input, and all others, unknown codes included, fall through
        // to the option list below.
        if (dataItems.get(position).getQuestionType().equals("1")) {
            holder.question.setText("【单选题】   " + dataItems.get(position).getQuestionName());
        } else if (dataItems.get(position).getQuestionType().equals("2")) {
            holder.question.setText("【多选题】   " + dataItems.get(position).getQuestionName());
        } else if (dataItems.get(position).getQuestionType().equals("0")) {
            holder.question.setText("【判断题】   " + dataItems.get(position).getQuestionName());
        } else if (dataItems.get(position).getQuestionType().equals("3")) {//意见题
            holder.question.setText("【意见题】   " + dataItems.get(position).getQuestionName());
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));

            SpannableStringBuilder builder = new SpannableStringBuilder(holder.question.getText().toString());
            // Colours the first five characters, which is exactly the bracketed prefix such as
            // "【意见题】".
            builder.setSpan(blueSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.question.setText(builder);

            View questionView = View.inflate(mContext, R.layout.item_exam_fillblack, null);
            RelativeLayout relativeLayout = questionView.findViewById(R.id.rl_exam_editlayout);
            relativeLayout.setVisibility(View.VISIBLE);
            final TextView answer_contentnum = questionView.findViewById(R.id.answer_contentnum);
            // The counter shows the current text length over 300, e.g. typing "abc" shows "3/300";
            // no length filter is set on this box here.
            answer_contentnum.setText("0/300");
            final EditText answer_content = questionView.findViewById(R.id.answer_content);

            answer_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    answer_contentnum.setText(s.toString().length() + "/300");

                    //如果本条为空，直接add进去
                    if (mContext.questionInfos.get(position).getQuestionSelect().equals("")) {
                        SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(), dataItems.get(position).getQuestionType(), dataItems.get(position).getQuestionName(), "", answer_content.getText().toString());
                        mContext.questionInfos.set(position, saveQuestionInfo);
                        //否则用新的答案替换原有的答案
                    } else {
                        //答案集合
                        mContext.questionInfos.get(position).setQuestionSelect(answer_content.getText().toString());
                    }
                }
            });

            holder.ll_exam_radioLayout.addView(questionView);
            container.addView(viewItems.get(position));
            return viewItems.get(position);
        }
        else if (dataItems.get(position).getQuestionType().equals("4")) {//填空题
            List<String> questionBeanList = new ArrayList<>();
            // The LengthFilter below allows one character per [@] marker, e.g. "x[@]y[@]" allows 2
            // characters; a name with no marker yields 0, which accepts no input at all.
            int blankCount = countStr(dataItems.get(position).getQuestionName(), "[@]");

            //题目名称,将 [@] 替换成符号
            String title = dataItems.get(position).getQuestionName().replace("[@]", getEmojiStringByUnicode(0x2b1c));

            holder.question.setText("[填空题]   " + title);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));

            SpannableStringBuilder builder = new SpannableStringBuilder(holder.question.getText().toString());
            builder.setSpan(blueSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.question.setText(builder);

            View questionView = View.inflate(mContext, R.layout.item_exam_fillblack, null);
            TextView tv_content = questionView.findViewById(R.id.tv_content);
            tv_content.setVisibility(View.GONE);
            holder.ll_exam_radioLayout.addView(questionView);

            LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 30, 10, 0); //4个参数按顺序分别是左上右下
            final EditText answer_content = new EditText(mContext);
            answer_content.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.edit_shape));
            answer_content.setHint("在此输入");
            answer_content.setTextSize(16);
            answer_content.setLayoutParams(layoutParams);
            answer_content.setGravity(4);
            answer_content.setPadding(10, 20, 10, 20);
            answer_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(blankCount)});
            // Enter hides the keyboard and is consumed, so no line break is typed into the answer.
            answer_content.setOnKeyListener(onKey(mContext));

            answer_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = answer_content.getText().toString();
                    // Replacing the text with setText fires this watcher again; the nested call
                    // finds the text already filtered and stops, so there is one extra pass, and
                    // setSelection then puts the cursor after the last character.
                    String filtered = stringFilter(text);
                    if (!text.equals(filtered)) {
                        answer_content.setText(filtered);
                        //设置新的光标所在位置
                        answer_content.setSelection(filtered.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                    //如果本条为空，直接添加
                    if (mContext.questionInfos.get(position).getQuestionContent().equals("")) {
                        SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(), dataItems.get(position).getQuestionType(), dataItems.get(position).getQuestionName(), "", answer_content.getText().toString());
                        mContext.questionInfos.set(position, saveQuestionInfo);
                        //否则用新的答案替换原有的答案
                    } else {
                        //答案集合
                        mContext.questionInfos.get(position).setQuestionContent(answer_content.getText().toString());
                    }
                }
            });

            holder.ll_exam_radioLayout.addView(answer_content);
            container.addView(viewItems.get(position));
            return viewItems.get(position);
        }


        //答案显示简版 A:  xxxxxxxxxxxxxx
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
        SpannableStringBuilder builder = new SpannableStringBuilder(holder.question.getText().toString());
        builder.setSpan(blueSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.question.setText(builder);

        answerItemList = dataItems.get(position).getAnswerItemList();
        String[] answerItemArrs = new String[answerItemList.size()];


        for (int i = 0; i < answerItemList.size(); i++) {
            // Each option label is three spaces, the flag, a colon and two spaces, then the title,
            // e.g. flag "A" and title "Yes" give "   A:  Yes".
            answerItemArrs[i] = "   " + answerItemList.get(i).getThemeItemFlag() + ": " + " " + answerItemList.get(i).getThemeItemTitle();
        }


        addCheckBox(holder.ll_exam_radioLayout, answerItemArrs, position);

        container.addView(viewItems.get(position));

        return viewItems.get(position);
    }

    //获取键盘监听事件，回车键隐藏输入法
    public static View.OnKeyListener onKey(final Context context) {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * 功    能 : 把unicode转为emoji表情
     * 调 用 者 : 外部调用者<br>
     *
     * @param unicode unicode
     * @return 表情
     */
    public static String getEmojiStringByUnicode(int unicode) {
        // Character.toChars yields a surrogate pair for code points above 0xFFFF and a single char
        // otherwise; an invalid code point throws IllegalArgumentException.
        return new String(Character.toChars(unicode));
    }

    /**
     * Counts non-overlapping matches from left to right, e.g. "[@][@]x" gives 2. part must not be
     * empty: indexOf would keep returning 0 and the loop would never end. A null text throws.
     */
    public static int countStr(String text, String part) {
        int counter = 0;
        if (text.indexOf(part) == -1) {
            return 0;
        }
        while (text.indexOf(part) != -1) {
            counter++;
            // Each pass drops everything up to and including the first match, so the loop ends
            // once the remaining text holds no match.
            text = text.substring(text.indexOf(part) + part.length());
        }
        return counter;
    }

    /**
     * Holds the title view and the container that receives the answer widgets for one page.
     */
    public class ViewHolder {

        TextView question;
        LinearLayout ll_exam_radioLayout;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from viewItems rather than using the passed object; they are the
        // same view because instantiateItem returns viewItems.get(position).
        container.removeView(viewItems.get(position));
    }


    @Override
    public int getCount() {
        // A null viewItems list gives an empty pager instead of failing.
        return viewItems == null ? 0 : viewItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    /**
     * 去除字母、数字和汉字以外的字符
     *
     * @param str
     * @return 过滤后的字符串
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Keeps only ASCII letters, digits and characters from U+4E00 to U+9FA5, so spaces,
        // punctuation and other scripts are dropped, e.g. "a b,1中!" becomes "ab1中".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        return m.replaceAll("").trim();
    }

    public void addCheckBox(LinearLayout linearLayout, String[] checkboxs, final int position) {
        // 本页的选项（字段 answerItemList 是最后生成的那一页的）
        final List<AnswerItem> answerItemList = dataItems.get(position).getAnswerItemList();
        //为LinearLayout 布局设置样式
        LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 30, 10, 0); //4个参数按顺序分别是左上右下
        //定义多选按钮数组对象
        final CheckBox[] newCB = new CheckBox[checkboxs.length];
        for (int i = 0; i < checkboxs.length; i++) {
            newCB[i] = new CheckBox(mContext);                //建立多选按钮
            newCB[i].setText(checkboxs[i]);                //设置文本内容
            newCB[i].setTextSize(16);                        //设置字形大小
            // The same LayoutParams object is shared by every option on the page.
            newCB[i].setLayoutParams(layoutParams);//设置布局
            // With no check mark drawn, the selected state is shown only by the text colour the
            // listeners below switch between colorPrimary and black.
            newCB[i].setButtonDrawable(null);
            newCB[i].setTextColor(mContext.getResources().getColor(R.color.black));//设置字体颜色为黑色
            newCB[i].setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.view_color));//设置背景
            // Type "2" tracks each box independently, while every other type goes through the
            // click listener, which leaves at most one box checked.
            if (dataItems.get(position).getQuestionType().equals("2")) {//多选
                final int finalI = i;
                newCB[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            //如果本条为空，直接add进去
                            if (mContext.questionInfos.get(position).getQuestionSelect().equals("")) {
                                SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(), dataItems.get(position).getQuestionType(), dataItems.get(position).getQuestionName(), answerItemList.get(finalI).getThemeItemFlag(), answerItemList.get(finalI).getThemeItemTitle());
                                mContext.questionInfos.set(position, saveQuestionInfo);
                                //否则将新的答案追加到原有的答案后面
                            } else {
                                //答案集合
                                mContext.questionInfos.get(position).setQuestionSelect(mContext.questionInfos.get(position).getQuestionSelect() + answerItemList.get(finalI).getThemeItemFlag());
                            }

                            newCB[finalI].setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        } else {

                            //取消选中时从答案中移除该选项
                            mContext.questionInfos.get(position).setQuestionSelect(mContext.questionInfos.get(position).getQuestionSelect().replace(answerItemList.get(finalI).getThemeItemFlag(), ""));
                            newCB[finalI].setTextColor(mContext.getResources().getColor(R.color.black));

                        }
                    }
                });
            } else {
                final int finalI = i;
                newCB[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A CheckBox toggles its own state before onClick runs, so isChecked here
                        // tells whether this tap has just checked the box.
                        if (newCB[finalI].isChecked()) {
                            //如果本条为空，直接add进去
                            if (mContext.questionInfos.get(position).getQuestionSelect().equals("")) {
                                SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(), dataItems.get(position).getQuestionType(), dataItems.get(position).getQuestionName(), answerItemList.get(finalI).getThemeItemFlag(), answerItemList.get(finalI).getThemeItemTitle());
                                mContext.questionInfos.set(position, saveQuestionInfo);
                                //否则用新的答案替换原有的答案
                            } else {
                                //答案集合
                                mContext.questionInfos.get(position).setQuestionSelect(answerItemList.get(finalI).getThemeItemFlag());
                                mContext.questionInfos.get(position).setQuestionContent(answerItemList.get(finalI).getThemeItemTitle());
                            }

                            //只保留当前点击的选项为选中状态
                            for (int j = 0; j < newCB.length; j++) {
                                if (j == finalI) {
                                    newCB[j].setChecked(true);
                                    newCB[j].setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                                } else {
                                    newCB[j].setChecked(false);
                                    newCB[j].setTextColor(mContext.getResources().getColor(R.color.black));
                                }
                            }

                        } else {
                            //已选中的选项再次点击时保持选中
                            newCB[finalI].setChecked(true);
                        }
                    }
                });

            }

            linearLayout.addView(newCB[i]);//将选项按钮加入布局
        }

    }

}
