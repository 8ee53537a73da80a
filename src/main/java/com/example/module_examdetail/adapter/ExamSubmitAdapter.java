/*
 * Drives the answering pages of an exam in a ViewPager, reusing caller-built views from viewItems
 * that are matched by position to AnSwerInfo entries in dataItems. User input is written straight
 * into the activity's questionInfos list at the same position, so all three lists must stay
 * index-aligned, and questionInfos needs an entry at a position before that page is edited. Type
 * codes are strings: "1" single, "2" multiple, "0" judge, "3" opinion and "4" fill-in. Opinion and
 * fill-in pages get an EditText whose watcher saves the text. Choice pages get CheckBoxes from
 * addCheckBox, where multiple choice appends and removes flags, while single choice and judge keep
 * one option checked.
 */
package com.example.module_examdetail.adapter;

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

import com.example.module.common.utils.ToastUtils;
import com.example.module_examdetail.R;
import com.example.module_examdetail.activity.ExamDetailActivity;
import com.example.module_examdetail.bean.AnSwerInfo;
import com.example.module_examdetail.bean.AnswerItem;
import com.example.module_examdetail.bean.SaveQuestionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Unlike the review adapter, it does not inflate pages; it only fills and attaches views the
 * caller supplied.
 */
public class ExamSubmitAdapter extends PagerAdapter {

    ExamDetailActivity mContext;
    /**
     * Holds the page most recently instantiated; it is overwritten on every instantiateItem call.
     */
    View convertView;
    /**
     * One prebuilt page per question. getCount uses its size, so dataItems must be at least as
     * long.
     */
    List<View> viewItems;
    List<AnSwerInfo> dataItems;

    public ExamSubmitAdapter(ExamDetailActivity context, List<View> viewItems, List<AnSwerInfo> dataItems) {
        mContext = context;
        this.viewItems = viewItems;
        this.dataItems = dataItems;
    }


    public class ViewHolder {
        TextView question;        // 标题
        LinearLayout ll_exam_radioLayout;// radiobutton+checkbox
    }

