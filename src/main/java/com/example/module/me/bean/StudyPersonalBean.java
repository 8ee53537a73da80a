/*
 * Holds one person's study summary: identity, counts and totals for courses, exams and training,
 * plus three lists of entries. Each list holds its own nested type, and all three nested types
 * answer the shared name, credit and property reads, so one loop can show entries from any list.
 * Every value is stored as handed in; no total, count or average is worked out here.
 */
package com.example.module.me.bean;

import java.util.List;

public class StudyPersonalBean {

    /**
     * Field names mix capital and lower-case starts while the accessors use one style, so code
     * that binds by field name sees the field spelling, such as UserId, not userId.
     */
    private int UserId;
    private String Account;
    private String Name;
    private String Department;
    private String GroupName;
    private String UserBatch;
    private int studyCount;
    private int StudyFinishCount;
    /**
     * Stored apart from studyCount and StudyFinishCount, and nothing keeps the three in step: with
     * 5 studied and 3 finished, this still holds whatever value the caller last set.
     */
    private int UnFinishCount;
    /**
     * Unlike the other credit totals this is text, so readers must parse it and handle null before
     * doing arithmetic.
     */
    private String StudyCreditSum;
    private int examFinishCount;
    /**
     * These score and credit totals may have a fraction, as their getters return double.
     */
    private double examScoreSum;
    /**
     * Not computed from examScoreSum and examFinishCount; a sum of 170 over 2 exams gives 85 here
     * only if the caller sets 85.
     */
    private double ExamScoreAvg;
    private double examCreditSum;
    private int TrainingCount;
    private int trainingFinishCount;
    private double TrainingCreditSum;

    /**
     * Each list is null until its setter runs, and its getter hands back that same list object, so
     * adding to a returned list changes this bean.
     */
    private List<StudyCoursePModelBean> StudyCoursePModel;
    private List<ExamCreditPModelBean> ExamCreditPModel;
    private List<TrainCreditPModelBean> TrainCreditPModel;


    /**
     * This type has no setters and no constructor taking values, and the same holds for the other
     * two nested types, so their fields stay null or 0.0 unless filled by reflection.
     */
    public static class StudyCoursePModelBean implements BaseClassHourFileBean {

        private String CourseName;
        private double Credit;
        private String Status;

        @Override
        public String getName() {
            return CourseName;
        }

        @Override
        public double getCredit() {
            return Credit;
        }

        @Override
        public String getProperty() {
            // The shared property means something different per type: status text for courses, the
            // ExamSorce text for exams and the type for training entries.
            return Status;
        }
    }

    public static class ExamCreditPModelBean implements BaseClassHourFileBean {

        private String ExamName;
        private double Credit;
        private String ExamSorce;

        @Override
        public String getName() {
            return ExamName;
        }

        @Override
        public double getCredit() {
            return Credit;
        }

        @Override
        public String getProperty() {
            // Returned as unparsed text even when it holds a number, so callers needing a score
            // must convert it.
            return ExamSorce;
        }
    }

    public static class TrainCreditPModelBean implements BaseClassHourFileBean {

        private String TrainName;
        private double Credit;
        private String TrainType;

        @Override
        public String getName() {
            return TrainName;
        }

        @Override
        public double getCredit() {
            return Credit;
        }

        @Override
        public String getProperty() {
            return TrainType;
        }
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    /**
     * Returns this bean's own Name field; the outer class does not implement the shared interface,
     * so this getName is unrelated to the entries' getName.
     */
    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String Department) {
        this.Department = Department;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getUserBatch() {
        return UserBatch;
    }

    public void setUserBatch(String UserBatch) {
        this.UserBatch = UserBatch;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getStudyFinishCount() {
        return StudyFinishCount;
    }

    public void setStudyFinishCount(int StudyFinishCount) {
        this.StudyFinishCount = StudyFinishCount;
    }

    public int getUnFinishCount() {
        return UnFinishCount;
    }

    public void setUnFinishCount(int UnFinishCount) {
        this.UnFinishCount = UnFinishCount;
    }

    public String getStudyCreditSum() {
        return StudyCreditSum;
    }

    /**
     * Stores the text unchanged; no number format is checked.
     */
    public void setStudyCreditSum(String studyCreditSum) {
        StudyCreditSum = studyCreditSum;
    }

    public int getExamFinishCount() {
        return examFinishCount;
    }

    public void setExamFinishCount(int examFinishCount) {
        this.examFinishCount = examFinishCount;
    }

    public double getExamScoreSum() {
        return examScoreSum;
    }

    /**
     * Takes a double, so a caller holding 87.5 keeps the .5.
     */
    public void setExamScoreSum(double examScoreSum) {
        this.examScoreSum = examScoreSum;
    }

    public double getExamScoreAvg() {
        return ExamScoreAvg;
    }

    public void setExamScoreAvg(double ExamScoreAvg) {
        this.ExamScoreAvg = ExamScoreAvg;
    }

    public double getExamCreditSum() {
        return examCreditSum;
    }

    public void setExamCreditSum(double examCreditSum) {
        this.examCreditSum = examCreditSum;
    }

    public int getTrainingCount() {
        return TrainingCount;
    }

    public void setTrainingCount(int TrainingCount) {
        this.TrainingCount = TrainingCount;
    }

    public int getTrainingFinishCount() {
        return trainingFinishCount;
    }

    public void setTrainingFinishCount(int trainingFinishCount) {
        this.trainingFinishCount = trainingFinishCount;
    }

    public double getTrainingCreditSum() {
        return TrainingCreditSum;
    }

    public void setTrainingCreditSum(double TrainingCreditSum) {
        this.TrainingCreditSum = TrainingCreditSum;
    }

    public List<StudyCoursePModelBean> getStudyCoursePModel() {
        return StudyCoursePModel;
    }

    public void setStudyCoursePModel(List<StudyCoursePModelBean> StudyCoursePModel) {
        this.StudyCoursePModel = StudyCoursePModel;
    }

    public List<ExamCreditPModelBean> getExamCreditPModel() {
        return ExamCreditPModel;
    }

    public void setExamCreditPModel(List<ExamCreditPModelBean> ExamCreditPModel) {
        this.ExamCreditPModel = ExamCreditPModel;
    }

    public List<TrainCreditPModelBean> getTrainCreditPModel() {
        return TrainCreditPModel;
    }

    public void setTrainCreditPModel(List<TrainCreditPModelBean> TrainCreditPModel) {
        this.TrainCreditPModel = TrainCreditPModel;
    }
}
