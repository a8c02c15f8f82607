/*
 * Presenter for the demo screen that also acts as its own network observer: each request it starts
 * passes this object along with a numeric id, and onSuccess switches on that id to route the
 * result to the view. Failures of any request reach onError and are shown through postAnswerFail.
 */
package com.fenbevia.baseframe.mvp_demo;

import android.text.TextUtils;
import android.util.Log;

import com.fenbevia.baseframe.network.base.BaseObserver;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class RxPresenter extends BaseObserver implements DemoContract.Presenter {
    private DemoContract.View mView;

    /**
     * Request ids carried back in each result; the upload demos use 4 and 5 in the same way.
     */
    public static final int GET_DATA = 1;
    public static final int POST_ANSWER = 2;

    public RxPresenter(DemoContract.View view) {
        mView = view;
    }

    public void getData() {
        int userId = 834;
        RxDemoModel.getParse(GET_DATA, userId, this);
    }

    @Override
    public void initView() {
        getData();
    }

    @Override
    public void postAnswer(String answer) {

        if (TextUtils.isEmpty(answer)) {
            mView.postAnswerFail("答案为空");
        } else {
            // The request is subscribed before the view is told it began; results arrive through
            // onSuccess or onError on this object.
            RxDemoModel.postAnswer(POST_ANSWER, 834, answer, this);
            mView.postAnswerBegin();
        }

    }

    @Override
    protected void onSuccess(int id, Object object) {
        String data;
        switch (id) {
            case GET_DATA: {
                // The cast holds because every RxService call declares a String body; another type
                // would throw here.
                data = (String) object;
                mView.notifyUpdateView(data);
                Log.d("TAG", "onSuccess: " + data);
            }
            break;
            case POST_ANSWER: {
                data = (String) object;
                Log.d("TAG", "onSuccess: " + data);
                mView.postAnswerSuccess();
            }
            break;

            // Upload results are only logged and never reach the view.
            case 4:
            case 5: {
                data = (String) object;
                Log.d("TAG", "onSuccess: " + data);
            }break;

            default:
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Any failure, timeouts and HTTP errors included, ends the view's loading state.
        mView.postAnswerFail(e.getMessage());
    }

    private void uploadSinglePicDemo() {
        File picFile = new File("/storage/emulated/0/tencent/MicroMsg/WeiXin/mmexport1500738370355.jpg");
        RxDemoModel.uploadFile(4,picFile,this);
    }

    private void uploadMultiPicDemo() {
        List<File> fileList = new LinkedList<>();
        File file1 = new File("/storage/emulated/0/tencent/MicroMsg/WeiXin/mmexport1500738370355.jpg");
        File file2 = new File("/storage/emulated/0/tencent/MicroMsg/WeiXin/mmexport1487235730132.jpg");
        fileList.add(file1);
        fileList.add(file2);
        RxDemoModel.upLoadMultiFile(5,fileList,this);
    }
}