    /**
     * Character.toChars gives one char for code points up to 0xFFFF and a surrogate pair above
     * that, so the resulting String has length 1 or 2.
     */
    public static String getEmojiStringByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    @Override
    public int getCount() {
        // A null page list yields zero pages instead of throwing.
        if (viewItems == null) {
            return 0;
        } else {
            return viewItems.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewHolder holder = new ViewHolder();
        // The page View comes from viewItems, and that same View is later returned as the page key
        // for isViewFromObject.
        convertView =  viewItems.get(position);
        holder.question = convertView.findViewById(R.id.tv_exam_questiontitle);
        holder.ll_exam_radioLayout = convertView.findViewById(R.id.ll_exam_radioLayout);

        // Codes "1", "2" and "0" only set the title here and fall through to the shared option
        // handling, while "3" and "4" build an input box and return early.
        if (dataItems.get(position).getQuestionType().equals("1")) {//单选
            holder.question.setText("【单选题】   " + dataItems.get(position).getQuestionName());
        } else if (dataItems.get(position).getQuestionType().equals("2")) {//多选
            holder.question.setText("【多选题】   " + dataItems.get(position).getQuestionName());
        } else if (dataItems.get(position).getQuestionType().equals("0")) {//判断
            holder.question.setText("【判断题】   " + dataItems.get(position).getQuestionName());
        } else if (dataItems.get(position).getQuestionType().equals("3")) {//意见
            holder.question.setText("【意见题】   " + dataItems.get(position).getQuestionName());
            ForegroundColorSpan colorTitle = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
            SpannableStringBuilder ssbtitle = new SpannableStringBuilder(holder.question.getText().toString());
            // The range 0 to 5 covers exactly the five characters of the bracketed label.
            ssbtitle.setSpan(colorTitle, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.question.setText(ssbtitle);
            View questionView = View.inflate(mContext, R.layout.item_exam_fillblack, null);
            RelativeLayout relativeLayout = questionView.findViewById(R.id.rl_exam_editlayout);
            relativeLayout.setVisibility(View.VISIBLE);
            final TextView answer_contentnum = questionView.findViewById(R.id.answer_contentnum);
            // The counter starts at zero of 300 and is refreshed by the watcher after every edit.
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
                public void afterTextChanged(Editable edit) {
                    // For example, 12 typed characters show "12/300".
                    answer_contentnum.setText(edit.toString().length() + "/300");
                    // While the saved entry's questionSelect is empty, each edit replaces the
                    // entry with a new SaveQuestionInfo that carries the text as its fifth
                    // argument and an empty fourth. Once questionSelect is non-empty, the text is
                    // written into questionSelect instead.
                    if (mContext.questionInfos.get(position).getQuestionSelect().equals("")) {
                        SaveQuestionInfo questionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),
                                dataItems.get(position).getQuestionType(), dataItems.get(position).getQuestionName(),
                                "", answer_content.getText().toString());
                        mContext.questionInfos.set(position, questionInfo);
                    } else {
                        mContext.questionInfos.get(position).setQuestionSelect(answer_content.getText().toString());
                    }
                }
            });
            holder.ll_exam_radioLayout.addView(questionView);
            container.addView(viewItems.get(position));
            return viewItems.get(position);
        } else if (dataItems.get(position).getQuestionType().equals("4")) {//填空题
            List<String> name = new ArrayList<>();
            // For example, a name containing "[@]" twice gives 2.
            int con = countStr(dataItems.get(position).getQuestionName(), "[@]");
            // Each "[@]" placeholder is shown as the single glyph for code point 0x2B1C.
            String questionNames = dataItems.get(position).getQuestionName().replace("[@]", getEmojiStringByUnicode(0x2B1C));
            holder.question.setText("[填空题]   " + questionNames);
            ForegroundColorSpan colorTitle = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
            SpannableStringBuilder ssbtitle = new SpannableStringBuilder(holder.question.getText().toString());
            ssbtitle.setSpan(colorTitle, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.question.setText(ssbtitle);

            View questionView = View.inflate(mContext, R.layout.item_exam_fillblack, null);
            TextView answer_contentnum = questionView.findViewById(R.id.tv_content);
            // The fill-in layout's content view is hidden here; the editable box is the EditText
            // built below.
            answer_contentnum.setVisibility(View.GONE);

            holder.ll_exam_radioLayout.addView(questionView);

            LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 30, 10, 0);
            final EditText answer_content = new EditText(mContext);
            answer_content.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.edit_shape));
            answer_content.setHint("在此输入");
            answer_content.setTextSize(16.0f);
            answer_content.setLayoutParams(layoutParams);
            answer_content.setGravity(4);
            answer_content.setPadding(10, 20, 10, 20);
            // The input is capped at 300 characters, as the opinion box counts, not at one
            // character per blank, since a blank takes a word.
            answer_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
            // Enter hides the soft keyboard instead of inserting a line break.
            answer_content.setOnKeyListener(onKey(mContext));
            answer_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // The whole text is re-filtered on every change. If the filter removed
                    // anything, the cleaned text is set back and the cursor moved to the end. That
                    // setText fires this watcher again, but the second pass finds the text already
                    // clean, so the calls stop. For example, "abc!" becomes "abc".
                    String editable = answer_content.getText().toString();
                    String str = stringFilter(editable);
                    if (!editable.equals(str)) {
                        answer_content.setText(str);
                        //设置新的光标所在位置
                        answer_content.setSelection(str.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Same pattern as the opinion box, but keyed on questionContent. While it is
                    // empty, the entry is rebuilt with the text; otherwise the content is updated
                    // in place.
                    if (mContext.questionInfos.get(position).getQuestionContent().equals("")) {
                        SaveQuestionInfo questionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),
                                dataItems.get(position).getQuestionType(), dataItems.get(position).getQuestionName(),
                                "", answer_content.getText().toString());
                        mContext.questionInfos.set(position, questionInfo);
                    } else {
                        mContext.questionInfos.get(position).setQuestionContent(answer_content.getText().toString());
                    }
                }
            });


            holder.ll_exam_radioLayout.addView(answer_content);
            container.addView(viewItems.get(position));
            return viewItems.get(position);
        }
        // Reached only by types "1", "2" and "0", whose titles were set above.
        ForegroundColorSpan colorTitle = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
        SpannableStringBuilder ssbtitle = new SpannableStringBuilder(holder.question.getText().toString());
        ssbtitle.setSpan(colorTitle, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.question.setText(ssbtitle);
        List<AnswerItem> answerItemList = dataItems.get(position).getAnswerItemList();
        String[] answerItemArrs = new String[answerItemList.size()];
        for (int i = 0; i < answerItemList.size(); i++) {
            // Options are formatted as three spaces, flag, ":  ", title; for example, "B" and
            // "Blue" give "   B:  Blue".
            answerItemArrs[i] = "   " + answerItemList.get(i).getThemeItemFlag() + ":  " + answerItemList.get(i).getThemeItemTitle();
        }
        addCheckBox(holder.ll_exam_radioLayout, answerItemArrs, position, answerItemList);
        container.addView(viewItems.get(position));
        return viewItems.get(position);
    }

    /**
     * 键盘监听
     */
    public static View.OnKeyListener onKey(final Context context) {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The key action is not checked, so both the press and the release of Enter are
                // consumed by returning true.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //获取输入法管理对象
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * 去除特殊字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Keeps only ASCII letters, digits and CJK characters from U+4E00 to U+9FA5, so spaces and
        // punctuation are removed. For example, "a b,1" becomes "ab1".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 计算 str子串 在 subject母串里 的个数
     */
    public static int countStr(String subject, String str) {
        // Counts non-overlapping matches by cutting the string just past each one. For example,
        // "x[@]y[@]" is cut to "y[@]", then to "", which gives 2.
        int count = 0;
        if (subject.indexOf(str) == -1) {
            return 0;
        } else {
            while (subject.indexOf(str) != -1) {
                count++;
                subject = subject.substring(subject.indexOf(str) + str.length());
            }
        }
        return count;
    }

    /**
     * Creates one CheckBox per option string, sharing one LayoutParams instance and with the
     * button drawable removed. How a choice is saved depends on the question type of the page.
     */
    public void addCheckBox(final LinearLayout linearLayout, final String[] strings, final int position
            , final List<AnswerItem> answerItemList) {
        LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 30, 10, 0);
        final CheckBox[] newCB = new CheckBox[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final int finalI = i;
            newCB[i] = new CheckBox(mContext);
            newCB[i].setText(strings[i]);
            newCB[i].setTextSize(16.0f);
            newCB[i].setLayoutParams(layoutParams);
            newCB[i].setButtonDrawable(null);
            newCB[i].setTextColor(mContext.getResources().getColor(R.color.black));
            newCB[i].setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.view_color));
            if (dataItems.get(position).getQuestionType().equals("2")) {//多选
                // For multiple choice each toggle is handled on its own, and every option keeps
                // its own checked state.
                newCB[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if(isChecked){
                            //保存答案
                            if(mContext.questionInfos.get(position).getQuestionSelect().equals("")){//原来没有选项
                                SaveQuestionInfo questionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),
                                        dataItems.get(position).getQuestionType(),dataItems.get(position).getQuestionName(),
                                        answerItemList.get(finalI).getThemeItemFlag());
                                mContext.questionInfos.set(position,questionInfo);
                            }else{
                                mContext.questionInfos.get(position).setQuestionSelect(mContext.questionInfos.get(position).getQuestionSelect() + answerItemList.get(finalI).getThemeItemFlag());
                            }
                            newCB[finalI].setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        }else{
                            //删除答案
                            mContext.questionInfos.get(position).setQuestionSelect(mContext.questionInfos.get(position).getQuestionSelect().replace(answerItemList.get(finalI).getThemeItemFlag(),""));
                            newCB[finalI].setTextColor(mContext.getResources().getColor(R.color.black));
                        }
                    }
                });
            } else {
                // A click has already toggled the box. If it is now checked, its flag replaces the
                // saved answer and every other box is unchecked. If the click unchecked the box
                // that was already selected, it is checked again, so one option always stays
                // selected.
                newCB[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newCB[finalI].isChecked()) {
                            if(mContext.questionInfos.get(position).getQuestionSelect().equals("")){//原来没有选项
                                SaveQuestionInfo questionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),
                                        dataItems.get(position).getQuestionType(),dataItems.get(position).getQuestionName(),
                                        answerItemList.get(finalI).getThemeItemFlag());
                                mContext.questionInfos.set(position,questionInfo);
                            }else{
                                // Overwrites instead of appending, because single choice and judge
                                // questions hold one flag.
                                mContext.questionInfos.get(position).setQuestionSelect(answerItemList.get(finalI).getThemeItemFlag());
                            }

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
                            newCB[finalI].setChecked(true);
                        }
                    }

                });
            }
            linearLayout.addView(newCB[i]);
        }

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view from viewItems at this position, which is the same View
        // instantiateItem returned as the page key.
        container.removeView(viewItems.get(position));
    }

}
