/*
 * Connects a thumbs-up view to ThumbsUpSource. The presenter registers itself with the view on
 * construction, sends each create or cancel request to the source, and forwards the outcome back
 * to the view.
 */
package com.example.module_video.presenter;

import com.example.module_video.contract.ThumbsUpContract;
import com.example.module_video.listener.ThumbsUpInterface;
import com.example.module_video.source.ThumbsUpSource;

public class ThumbsUpPresenter implements ThumbsUpContract.Presenter {

    private ThumbsUpContract.View mView ;
    private ThumbsUpInterface source;//数据源接口

    public ThumbsUpPresenter(ThumbsUpContract.View mView) {
         this.mView = mView;
         // This runs before source is assigned, so the view must not start a request from inside
         // setPresenter.
         mView.setPresenter(this);
        source = new ThumbsUpSource();
    }

    @Override
    public void start() {

    }

    @Override
    public void getThumbsUpCreat( final String MainId, final String Type, final String Remark , final String  clickType) {
        source.getThumbsUpCreat(MainId, Type, Remark, new ThumbsUpInterface.ThumbsUpCreatBack() {
            @Override
            public void onSuccess() {
                // clickType is never sent to the source; it is only passed back to the view when
                // the request succeeds.
                mView.onSuccessCreat( clickType);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Error code and message are forwarded unchanged, and create and cancel failures
                // share the same view method.
                mView.onError(errorCode, message);
            }

        });
    }

    @Override
    public void getThumbsUpCancle(  String MainId,   String Type,   String Remark ,  String clickType) {

        source.getThumbsUpCancle(MainId, Type, Remark, new ThumbsUpInterface.ThumbsUpCancleBack() {
            @Override
            public void onSuccess() {
                mView.onSuccessCancle( clickType);
            }

            @Override
            public void onError(int errorCode, String message) {
                mView.onError(errorCode, message);
            }
        });
    }
}
