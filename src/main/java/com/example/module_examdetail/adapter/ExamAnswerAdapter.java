/*
 * Builds the review pages of a finished exam for a ViewPager, one page per TypeQuestions entry,
 * inflated fresh in instantiateItem and detached in destroyItem. Each page shows the correct
 * answer next to the user's answer, the analysis text, and a title led by a bracketed type label
 * whose first five characters are tinted colorPrimary. Text and Blanks questions stop after the
 * title, and Blanks also adds a fill-in layout with its content view hidden. Single, More and
 * Judge questions list their options as CheckBoxes through addCheckBox, which gives each option
 * found in the correct answer the correct-style background.
 */
package com.example.module_examdetail.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.module_examdetail.R;
import com.example.module_examdetail.activity.ExamAnswerActivity;
import com.example.module_examdetail.bean.examresult.QuestionsItems;
import com.example.module_examdetail.bean.examresult.TypeQuestions;

import java.util.ArrayList;
import java.util.List;

public class ExamAnswerAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    ExamAnswerActivity mContext;
    /**
     * Holds the page most recently inflated; each instantiateItem call overwrites it, so it is
     * only meaningful inside that call.
     */
    View convertView;
    List<TypeQuestions> typeQuestionsList;
    /**
     * Set to the options of whichever page was instantiated last, not of the page currently shown.
     */
    List<QuestionsItems> questionsItemsList;

    public ExamAnswerAdapter(ExamAnswerActivity context, List<TypeQuestions> dataItems) {
        mContext = context;
         this.typeQuestionsList = dataItems;
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * Created per page and never stored as a view tag, so it only groups the lookups made within
     * one instantiateItem call.
     */
    public class ViewHolder {
        TextView question;
        TextView userAnswer;
        TextView tv_exam_describetitle;
        LinearLayout ll_exam_radioLayout;
    }



    @Override
    public int getCount() {
        return typeQuestionsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewHolder holder = new ViewHolder();
        // Inflated with no parent, so every return path below must add the view to the container
        // itself before returning it.
        convertView = layoutInflater.inflate(R.layout.viewpager_answer_item, null);
        holder.question = convertView.findViewById(R.id.tv_exam_questiontitle);
        holder.userAnswer = convertView.findViewById(R.id.tv_exam_userAnswer);
        holder.tv_exam_describetitle = convertView.findViewById(R.id.tv_exam_describetitle);
        holder.ll_exam_radioLayout = convertView.findViewById(R.id.ll_exam_radioLayout);
        // For example, answer "B" and user answer "AB" give two lines, 正确答案：B and 您的答案：AB.
        holder.userAnswer.setText("正确答案："+typeQuestionsList.get(position).getQuestion().getAnswer()+"\n"+"您的答案："+typeQuestionsList.get(position).getUserAnswer());
        holder.tv_exam_describetitle.setText("【答案解析】"+typeQuestionsList.get(position).getQuestion().getAnalysis());
        // Types are matched by exact string: Text and Blanks return early, while Single, More and
        // Judge fall through to the shared tinting and option list below.
        if (typeQuestionsList.get(position).getQuestion().getType().equals("Single")) {//单选
            holder.question.setText("【单选题】   " + typeQuestionsList.get(position).getQuestion().getName());
        } else if (typeQuestionsList.get(position).getQuestion().getType().equals("More")) {//多选
            holder.question.setText("【多选题】   " + typeQuestionsList.get(position).getQuestion().getName());
        } else if (typeQuestionsList.get(position).getQuestion().getType().equals("Judge")) {//判断
            holder.question.setText("【判断题】   " + typeQuestionsList.get(position).getQuestion().getName());
        } else if (typeQuestionsList.get(position).getQuestion().getType().equals("Text")) {//意见
            holder.question.setText("【意见题】   " + typeQuestionsList.get(position).getQuestion().getName());
            ForegroundColorSpan colorTitle = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
            SpannableStringBuilder ssbtitle = new SpannableStringBuilder(holder.question.getText().toString());
            // The range 0 to 5 covers exactly the five-character label 【意见题】.
            ssbtitle.setSpan(colorTitle, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.question.setText(ssbtitle);
            container.addView(convertView);
            return convertView;
        } else if (typeQuestionsList.get(position).getQuestion().getType().equals("Blanks")) {//填空题
            List<String> name = new ArrayList<>();
            // Each "[@]" placeholder is shown as " ▁ " so the blank positions stay visible in the
            // reviewed text.
            String questionNames = typeQuestionsList.get(position).getQuestion().getName().replace("[@]", " ▁ ");
            holder.question.setText("[填空题]   " + questionNames);
            ForegroundColorSpan colorTitle = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
            SpannableStringBuilder ssbtitle = new SpannableStringBuilder(holder.question.getText().toString());
            ssbtitle.setSpan(colorTitle, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.question.setText(ssbtitle);
            // The fill-in layout is added with its content view hidden, so review pages show no
            // answer box for blanks.
            View questionView = View.inflate(mContext, R.layout.item_exam_fillblack, null);
            TextView answer_contentnum = questionView.findViewById(R.id.tv_content);
            answer_contentnum.setVisibility(View.GONE);
            holder.ll_exam_radioLayout.addView(questionView);
            container.addView(convertView);
            return convertView;
        }
        // Reached only by Single, More and Judge questions; the span again covers the
        // five-character bracketed label.
        ForegroundColorSpan colorTitle = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
        SpannableStringBuilder ssbtitle = new SpannableStringBuilder(holder.question.getText().toString());
        ssbtitle.setSpan(colorTitle, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.question.setText(ssbtitle);

        questionsItemsList = typeQuestionsList.get(position).getQuestion().getQuestionsItems();
        String[] answerItemArrs = new String[questionsItemsList.size()];
        for (int i = 0; i < questionsItemsList.size(); i++) {
            // Options are formatted as three spaces, flag, ":  ", name, so "A" and "Red" give "
            // A:  Red". addCheckBox relies on this layout, reading the flag as the single
            // character at index 3.
            answerItemArrs[i] = "   " + questionsItemsList.get(i).getItemFlag() + ":  " + questionsItemsList.get(i).getName();
        }
        addCheckBox(holder.ll_exam_radioLayout, answerItemArrs, position);
        container.addView(convertView);
        return convertView;
    }

    /**
     * Creates one CheckBox per option string, all sharing one LayoutParams instance. The button
     * drawable is removed, so only the text and the background show the state. No listeners are
     * attached.
     */
    public void addCheckBox(LinearLayout linearLayout, String[] strings, final int position
    ) {
        LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15, 15, 15, 15);
        final CheckBox[] newCB = new CheckBox[strings.length];
        for (int i = 0; i < strings.length; i++) {
            newCB[i] = new CheckBox(mContext);
            newCB[i].setText(strings[i]);
            newCB[i].setTextSize(16.0f);
            newCB[i].setLayoutParams(layoutParams);
            newCB[i].setButtonDrawable(null);
            newCB[i].setTextColor(mContext.getResources().getColor(R.color.black));
            newCB[i].setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_unselect));
            if (typeQuestionsList.get(position).getQuestion().getType().equals("Single") || typeQuestionsList.get(position).getQuestion().getType().equals("Judge")) {//单选-判断
                // The option is highlighted only when its one-character flag equals the whole
                // answer string, so the answer must be exactly one flag here.
                if(strings[i].substring(3, 4).equals(typeQuestionsList.get(position).getQuestion().getAnswer())){
                    newCB[i].setTextColor(mContext.getResources().getColor(R.color.white));
                    newCB[i].setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_correct));
                }
            } else {//多选
                char[] chars= typeQuestionsList.get(position).getUserAnswer().toCharArray(); //不可用
                // The answer is read as a sequence of one-character flags. For answer "AC",
                // options A and C get checkbox_correct and white text, while B keeps the
                // unselected look.
                char[] charWithA= typeQuestionsList.get(position).getQuestion().getAnswer().toCharArray();//答案
                for (int m=0;m<charWithA.length;m++){
                    if( strings[i].substring(3, 4).equals(String.valueOf(charWithA[m]))){
                        newCB[i].setTextColor(mContext.getResources().getColor(R.color.white));
                        newCB[i].setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_correct));
                    }
                }
            }
            linearLayout.addView(newCB[i]);
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the same View that instantiateItem returned as the page key.
        container.removeView((View) object);
    }

}
