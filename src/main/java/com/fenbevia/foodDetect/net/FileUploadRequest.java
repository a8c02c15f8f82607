/*
 * Uploads an image as the "file" part. Instead of the file itself it sends a downsampled Bitmap
 * loaded from the path and compressed to bytes, named by a hash of the path.
 */
package com.fenbevia.foodDetect.net;

import android.graphics.Bitmap;

import com.fenbevia.foodDetect.bean.FileTask;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.util.BitmapUtil;
import com.fenbevia.foodDetect.util.Md5Util;

import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;

/**
 * 图片上传
 */

public class FileUploadRequest extends FileTaskRequest2 {


    public FileUploadRequest(String filePath, ProgressUpdateListener progress, ValueListener<? super FileTask> listener, StateListener errorListener) {
        super(filePath, progress, errorListener, listener);

    }

    @Override
    protected void fillParams(List<NameValueParams> params) {
        String path = getFilePath();
        path = path.replaceAll("file://", "");
        Bitmap temp = BitmapUtil.loadSampledBitmap(path);
        // A null bitmap aborts with a RuntimeException rather than sending an empty part.
        if (temp == null) {
            throw new RuntimeException("没有bitmap数据，可能因为内存不足导致");
        }
        byte[] data = BitmapUtil.compressToBytes(temp);
        String fileName = Md5Util.md5Upper(getFilePath()).concat(".jpg");
        ContentBody contentBody = new ByteArrayBody(data, fileName);
        params.add(new NameValueParams("file", contentBody));
    }

}
