/*
 * Pairs the demo view and presenter: the presenter starts loading and posts answers, and the view
 * renders data and reports the begin, success and failure of a post.
 */
package com.fenbevia.baseframe.mvp_demo;

import com.fenbevia.baseframe.activity.BasePresenter;
import com.fenbevia.baseframe.activity.BaseView;

public interface DemoContract {

    interface View extends BaseView {

        void notifyUpdateView(Object data);

        void postAnswerBegin();

        void postAnswerSuccess();

        void postAnswerFail(String msg);

    }

    interface Presenter extends BasePresenter {

        void initView();

        void postAnswer(String answer);

    }
}
