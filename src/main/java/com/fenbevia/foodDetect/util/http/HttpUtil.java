/*
 * Sends HTTP requests through HttpURLConnection and returns each reply's status code and body
 * text: a JSON POST, a GET, a multipart POST, a PUT and a DELETE. Every public method follows the
 * same path. It builds and logs a URL, opens a connection via HttpConnectionFactory, and sets
 * timeouts, method and headers. It snapshots the headers for logging, writes any body, and reads
 * the status code. It then picks the body or error stream with getResponseStream, joins the lines
 * and passes everything to logResult. Non-2xx statuses are returned rather than thrown, while I/O
 * failures become RuntimeException with a message chosen by exception type. The only state the
 * methods share is the static Logger.enabled flag, which they read.
 */
package com.fenbevia.foodDetect.util.http;

import com.fenbevia.foodDetect.bean.GetResponse;
import com.fenbevia.foodDetect.bean.HttpResponse;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.exception.MessageException;
import com.fenbevia.foodDetect.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static methods and no fields, so calls are independent of one another apart from
 * reading Logger.enabled.
 */
public final class HttpUtil {

    /**
     * http post请求
     * @param url url
     * @param nameValueParams 请求头参数
     * @param content 请求body
     * @return responseCode result
     */
    public static HttpResponse post(String url,
                                    List<NameValueParams> nameValueParams,
                                    String content) throws RuntimeException {
        String requestUrl = url + content;
        Logger.info("http_post_url : ",requestUrl);

        try {
            // Timeouts, method and headers must all be set before getOutputStream connects,
            // because HttpURLConnection rejects request-property changes on a connected instance.
            HttpURLConnection connection = HttpConnectionFactory.openConnection(url);

            // 15 * 1000 is 15000 ms; a connect or read that runs past it raises
            // SocketTimeoutException, which the first catch below handles.
            connection.setReadTimeout(15 * 1000);
            connection.setConnectTimeout(15 * 1000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true); //设置是否向httpURLConnection输出，接口调用就需要设置 conn.setDoOutput(true) .
            connection.setRequestMethod("POST");//设置请求方式

            // 设置请求头参数
            if (null != nameValueParams && !nameValueParams.isEmpty()) {
                // addRequestProperty appends rather than replaces, so a caller header whose name
                // matches one of the defaults below ends up carrying both values; only
                // Cache-Control, set with setRequestProperty, replaces a caller value.
                for (NameValueParams nameValueParam : nameValueParams) {
                    connection.addRequestProperty(nameValueParam.getName(), nameValueParam.getValue());
                }
            }

            connection.addRequestProperty("Connection", "Keep-Alive");
            connection.addRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.addRequestProperty("User-Agent", "Mozilla/5.0(Linux;U;Android 4.4.2;en-us;Nexus 5) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
            connection.addRequestProperty("Content-Type", "application/json; charset=UTF-8");

            String headerStr = "";
            // getRequestProperties is read here, before getOutputStream connects, because it
            // throws IllegalStateException once the connection is connected; with logging off the
            // string stays empty and the map is never built.
            if (Logger.enabled) {
                headerStr = connection.getRequestProperties().toString();
            }

            //写 content
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            // The body is framed as CRLF, the UTF-8 content, then CRLF, so content "{}" sends 6
            // bytes. A null content passes the concatenation above but throws NullPointerException
            // here, and that exception is not caught below.
            outputStream.writeBytes("\r\n");
            outputStream.write(content.getBytes("UTF-8"));  //写参数内容
            outputStream.writeBytes("\r\n");
            outputStream.flush();
            // Closing the stream ends the request body; getResponseCode then completes the
            // exchange and blocks until the status line arrives or the read timeout expires.
            outputStream.close();

            int responseCode = connection.getResponseCode();
            // The variable holds the normal body for 2xx codes and the error body otherwise; see
            // getResponseStream.
            InputStream errorInputStream = getResponseStream(responseCode, connection);

            // A null stream, which happens when a non-2xx reply has no body, is swapped for an
            // empty one, so the result becomes "". The reader uses the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorInputStream == null ? new ByteArrayInputStream("".getBytes()) : errorInputStream));
            StringBuilder stringBuilder = new StringBuilder(30);
            String line;

            // readLine strips line terminators and the loop adds none back, so a reply "a\nb"
            // becomes "ab".
            while ((line = reader.readLine()) != null) {        // 循环每一行
                stringBuilder.append(line);     //将每一行添加到 stringBuilder
            }

            String result = stringBuilder.toString();
            // A non-2xx status is not an error here: a 404 still returns an HttpResponse carrying
            // code 404 and the error body.
            logResult("http_post_result： ", responseCode, result, requestUrl, headerStr);
            return new HttpResponse(requestUrl, result, responseCode);
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        }catch (IOException e){
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }

    /**
     * http get请求
     * @param url url
     * @param nameValueParams 请求头参数
     * @param getParams get参数
     * @return response
     */
    public static GetResponse get(String url,
                                  List<NameValueParams> nameValueParams,
                                  List<NameValueParams> getParams) throws RuntimeException {
        // Unlike post, the URL built from url and getParams is also the one opened below, so the
        // logged URL and the requested URL match.
        String requestUrl = HttpConnectionFactory.buildUrl(url, getParams, true);
        Logger.info("http_get_url : ", requestUrl);

        try{
            HttpURLConnection connection = HttpConnectionFactory.openConnection(requestUrl);
            connection.setReadTimeout(15 * 1000);
            connection.setConnectTimeout(15 * 1000);
            // This is the one method that allows caches, and since a GET sends no body, doOutput
            // is false.
            connection.setUseCaches(true);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setRequestMethod("GET");

            // 设置请求头参数
            if (null != nameValueParams && !nameValueParams.isEmpty()) {
                for (NameValueParams nameValueParam : nameValueParams) {
                    // setRequestProperty replaces any earlier value, so if the list repeats a
                    // header name the last value wins; GET adds none of the default headers that
                    // the other methods add.
                    connection.setRequestProperty(nameValueParam.getName(), nameValueParam.getValue());
                }
            }

            String headerStr = "";
            if (Logger.enabled) {
                headerStr = connection.getRequestProperties().toString();
            }

            // No output stream is opened, so this call is what connects, sends the request and
            // reads the status.
            int responseCode = connection.getResponseCode();
            InputStream errorInputStream = getResponseStream(responseCode, connection);

            BufferedReader reader = new BufferedReader(new InputStreamReader(errorInputStream == null ? new ByteArrayInputStream("".getBytes()) : errorInputStream));
            StringBuilder stringBuilder = new StringBuilder(30);
            String line;

            while ((line = reader.readLine()) != null) {        // 循环每一行
                stringBuilder.append(line);     //将每一行添加到 stringBuilder
            }

            String result = stringBuilder.toString();
            logResult("http_get_result： ", responseCode, result, requestUrl, headerStr);

            // The ETag comes from the response headers; getHeaderField returns null when the
            // server sends none.
            return new GetResponse(requestUrl, result, responseCode, connection.getHeaderField("ETag"));
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        }catch(IOException e){
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }

    /**
     * multipart上传的http请求
     * @param url 请求url
     * @param nameValueParams 请求头
     * @param content 请求body
     * @return response
     */
    public static HttpResponse postMultipart(String url,
                                             List<NameValueParams> nameValueParams,
                                             List<NameValueParams> content) {

        // The string built from url and the parts is used only for logging and for the returned
        // response; the connection opens the bare url.
        String requestUrl = HttpConnectionFactory.buildMultipartUrl(url, content);
        Logger.info("http_post_url : ", requestUrl);

        try {
            HttpURLConnection connection = HttpConnectionFactory.openConnection(url);
            // 60 * 1000 is 60000 ms, four times the 15000 ms used by the other methods.
            connection.setReadTimeout(60 * 1000);
            connection.setConnectTimeout(60 * 1000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true); //设置是否向httpURLConnection输出，接口调用就需要设置 conn.setDoOutput(true) .
            connection.setRequestMethod("POST");//设置请求方式

            // 设置请求头参数
            if (null != nameValueParams && !nameValueParams.isEmpty()) {
                for (NameValueParams nameValueParam : nameValueParams) {
                    connection.addRequestProperty(nameValueParam.getName(), nameValueParam.getValue());
                }
            }

            connection.addRequestProperty("Connection", "Keep-Alive");
            connection.addRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.addRequestProperty("User-Agent", "Mozilla/5.0(Linux;U;Android 4.4.2;en-us;Nexus 5) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

            // The Content-Type header and every delimiter written below must use this same value,
            // or the server cannot split the parts.
            String BOUNDARY = "***********************";//分割符
            String contentType = "multipart/form-data; boundary=" + BOUNDARY;
            connection.addRequestProperty("Content-Type", contentType);

            String headerStr = "";
            if (Logger.enabled) {
                headerStr = connection.getRequestProperties().toString();
            }

            //写 content
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

            // Each part is written as CRLF, "--", the boundary and CRLF, then its headers, a blank
            // line and its data; the next part's leading CRLF ends the previous data. With null or
            // empty content the body is only the closing delimiter.
            if (null != content && !content.isEmpty()) {
                for (NameValueParams contentParam : content) {
                    outputStream.writeBytes("\r\n--" + BOUNDARY + "\r\n");     //请求间分隔符

                    // The switch has no default, so a type outside these four cases writes the
                    // delimiter and nothing else.
                    switch (contentParam.getType()) {
                        case TEXT_:
                            outputStream.write(("Content-Disposition: form-data; name=\"" + contentParam.getName() + "\"\r\n").getBytes("UTF-8"));     //参数name
                            outputStream.write(("Content-Type: application/json; charset=UTF-8\r\n").getBytes("UTF-8"));     //参数类型
                            outputStream.write(("Content-Transfer-Encoding: 8bit\r\n\r\n").getBytes("UTF-8"));
                            // A TEXT_ part sends getValue() as UTF-8 under a JSON content type; a
                            // null value throws NullPointerException, which no catch here handles.
                            outputStream.write(contentParam.getValue().getBytes("UTF-8"));  //写参数内容
                            break;
                        case FILE_:
                            // The three binary cases put getName() into the name field and
                            // getValue() into filename, and differ only in where their bytes come
                            // from.
                            outputStream.write(("Content-Disposition: form-data; name=\"" + contentParam.getName() + "\"; filename=\"" + contentParam.getValue() + "\"\r\n").getBytes("UTF-8"));     //参数name
                            outputStream.write(("Content-Type: application/octet-stream\r\n").getBytes("UTF-8"));     //参数类型
                            outputStream.write(("Content-Transfer-Encoding: binary\r\n\r\n").getBytes("UTF-8"));
                            // The file is copied in 100 * 1024 = 102400-byte chunks. A missing
                            // file throws FileNotFoundException, an IOException, so it surfaces
                            // with the general network message.
                            FileInputStream iptStream = new FileInputStream(contentParam.getFile());
                            byte[] dataBuffers = new byte[100 * 1024];
                            int bytesReads;
                            while ((bytesReads = iptStream.read(dataBuffers)) != -1) {
                                outputStream.write(dataBuffers, 0, bytesReads);
                            }
                            iptStream.close();
                            break;
                        case BYTE_ARRAY_:
                            outputStream.write(("Content-Disposition: form-data; name=\"" + contentParam.getName() + "\"; filename=\"" + contentParam.getValue() + "\"\r\n").getBytes("UTF-8"));     //参数name
                            outputStream.write(("Content-Type: application/octet-stream\r\n").getBytes("UTF-8"));     //参数类型
                            outputStream.write(("Content-Transfer-Encoding: binary\r\n\r\n").getBytes("UTF-8"));
                            // The byte-array body writes itself straight into the request stream.
                            contentParam.getByteArrayBody().writeTo(outputStream);
                            break;
                        case INPUT_STREAM_:
                            outputStream.write(("Content-Disposition: form-data; name=\"" + contentParam.getName() + "\"; filename=\"" + contentParam.getValue() + "\"\r\n").getBytes("UTF-8"));     //参数name
                            outputStream.write(("Content-Type: application/octet-stream\r\n").getBytes("UTF-8"));     //参数类型
                            outputStream.write(("Content-Transfer-Encoding: binary\r\n\r\n").getBytes("UTF-8"));

                            // Same chunked copy as the file case. The stream is closed here once
                            // fully read, so the body's stream cannot be read again afterwards.
                            InputStream inputStream = contentParam.getInputStreamBody().getInputStream();
                            byte[] readBytes = new byte[100 * 1024];    //每次写入100k 内容
                            int readByte = inputStream.read(readBytes);
                            while (readByte != -1) {
                                outputStream.write(readBytes, 0, readByte);
                                readByte = inputStream.read(readBytes);
                            }
                            inputStream.close();
                            break;
                    }
                }
            }
            // The trailing "--" after the boundary marks the last part. getBytes() uses the
            // default charset, which is fine because the boundary is plain ASCII.
            byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();// 定义最后数据分隔线
            outputStream.write(end_data);

            outputStream.flush();
            outputStream.close();

            int responseCode = connection.getResponseCode();
            InputStream errorInputStream = getResponseStream(responseCode, connection);

            BufferedReader reader = new BufferedReader(new InputStreamReader(errorInputStream == null ? new ByteArrayInputStream("".getBytes()) : errorInputStream));
            StringBuilder stringBuilder = new StringBuilder(30);
            String line;

            while ((line = reader.readLine()) != null) {        // 循环每一行
                stringBuilder.append(line);     //将每一行添加到 stringBuilder
            }

            String result = stringBuilder.toString();
            logResult("http_post_result： ", responseCode, result, requestUrl, headerStr);

            return new HttpResponse(requestUrl, result, responseCode);

        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        }catch(IOException e){
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }catch (MessageException e) {
            throw new RuntimeException("获取的参数类型不匹配", e);
        }
    }

    /**
     * 发送PUT请求
     *
     * @param url             URL地址
     * @param nameValueParams 请求头参数
     * @param content         请求body
     * @return result
     */
    public static HttpResponse put(String url, List<NameValueParams> nameValueParams, String content) throws RuntimeException {
        // As in post, requestUrl joins url and body only for the log and the result; the
        // connection opens url.
        String requestUrl = url + content;
        Logger.info("http_put_url : ",requestUrl);
        try {
            HttpURLConnection conn = HttpConnectionFactory.openConnection(url);
            conn.setReadTimeout(15 * 1000);
            conn.setConnectTimeout(15 * 1000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true); //设置是否向httpURLConnection输出，接口调用就需要设置 conn.setDoOutput(true) .
            // Apart from the method name, PUT matches post: the same default headers, CRLF body
            // framing, and ordering constraint for reading headers before connecting.
            conn.setRequestMethod("PUT");

            if (null != nameValueParams && !nameValueParams.isEmpty()) {
                for (NameValueParams nameValueParam : nameValueParams) {
                    conn.addRequestProperty(nameValueParam.getName(), nameValueParam.getValue());
                }
            }

            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.addRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.addRequestProperty("User-Agent", "Mozilla/5.0(Linux;U;Android 4.4.2;en-us;Nexus 5) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
            conn.addRequestProperty("Content-Type", "application/json; charset=UTF-8");

            String headerStr = "";
            if (Logger.enabled) {
                headerStr = conn.getRequestProperties().toString();
            }

            //写 content
            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            outputStream.writeBytes("\r\n");
            outputStream.write(content.getBytes("UTF-8"));  //写参数内容
            outputStream.writeBytes("\r\n");
            outputStream.flush();
            outputStream.close();

            int responseCode = conn.getResponseCode();
            InputStream inputStream = getResponseStream(responseCode, conn);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream == null ? new ByteArrayInputStream("".getBytes()) : inputStream));
            StringBuilder stringBuilder = new StringBuilder(30);
            String line;

            while ((line = reader.readLine()) != null) {        // 循环每一行
                stringBuilder.append(line);     //将每一行添加到 stringBuilder
            }

            String result = stringBuilder.toString();
            logResult("http_put_result： ", responseCode, result, requestUrl, headerStr);

            return new HttpResponse(requestUrl, result, responseCode);
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        }catch(IOException e){
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }

    /**
     * 发送delete请求
     *
     * @param requestUrl      URL地址
     * @param nameValueParams 请求头参数
     * @param deleteParams    delete参数
     * @return result
     */
    public static GetResponse delete(String requestUrl, List<NameValueParams> nameValueParams, List<NameValueParams> deleteParams) throws RuntimeException {
        // The parameter is overwritten with the query URL, so deleteParams travel in the query
        // string and no body is sent.
        requestUrl = HttpConnectionFactory.buildUrl(requestUrl, deleteParams, true);

        Logger.info("http_delete_url: ",requestUrl);
        try {
            HttpURLConnection conn = HttpConnectionFactory.openConnection(requestUrl);
            conn.setReadTimeout(15 * 1000);
            conn.setConnectTimeout(15 * 1000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(false);//设置是否向httpURLConnection输出，接口调用就需要设置 conn.setDoOutput(true) .
            conn.setRequestMethod("DELETE");

            if (null != nameValueParams && !nameValueParams.isEmpty()) {
                for (NameValueParams nameValueParam : nameValueParams) {
                    // Unlike get, this uses addRequestProperty, so repeated names in the list
                    // accumulate values instead of replacing them.
                    conn.addRequestProperty(nameValueParam.getName(), nameValueParam.getValue());

                }
            }

            String headerStr = "";
            if (Logger.enabled) {
                headerStr = conn.getRequestProperties().toString();
            }

            StringBuilder stringBuilder = new StringBuilder(30);
            // No body is written, so this call connects and sends the DELETE.
            int responseCode = conn.getResponseCode();
            InputStream inputStream = getResponseStream(responseCode, conn);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream == null ? new ByteArrayInputStream("".getBytes()) : inputStream));
            String line;    //每一行的数据

            while ((line = reader.readLine()) != null) {        // 循环每一行
                stringBuilder.append(line);     //将每一行添加到 stringBuilder
            }

            String result = stringBuilder.toString();
            logResult("http_delete_result： ", responseCode, result, requestUrl, headerStr);
            // Returns the same GetResponse shape as get, including the ETag header or null.
            return new GetResponse(requestUrl, result, responseCode, conn.getHeaderField("ETag"));
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        }catch(IOException e){
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }

    // 注：2xx时应调用conn.getInputStream()方法，其他情况调用getErrorStream()方法获取错误流
    public static InputStream getResponseStream(int responseCode, HttpURLConnection conn) throws IOException {
        // Any 2xx code reads the normal stream. Any other code reads getErrorStream(), which may
        // return null.
        return responseCode >= 200 && responseCode < 300 ? conn.getInputStream() : conn.getErrorStream();
    }

    /**
     * Builds and writes a log entry only while Logger.enabled is true; otherwise it does nothing,
     * matching the skipped header snapshot in the callers.
     */
    private static void logResult(String tag, int responseCode, String result, String requestUrl, String headerStr) {
        if (Logger.enabled) {
            // The explicit argument indexes print the URL (3), headers (4), code (1) and result
            // (2) in that order, which differs from the argument order. Locale.CHINA fixes how %d
            // renders the code.
            String log = String.format(Locale.CHINA,
                    "http debug info :\n url : %3$s\n header : %4$s\n responseCode : %1$d\n result : %2$s",
                    responseCode, result, requestUrl, headerStr);

            // Only 200 logs at info and 304 at warn; every other code, including successful ones
            // such as 201 or 204, logs at error. A DELETE answered with 204, for example, produces
            // an error-level entry.
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    Logger.info(tag, log);
                    break;
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                    Logger.warn(tag, log);
                    break;
                default:
                    Logger.error(tag, log);
            }
        }
    }
}
