/*
 * Holds a single request parameter whose kind is fixed by the constructor used. A string value
 * gives TEXT_. A File gives FILE_, with the file name as value. A ContentBody gives INPUT_STREAM_
 * or BYTE_ARRAY_, with its file name as value. Each typed getter checks the stored type and throws
 * MessageException, naming the parameter, when the kind does not match.
 */
package com.fenbevia.foodDetect.bean;

import com.fenbevia.foodDetect.exception.MessageException;

import java.io.File;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * 请求参数: a header, a query or form text value, or a multipart file/body part. For a file or
 * body part the value is its file name.
 */
public class NameValueParams implements NameValuePair {
    private String name;
    private String value;
    private HttpParamType type;
    private File file;
    private ContentBody body;

    public NameValueParams(String name, String value) {
        this.name = name;
        this.value = value;
        this.type = HttpParamType.TEXT_;
    }

    public NameValueParams(String name, File file) {
        this.name = name;
        // A null file fails here with a NullPointerException.
        this.value = file.getName();
        this.file = file;
        this.type = HttpParamType.FILE_;
    }

    public NameValueParams(String name, ContentBody body) {
        this.name = name;
        this.value = body.getFilename();
        this.body = body;
        // Any ContentBody that is not an InputStreamBody is labelled BYTE_ARRAY_.
        this.type = body instanceof InputStreamBody ? HttpParamType.INPUT_STREAM_ : HttpParamType.BYTE_ARRAY_;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public HttpParamType getType() {
        return type;
    }

    public File getFile() throws MessageException {
        // For example, calling getFile on a parameter built from two strings throws "not a file
        // param : " followed by its name.
        if (type != HttpParamType.FILE_) {
            throw new MessageException("not a file param : " + name);
        }
        return file;
    }

    public ContentBody getByteArrayBody() throws MessageException {
        if (type != HttpParamType.BYTE_ARRAY_) {
            throw new MessageException("not a byte array param : " + name);
        }
        return body;
    }

    public InputStreamBody getInputStreamBody() throws MessageException {
        if (type != HttpParamType.INPUT_STREAM_) {
            throw new MessageException("not an input stream param : " + name);
        }
        // The cast holds because INPUT_STREAM_ is set only when body is an InputStreamBody.
        return (InputStreamBody) body;
    }
}
