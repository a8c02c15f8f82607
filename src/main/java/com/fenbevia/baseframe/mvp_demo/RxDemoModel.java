/*
 * Builds each demo request from RxService, applies the thread scheduling, and tags every result
 * with the caller's request id before subscribing the given observer, so one observer can serve
 * several requests and tell their results apart. Answers, a single file and a batch of files are
 * sent the same way.
 */
package com.fenbevia.baseframe.mvp_demo;

import com.fenbevia.baseframe.entity.QuestionEntity;
import com.fenbevia.baseframe.network.base.BaseModel;
import com.fenbevia.baseframe.network.base.BaseObserver;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RxDemoModel extends BaseModel {

    public static void getParse(final int id, final int userId, final BaseObserver observer) {
        createService(RxService.class).getParhse(userId)
                .compose(addThreadScheduler())
                .compose(addId(id))
                .subscribe(observer);
    }

    public static void postAnswer(int id, int questionId, String des, BaseObserver observer) {
        // Only the answer text and question id vary; the other two constructor arguments are
        // fixed.
        QuestionEntity entity = new QuestionEntity(des, questionId, "", 127);

        createService(RxService.class).postAnswer(entity)
                .compose(addThreadScheduler())
                .compose(addId(id))
                .subscribe(observer);
    }

    /**
     * 上传单张图片
     */
    public static void uploadFile(int id,File f,BaseObserver observer) {
        // The part is sent with the wildcard content type whatever the file holds.
        RequestBody body = RequestBody.create(MediaType.parse("*/*"), f);
        //提交的图片字段key要和服务器对应起来，我们这里是 file
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", f.getName(), body);

        createService(RxService.class).uploadPic(part)
                .compose(addThreadScheduler())
                .compose(addId(id))
                .subscribe(observer);
    }

    /**
     * 上传多张图片
     */
    public static void upLoadMultiFile(int id, List<File> list, BaseObserver observer) {

        Map<String,RequestBody> params = new HashMap<>(list.size());

        // Each key ends the part name early and adds a filename attribute, so for photo.jpg
        // Retrofit's Content-Disposition reads name="file"; filename="photo.jpg". Two files with
        // the same name give the same key, and the later one replaces the earlier.
        for (File file : list) {
            RequestBody body = RequestBody.create(MediaType.parse("*/*"), file);
            //提交的图片字段key要和服务器对应起来，我们这里是 file
            params.put("file\"; filename=\"" + file.getName(), body);
        }

        createService(RxService.class).multiUploadPic(params)
                .compose(addThreadScheduler())
                .compose(addId(id))
                .subscribe(observer);

    }

}
