/*
 * Builds survey question pages for a view pager. Each position pairs a ready-made page view from
 * viewItems with the question at the same index in dataItems, and instantiateItem fills that
 * page's title and answer widgets according to the question type. Single, More, Judge and any
 * unrecognised type get a column of tappable CheckBoxes through addCheckBox. Text questions get
 * one text box with a character counter, and Blanks questions get one input per blank. Each
 * listener writes the answer back into the activity's questionInfos list at the same position, so
 * that list must already hold an entry whose select and content values are non-null for every page
 * before the user edits anything.
 */
package com.example.module_examdetail.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.module.common.utils.ToastUtils;
import com.example.module_examdetail.R;
import com.example.module_examdetail.activity.SurveyDetailActivity;
import com.example.module_examdetail.bean.AnSurveySwerInfo;
import com.example.module_examdetail.bean.SaveQuestionInfo;
import com.example.module_examdetail.bean.SurveyQuestionsItems;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SurveySubmitAdapter extends PagerAdapter {

    /**
     * Page views, one per question. Their count is the page count, so dataItems and the activity's
     * questionInfos must have at least as many entries.
     */
    List<View> viewItems;
    List<AnSurveySwerInfo> dataItems;
    /**
     * The hosting activity. It is used both as the Context for building widgets and as the owner
     * of the questionInfos answer list that the listeners here read and write.
     */
    SurveyDetailActivity mContext;
    /**
     * Overwritten on each instantiateItem call, so it only refers to the page most recently built.
     */
    View convertView;

    public SurveySubmitAdapter(SurveyDetailActivity mContext, List<View> viewItems, List<AnSurveySwerInfo> dataItems) {
        this.mContext = mContext;
        this.viewItems = viewItems;
        this.dataItems = dataItems;
    }

    @Override
    public int getCount() {
        // A null list yields an empty pager instead of an exception.
        if (viewItems == null) {
            return 0;
        }
        return viewItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    /**
     * @desc 动态移除的指定view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from viewItems rather than using object; both are the same view
        // because instantiateItem returns viewItems.get(position).
        container.removeView(viewItems.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        ViewHolder holder = new ViewHolder();

        convertView = viewItems.get(position);

        // Both lookups run on the page's own view, so each page layout must contain these two ids.
        holder.question = convertView.findViewById(R.id.tv_exam_questiontitle);
        holder.ll_exam_radioLayout = convertView.findViewById(R.id.ll_exam_radioLayout);

        Log.e("sx","调研="+dataItems.get(position).getQuestionType());


        // Each title prefix chosen here is five characters long: two full-width brackets around
        // three characters. The span over 0..5 further down relies on that to colour just the tag.
        // Both "0" and "Judge" map to the same label.
        if (dataItems.get(position).getQuestionType().equals("Single")) {
            holder.question.setText("【单选题】   " + dataItems.get(position).getQuestionName());
        } else if (dataItems.get(position).getQuestionType().equals("More")) {
            holder.question.setText("【多选题】   " + dataItems.get(position).getQuestionName());
        } else if (dataItems.get(position).getQuestionType().equals("0") || dataItems.get(position).getQuestionType().equals("Judge")) {
            holder.question.setText("【判断题】   " + dataItems.get(position).getQuestionName());
        } else if (dataItems.get(position).getQuestionType().equals("Text")) {
            holder.question.setText("【意见题】   " + dataItems.get(position).getQuestionName());

            ForegroundColorSpan blueSpan =
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
            SpannableStringBuilder builder1 = new SpannableStringBuilder(holder.question.getText().toString());
            // Colours only the five-character tag with the primary colour; the span is built over
            // a plain-text copy of the title just set.
            builder1.setSpan(blueSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.question.setText(builder1);


            // Inflates the shared fill-in layout and shows its edit area, which holds the counter
            // and text box used below.
            View questionView = View.inflate(mContext, R.layout.item_exam_fillblack, null);
            RelativeLayout rl_exam_editlayout = questionView.findViewById(R.id.rl_exam_editlayout);
            rl_exam_editlayout.setVisibility(View.VISIBLE);
            final TextView answer_contentnum = questionView.findViewById(R.id.answer_contentnum);
            // The counter starts at 0/300, and afterTextChanged rewrites it with the current
            // length, for example 12/300 after twelve characters.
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

                    // While the stored entry's select value is empty, each edit replaces the whole
                    // entry with a new SaveQuestionInfo whose last argument is the full text. Only
                    // once that value is non-empty is the text written through setQuestionSelect
                    // instead.
                    if (mContext.questionInfos.get(position).getQuestionSelect().equals("")) {
                        SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),
                                dataItems.get(position).getQuestionType(), dataItems.get(position).getQuestionName(), "", answer_content.getText().toString());
                        mContext.questionInfos.set(position, saveQuestionInfo);
                    } else {
                        mContext.questionInfos.get(position).setQuestionSelect(answer_content.getText().toString());
                    }
                }
            });

            // The text box goes into the page's answer container, then the page goes into the
            // pager. The early return keeps the checkbox path below from running.
            holder.ll_exam_radioLayout.addView(questionView);

            container.addView(viewItems.get(position));
            return viewItems.get(position);

        } else if(dataItems.get(position).getQuestionType().equals("4") || dataItems.get(position).getQuestionType().equals("Blanks")){
            // Per-blank answer slots shared by every blank input on this page. The first edit
            // fills it, and its elements are joined to form the stored answer.
            final List<String> answerlist = new ArrayList<>();
            // The value ExamSubmitAdapter.countStr returns for the marker later becomes the
            // maximum length of the hidden combined field.
            int con = ExamSubmitAdapter.countStr(dataItems.get(position).getQuestionName(), "[@]");
            // String.replace is literal, so each "[@]" marker in the displayed title becomes the
            // string the helper builds from that code point.
            String title = dataItems.get(position).getQuestionName().replace("[@]", ExamSubmitAdapter.getEmojiStringByUnicode(11036));
            holder.question.setText("[填空题]   " + title);

            ForegroundColorSpan blueSpan =
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
            SpannableStringBuilder builder1 = new SpannableStringBuilder(holder.question.getText().toString());
            builder1.setSpan(blueSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.question.setText(builder1);
            View questionView = View.inflate(mContext, R.layout.item_exam_fillblack, null);
            TextView tv_content = questionView.findViewById(R.id.tv_content);
            // The layout's own content text view is hidden, because the answer inputs are added in
            // code below.
            tv_content.setVisibility(View.GONE);
            holder.ll_exam_radioLayout.addView(questionView);

            // One params object, with margins in pixels, is reused for every input on this page.
            LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 30, 10, 0);
            final EditText answer_content = new EditText(mContext);
            answer_content.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.edit_shape));
            answer_content.setHint("在此输入");
            answer_content.setTextSize(16);
            answer_content.setLayoutParams(layoutParams);
            answer_content.setGravity(4);
            answer_content.setPadding(10, 20, 10, 20);
            // 设置editText可编辑的长度
            answer_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(con)});
            answer_content.setOnKeyListener(ExamSubmitAdapter.onKey(mContext));
            // 设置EditText有文字变化的时候的响应事件
            answer_content.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs the current text through ExamSubmitAdapter.stringFilter. If the result
                    // differs, the field is rewritten with it and the cursor moved to the end so
                    // typing continues after the last character.
                    String edit = answer_content.getText().toString();
                    String str = ExamSubmitAdapter.stringFilter(edit);
                    if (!edit.equals(str)) {
                        answer_content.setText(str);// 设置EditText的内容为过滤后的
                        answer_content.setSelection(str.length());// 设置光标移动最后位置
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {


                    // Saves the hidden field's text as the question content. The entry is replaced
                    // while its content is still empty and updated in place afterwards.
                    if (mContext.questionInfos.get(position).getQuestionContent().equals("")) {
                        SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),
                                dataItems.get(position).getQuestionType(), dataItems.get(position).getQuestionName(), "", answer_content.getText().toString());
                        mContext.questionInfos.set(position, saveQuestionInfo);
                    } else {
                        mContext.questionInfos.get(position).setQuestionContent(answer_content.getText().toString());
                    }

                }
            });

            // 每个空各有下面的一个输入框，答案由它们拼成；这一个不显示，免得多出一个框覆盖拼好的答案
            answer_content.setVisibility(View.GONE);
            holder.ll_exam_radioLayout.addView(answer_content);

            // split takes a regular expression, and "[@]" is a character class matching a single
            // '@', so the loop count is the number of '@' characters. For "A[@]B[@]C" the pieces
            // are "A[", "]B[" and "]C", giving two inputs. Each marker ends in "]", so no trailing
            // empty piece is dropped.
            for (int i = 0; i < dataItems.get(position).getQuestionName().split("[@]").length - 1; i++) {
                final EditText answer_content2 = new EditText(mContext);
                answer_content2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.edit_shape));
                answer_content2.setHint("在此输入");
                answer_content2.setTextSize(16);
                answer_content2.setLayoutParams(layoutParams);
                answer_content2.setGravity(4);
                answer_content2.setPadding(10, 20, 10, 20);

                // Captured copy of the loop index; it names the answerlist slot this input owns.
                final int finalI = i;
                // 设置EditText有文字变化的时候的响应事件
                answer_content2.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Empty stored content means this is the first edit, or every earlier text
                        // was cleared. answerlist is then padded to one slot per blank, each
                        // holding the separator "♩" except the last, which holds an empty string.
                        if (mContext.questionInfos.get(position).getQuestionContent().equals("")) {


                            int ansnumber = dataItems.get(position).getQuestionName().split("[@]").length - 1;
                            for (int j = answerlist.size(); j < ansnumber; j++) {
                                if (j + 1 == ansnumber) {
                                    answerlist.add("");
                                } else {
                                    answerlist.add("♩");
                                }
                            }


                            // Example with two blanks: typing "x" in the first input pads the list
                            // to ["♩", ""], sets slot 0 to "x♩" and stores "x♩". Typing "y" in the
                            // second then takes the else path, sets slot 1 to "y" and stores
                            // "x♩y". Blank answers are joined with "♩", with no separator after
                            // the last.
                            answerlist.set(finalI, answer_content2.getText().toString() + (finalI + 1 == ansnumber ? "" : "♩"));
                            StringBuilder sb = new StringBuilder();
                            for (String ele : answerlist) {
                                sb.append(ele);
                            }
                            SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),
                                    dataItems.get(position).getQuestionType(), dataItems.get(position).getQuestionName(), "", sb.toString());
                            mContext.questionInfos.set(position, saveQuestionInfo);
                        } else {
                            // This path never pads answerlist. It expects the first-edit padding
                            // above to have already sized the list to the blank count, and it
                            // treats the final slot as the last blank, which gets no trailing
                            // separator.
                            if (finalI + 1 == answerlist.size()) {
                                answerlist.set(finalI, answer_content2.getText().toString());
                            } else {
                                answerlist.set(finalI, answer_content2.getText().toString() + "♩");
                            }

                            StringBuilder sb = new StringBuilder();
                            for (String ele : answerlist) {
                                sb.append(ele);
                            }
                            mContext.questionInfos.get(position).setQuestionContent(sb.toString());
                        }

                    }
                });

                holder.ll_exam_radioLayout.addView(answer_content2);
            }

            // Adds the page to the pager and returns early, skipping the checkbox path.
            container.addView(viewItems.get(position));
            return viewItems.get(position);
        }

        // Reached by Single, More, Judge and any unrecognised type. For an unrecognised type no
        // title was set above, so the span covers whatever text the layout already holds.
        ForegroundColorSpan blueSpan =
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
        SpannableStringBuilder builder1 = new SpannableStringBuilder(holder.question.getText().toString());
        builder1.setSpan(blueSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.question.setText(builder1);
        //循环取出答案选项
        List<SurveyQuestionsItems> answerItemList = dataItems.get(position).getAnswerItemList();
        String[] answerItemArrs = new String[answerItemList.size()];
        for (int i = 0; i < answerItemList.size(); i++) {
            // Each option reads as padding, its flag, a colon and its name, e.g. "   A:  Yes".
            answerItemArrs[i] = "   " + answerItemList.get(i).getItemFlag() + ":  " + answerItemList.get(i).getName();
        }

        addCheckBox(holder.ll_exam_radioLayout, answerItemArrs, position, answerItemList);

        container.addView(viewItems.get(position));
        return viewItems.get(position);
    }


    /**
     * 适配答案选项
     * */
    public void addCheckBox(final LinearLayout linearLayout, final String[] strings, final int position, final List<SurveyQuestionsItems> answerItemList) {
        final LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 30, 10, 0);
        // Kept in an array so each box's listener can reach its siblings when enforcing a single
        // choice.
        final CheckBox[] newCB = new CheckBox[strings.length];

        for (int i = 0; i < strings.length; i++) {
            newCB[i] = new CheckBox(mContext);
            newCB[i].setText(strings[i]);
            newCB[i].setTextSize(16);
            newCB[i].setLayoutParams(layoutParams);

            // Removing the button drawable hides the check mark. The selected state shows only
            // through the text colour the listeners set and the view_color background.
            newCB[i].setButtonDrawable(null);
            newCB[i].setTextColor(mContext.getResources().getColor(R.color.black));
            newCB[i].setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.view_color));

            // Every type except More behaves as single choice: clicking a box selects it and
            // clears the rest.
            if (!dataItems.get(position).getQuestionType().equals("More")) {
                final int finalI = i;
                newCB[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The click has already toggled the box. If it is now checked, its flag is
                        // stored as the whole select value, and only this box stays checked and
                        // coloured.
                        if (newCB[finalI].isChecked() == true) {
                            if (mContext.questionInfos.get(position).getQuestionSelect().equals("")) {
                                SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),
                                        dataItems.get(position).getQuestionType(), dataItems.get(position).getQuestionName(), answerItemList.get(finalI).getItemFlag());
                                mContext.questionInfos.set(position, saveQuestionInfo);
                            } else {
                                mContext.questionInfos.get(position).setQuestionSelect(answerItemList.get(finalI).getItemFlag());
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
                            // Clicking the already selected box unchecked it, so it is checked
                            // again. A single-choice answer can be changed but not cleared.
                            newCB[finalI].setChecked(true);
                        }
                    }
                });
            } else {
                final int finalI = i;
                // For More, every toggle edits a string of concatenated flags: checking appends
                // the flag and unchecking removes it. So checking C then A stores "CA", and
                // unchecking C leaves "A".
                newCB[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked == true) {
                            // When nothing is stored yet, the entry is replaced with a new one
                            // holding just this flag.
                            if (mContext.questionInfos.get(position).getQuestionSelect().equals("")) {
                                SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(position).getQuestionId(),
                                        dataItems.get(position).getQuestionType(), dataItems.get(position).getQuestionName(), answerItemList.get(finalI).getItemFlag());
                                mContext.questionInfos.set(position, saveQuestionInfo);
                            } else {
                                mContext.questionInfos.get(position).setQuestionSelect(
                                        mContext.questionInfos.get(position).getQuestionSelect() + answerItemList.get(finalI).getItemFlag());
                            }

                            newCB[finalI].setTextColor(mContext.getResources().getColor(R.color.colorPrimary));

                        } else {
                            // replace removes every occurrence of the flag text from the stored
                            // string.
                            mContext.questionInfos.get(position).setQuestionSelect(
                                    mContext.questionInfos.get(position).getQuestionSelect().replace(answerItemList.get(finalI).getItemFlag(), ""));
                            newCB[finalI].setTextColor(mContext.getResources().getColor(R.color.black));
                        }

                    }
                });
            }
            linearLayout.addView(newCB[i]);
        }

    }

    /**
     * 缓存view
     */
    public class ViewHolder {
        /**
         * A fresh holder is built on every instantiateItem call and dropped when it returns. It
         * only carries the title view and answer container of the page being built.
         */
        TextView question;
        LinearLayout ll_exam_radioLayout;
    }

}
