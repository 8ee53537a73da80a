/*
 * Builds the pages of a question pager from prebuilt page views and a parallel list of question
 * data, and writes each answer the user gives back into the activity's questionInfos list at the
 * same position. instantiateItem looks up the page's title and option container, sets a bracketed
 * type label, and then builds the answer controls by question type: a text box for type 3, a
 * 300-character edit field for type 4, and tappable CheckBox rows for all other types via
 * addCheckBox. Text watchers and check listeners update or replace the record in questionInfos as
 * the user types or taps, so that list always holds the latest answers. viewItems, dataItems and
 * questionInfos are all indexed by the same page position.
 */
package com.example.module_examdetail.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.module_examdetail.R;
import com.example.module_examdetail.activity.TrainAssessDetailActivity;
import com.example.module_examdetail.bean.AnSwerInfo;
import com.example.module_examdetail.bean.SaveQuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class TrainAssessSubmitAdapter extends PagerAdapter{
    /**
     * The owning activity is used both as the Context for new views and for direct access to its
     * public questionInfos list, where answers are stored.
     */
    TrainAssessDetailActivity mContext;
    /**
     * Holds the page view from the latest instantiateItem call; it is overwritten on every call,
     * so it always points at the most recently built page.
     */
    View convertView;
    List<View> viewItems;
    /**
     * Parallel to viewItems: the entry at index i describes the question shown on page i.
     */
    List<AnSwerInfo> dataItems;

    public TrainAssessSubmitAdapter(TrainAssessDetailActivity context, List<View> viewItems,List<AnSwerInfo> dataItems){
        this.mContext = context;
        this.viewItems = viewItems;
        this.dataItems = dataItems;
    }

    /**
     * Holds the two lookups that instantiateItem performs on each page view; it is a fresh local
     * object on every call and is not kept.
     */
    public class ViewHolder{
        TextView question;
        LinearLayout ll_exam_radioLayout;
    }

    @Override
    public int getCount() {
        // A null page list yields zero pages rather than an exception.
        return viewItems == null ? 0 : viewItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = new ViewHolder();
        convertView = viewItems.get(position);
        holder.question = convertView.findViewById(R.id.tv_exam_questiontitle);            //题目标题
        holder.ll_exam_radioLayout = convertView.findViewById(R.id.ll_exam_radioLayout);
        // Type codes pick the label: "1", "2" and "0" only set the text here and fall through to
        // the shared styling and checkbox code after the chain, while "3" and "4" return early.
        if (dataItems.get(position).getQuestionType().equals("1")){       //单选
            holder.question.setText("【单选题】" + "   " + dataItems.get(position).getQuestionName());
        }else if (dataItems.get(position).getQuestionType().equals("2")) {     //多选
            holder.question.setText("【多选题】" + "   " + dataItems.get(position).getQuestionName());
        }else if (dataItems.get(position).getQuestionType().equals("0")){     //判断题
            holder.question.setText("【判断题】" + "   " + dataItems.get(position).getQuestionName());
        }else if (dataItems.get(position).getQuestionType().equals("3")){     //意见题
            holder.question.setText("【意见题】" + "   " + dataItems.get(position).getQuestionName());
            // Every label used here, such as 【意见题】 or [填空题], is exactly five characters, so the
            // span over 0 to 5 colors only the label and not the question text.
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));     //蓝色字体
            SpannableStringBuilder builder1 = new SpannableStringBuilder(holder.question.getText().toString());
            builder1.setSpan(blueSpan,0,5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.question.setText(builder1);
            // The same inflated layout is reused for both text answer types; the opinion type
            // reveals its edit block, and the blank-filling type hides tv_content and adds its own
            // EditText.
            View questionView = View.inflate(mContext, R.layout.item_exam_fillblack,null);     //动态加载标题和答案选项
            RelativeLayout relativeLayout = questionView.findViewById(R.id.rl_exam_editlayout);
            relativeLayout.setVisibility(View.VISIBLE);
            TextView answer_contentnum = questionView.findViewById(R.id.answer_contentnum);
            answer_contentnum.setText("0/300");
            EditText answer_content = questionView.findViewById(R.id.answer_content);
            answer_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter counts characters, for example "12/300" after twelve typed
                    // characters.
                    answer_contentnum.setText(s.toString().length() + "/" + 300);
                    // In the choice branch below, the fourth constructor argument receives the
                    // flag and the fifth the title. Here, then, the typed text goes into the fifth
                    // slot with an empty fourth, and a record whose select part is still empty is
                    // rebuilt on every change.
                    if(mContext.questionInfos.get(position).getQuestionSelect().equals("")){
                        SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),       //把填空的答案全部传入
                                dataItems.get(position).getQuestionType(),
                                dataItems.get(position).getQuestionName(),
                                "",answer_content.getText().toString());
                        mContext.questionInfos.set(position,saveQuestionInfo);
                    }else{
                        mContext.questionInfos.get(position).setQuestionSelect(answer_content.getText().toString());        //把填空的答案全部传入
                    }
                }
            });
            holder.ll_exam_radioLayout.addView(questionView);
            container.addView(viewItems.get(position));                  //一定要在return之前添加到Container
            return viewItems.get(position);
        }else if (dataItems.get(position).getQuestionType().equals("4")) {     //填空题
            List<String> emjiarr = new ArrayList<>();
            // Each "[@]" marks one blank. The answer box below is not capped by this count: a
            // blank takes a word, not one character, so the box takes up to 300 characters like
            // the opinion box.
            int con = ExamSubmitAdapter.countStr(dataItems.get(position).getQuestionName(), "[@]");
            // Each blank marker in the title is shown as a square symbol, while questionInfos
            // keeps the unmodified question name.
            String title = dataItems.get(position).getQuestionName().replace("[@]", ExamSubmitAdapter.getEmojiStringByUnicode(0x2b1c));
            holder.question.setText("[填空题]" + "   " + title);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));     //蓝色字体
            SpannableStringBuilder builder1 = new SpannableStringBuilder(holder.question.getText().toString());
            builder1.setSpan(blueSpan,0,5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.question.setText(builder1);
            View questionView = View.inflate(mContext, R.layout.item_exam_fillblack,null);     //动态加载标题和答案选项
            TextView tv_content = questionView.findViewById(R.id.tv_content);
            tv_content.setVisibility(View.GONE);
            holder.ll_exam_radioLayout.addView(questionView);
            // The edit field gets the same margins as the checkbox rows built in addCheckBox, so
            // both answer styles line up.
            LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 30, 10, 0);
            EditText answer_content = new EditText(mContext);     //动态添加编辑框
            answer_content.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.edit_shape));
            answer_content.setHint("在此输入");
            answer_content.setTextSize(16);
            answer_content.setLayoutParams(layoutParams);
            answer_content.setGravity(4);
            answer_content.setPadding(10, 20, 10, 20);
            //设置最大输入内容
            InputFilter filterLength = new InputFilter.LengthFilter(300);
            answer_content.setFilters(new InputFilter[]{filterLength});
            // The key handling is shared with ExamSubmitAdapter, which receives the activity as
            // its context.
            answer_content.setOnKeyListener(ExamSubmitAdapter.onKey(mContext));

            //检测editText的输入
            answer_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filtering runs on every change. setText re-enters this watcher, and the
                    // equality check ends that loop once the filter leaves the text unchanged;
                    // moving the cursor to the end keeps typing from jumping to the start.
                    String edit = answer_content.getText().toString();
                    String str = ExamSubmitAdapter.stringFilter(edit);
                    if (!edit.equals(str)) {
                        answer_content.setText(str);
                        answer_content.setSelection(str.length()); //设置光标在最后
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Unlike the opinion box, this branch tests and updates the content part, so
                    // the typed text always ends up in questionContent.
                    if(mContext.questionInfos.get(position).getQuestionContent().equals("")){
                        SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),       //把填空的答案全部传入
                                dataItems.get(position).getQuestionType(),
                                dataItems.get(position).getQuestionName(),
                                "",answer_content.getText().toString());
                        mContext.questionInfos.set(position,saveQuestionInfo);
                    }else{
                        mContext.questionInfos.get(position).setQuestionContent(answer_content.getText().toString());        //把填空的答案全部传入
                    }
                }
            });
            holder.ll_exam_radioLayout.addView(answer_content);
            container.addView(viewItems.get(position));                  //一定要在return之前添加到Container
            return viewItems.get(position);
        }
        // Reached by types "1", "2", "0" and any other code. The label set earlier in the if chain
        // is colored here, after the chain.
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));     //蓝色字体
        SpannableStringBuilder builder1 = new SpannableStringBuilder(holder.question.getText().toString());
        builder1.setSpan(blueSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.question.setText(builder1);
        // Each row reads as padding, the option flag, a colon and then the option title, for
        // example "   A:  Red" for flag A and title Red.
        String[] answerItemArrs = new String[dataItems.get(position).getAnswerItemList().size()];
        for (int i = 0; i < dataItems.get(position).getAnswerItemList().size(); i++) {
            answerItemArrs[i] = "   " + dataItems.get(position).getAnswerItemList().get(i).getThemeItemFlag() + ":  " + dataItems.get(position).getAnswerItemList().get(i).getThemeItemTitle();
        }
        // The position is passed along so that the listeners can write into the matching
        // questionInfos entry.
        addCheckBox(holder.ll_exam_radioLayout, answerItemArrs, position);
        container.addView(viewItems.get(position));                  //一定要在return之前添加到Container
        return viewItems.get(position);
    }

    /**
     * Adds one CheckBox per option string to the given layout and attaches listeners by type: type
     * "2" allows many selections, and every other type keeps exactly one selected after the first
     * tap.
     */
    public void addCheckBox(LinearLayout linearLayout, String[] strings,int position) {
        LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 30, 10, 0);
        // The listeners capture this array so that a tap on one box can recolor and uncheck the
        // others.
        CheckBox newCB[] = new CheckBox[strings.length];
        for (int i = 0; i < strings.length; i++) {
            newCB[i] = new CheckBox(mContext);
            newCB[i].setText(strings[i]);
            newCB[i].setTextSize(16);
            newCB[i].setLayoutParams(layoutParams);
            // The check mark is hidden, so a selection is shown only through the text color set by
            // the listeners and the view_color background.
            newCB[i].setButtonDrawable(null);
            newCB[i].setTextColor(mContext.getResources().getColor(R.color.black));
            newCB[i].setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.view_color));
            // A click listener is used here instead of a checked-change listener because the
            // handler calls setChecked on the other boxes; with a click listener those calls do
            // not re-run this handler.
            if(!dataItems.get(position).getQuestionType().equals("2")){     //单选
                final int finalI = i;
                newCB[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是否选中了该checkbox
                        if (newCB[finalI].isChecked()) {
                            SaveQuestionInfo saveQuestionInfo;
                            // The first selection creates a full record with the option's flag and
                            // title. Later selections overwrite both fields in place, so only the
                            // most recent choice is kept.
                            if(mContext.questionInfos.get(position).getQuestionSelect().equals("")){
                                saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),
                                        dataItems.get(position).getQuestionType(),
                                        dataItems.get(position).getQuestionName(),
                                        dataItems.get(position).getAnswerItemList().get(finalI).getThemeItemFlag(),
                                        dataItems.get(position).getAnswerItemList().get(finalI).getThemeItemTitle());
                                mContext.questionInfos.set(position,saveQuestionInfo);
                            }else{
                                mContext.questionInfos.get(position).setQuestionSelect(dataItems.get(position).
                                        getAnswerItemList().get(finalI).getThemeItemFlag());
                                mContext.questionInfos.get(position).setQuestionContent(dataItems.get(position).
                                        getAnswerItemList().get(finalI).getThemeItemTitle());
                            }
                            // Enforces a single selection: with options A, B and C, tapping C
                            // checks and colors C and unchecks A and B.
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
                            // 总有一个要选中
                            newCB[finalI].setChecked(true);
                        }
                    }
                });
            }else{       //多选
                // Multiple choice stores the selected flags as one string, in the order they were
                // tapped.
                final int finalI = i;
                newCB[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SaveQuestionInfo saveQuestionInfo;
                        if(isChecked){
                            // The first checked option creates the record, with that option's
                            // title as its content. Later checks only append flags and leave the
                            // content unchanged.
                            if(mContext.questionInfos.get(position).getQuestionSelect().equals("")){
                                saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),
                                        dataItems.get(position).getQuestionType(),
                                        dataItems.get(position).getQuestionName(),
                                        dataItems.get(position).getAnswerItemList().get(finalI).getThemeItemFlag(),
                                        dataItems.get(position).getAnswerItemList().get(finalI).getThemeItemTitle());
                                mContext.questionInfos.set(position,saveQuestionInfo);
                            }else{
                                // Appends the flag: checking A and then C gives "AC", while
                                // checking C and then A gives "CA".
                                mContext.questionInfos.get(position).setQuestionSelect(mContext.questionInfos.get(position).getQuestionSelect() + dataItems.get(position).getAnswerItemList().get(finalI).getThemeItemFlag());
                            }
                            newCB[finalI].setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        }else{
                            // Unchecking removes the flag by string replacement, so unchecking A
                            // turns "AC" into "C". Every occurrence of that flag text is removed,
                            // including ones inside other flags.
                            mContext.questionInfos.get(position).setQuestionSelect(mContext.questionInfos.get(position).getQuestionSelect().replace(dataItems.get(position).getAnswerItemList().get(finalI).getThemeItemFlag(),""));
                            newCB[finalI].setTextColor(mContext.getResources().getColor(R.color.black));
                        }
                    }
                });
            }
            linearLayout.addView(newCB[i]);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. The page object stays in viewItems, and the controls already
        // added to it stay inside it, so a later instantiateItem for this position re-adds that
        // same view.
        container.removeView(viewItems.get(position));
    }



}
