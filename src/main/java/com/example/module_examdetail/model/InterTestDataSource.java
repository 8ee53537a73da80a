/*
 * Sends a test's answers as a JSON string and reports success, failure or error.
 */
package com.example.module_examdetail.model;

public interface InterTestDataSource {

    void submitTest(String json, SubmitTestCallback callback);

    interface SubmitTestCallback {
        void onSubmitTestSuccess();

        void onSubmitTestFailure(int type, String error);

        void onSubmitTestError(String error);
    }
}
