/*
 * Collects the exam module's request endpoint strings and the two exam type values. Every endpoint
 * shares one host and path prefix and ends in a question mark, so callers append query parameters
 * straight after it.
 */
package com.example.module.exam;

public interface Constants {

    String GET_EXAM_TYPE = "https://www.training-portal.example/api/apptraining/GetExamType?";
    String GET_MY_EXAM_LIST = "https://www.training-portal.example/api/apptraining/GetMyExamList?";
    String GET_EXAM_LIST = "https://www.training-portal.example/api/apptraining/GetExamList?";
    String GET_CLASS_EXAM_LIST = "https://www.training-portal.example/api/apptraining/GetClassExamList?";
    String GET_CLASS_ASSESS_LIST = "https://www.training-portal.example/api/apptraining/GetClassAssessList?";
    String GET_EXAM_PRACTICE_LIST = "https://www.training-portal.example/api/apptraining/GetExamPracticeList?";
    String GET_SURVEY_LIST = "https://www.training-portal.example/api/apptraining/GetSurveyList?";
    String EXAM_TYPE_FORMAL = "formal";
    String EXAM_TYPE_PRACTICE = "practice";
}
