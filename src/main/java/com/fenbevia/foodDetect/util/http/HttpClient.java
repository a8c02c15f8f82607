/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as one string:
 * multipart form posts, JSON posts, and GET requests with a query string built from name/value
 * parameters. When the class loads, a static block installs a process-wide HTTPS socket factory
 * that trusts only one certificate obtained from EncryptTool. Each request method opens its own
 * connection, applies the 12-second timeouts and treats any status other than 200 as failure. Each
 * one also concatenates the response lines and wraps network failures in a RuntimeException with a
 * user-facing message. buildQuery forms URLs both for GET requests (values encoded) and for log
 * lines (values unencoded).
 */
package com.fenbevia.foodDetect.util.http;

import com.fenbevia.foodDetect.bean.NameValuePair;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.exception.MessageException;
import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@SuppressWarnings("WeakerAccess")
public class HttpClient {
    /**
     * Timeouts are in milliseconds, so 12000 means 12 seconds for connecting and 12 seconds for
     * each read wait.
     */
    public static final int READ_TIMEOUT = 12000;
    public static final int CONNECT_TIMEOUT = 12000;
    public static final String CHARSET = "UTF-8";
    /**
     * This is the multipart delimiter for every part, so a part body containing "--" followed by
     * this text would end the part early; bodies must not contain it.
     */
    public static final String BOUNDARY = "***********************";
    public static final String TWO_HYPHENS = "--";
    public static final String CRLF = "\r\n";
    /**
     * 3 * 1024 * 100 = 307200 bytes, the size of the copy buffer for file and stream parts.
     */
    public static final int BUFFER_SIZE = 3 * 1024 * 100;

    /**
     * Loads the certificate text and builds an in-memory KeyStore holding only that certificate.
     * It then sets a TLS socket factory built on that store as the default for every
     * HttpsURLConnection created afterwards in the process, so HTTPS servers whose chain does not
     * lead to this certificate fail the handshake. On any caught exception it prints the stack
     * trace and returns, leaving the previous default factory in place.
     */
    private static void installTrustCertificate(){
        CertificateFactory certificateFactory;
        try {
            certificateFactory = CertificateFactory.getInstance("X.509");
            // String.getBytes() uses the platform default charset to turn the cached certificate
            // text into bytes for the X.509 parser.
            InputStream inputStream = new BufferedInputStream(new ByteArrayInputStream(EncryptTool.getCachedHttpsCert().getBytes()));
            Certificate myCertificate;
            try {
                myCertificate = certificateFactory.generateCertificate(inputStream);
            } finally {
                if(inputStream != null) inputStream.close();
            }
            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = null;
            keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and a null password creates an empty store instead of
            // reading one.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", myCertificate);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = null;
            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered; only the trust side is
            // customized.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    static{
        installTrustCertificate();
    }

    /**
     * Writes each parameter as one multipart part in list order, then the closing delimiter, and
     * returns the response body with its line breaks removed. A non-200 status throws a
     * RuntimeException directly. Timeouts, bad URLs, other I/O errors and MessageException are
     * each wrapped in a RuntimeException with its own message.
     */
    public static String postMultipart(String targetUrl, List<NameValueParams> params) throws RuntimeException{
        // The logged URL is built without encoding and is used only for logging; the request goes
        // to targetUrl itself, with the parameters in the body.
        Logger.log("http_post_url", buildUrl(targetUrl, params));
        try {
            URL url=new URL(targetUrl);
            HttpURLConnection connection=(HttpURLConnection)url.openConnection();
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.addRequestProperty("Connection", "Keep-Alive");
            connection.addRequestProperty("Accept-Charset", CHARSET);
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.addRequestProperty("User-Agent","Mozilla/5.0(Linux;U;Android 4.4.2;en-us;Nexus 5) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1" );
            connection.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            for (NameValueParams nameValueParam : params) {
                // Each part starts with CRLF, "--", the boundary and CRLF; for the first part the
                // leading CRLF forms a preamble, which multipart parsers ignore.
                outputStream.writeBytes(CRLF + TWO_HYPHENS + BOUNDARY + CRLF);
                switch (nameValueParam.getType()) {
                    case TEXT_:
                        // Text parts are labeled application/json, and their value is sent as
                        // UTF-8 bytes after the blank line that ends the part headers.
                        outputStream.write(("Content-Disposition: form-data; name=\"" + nameValueParam.getName()+ "\"" + CRLF).getBytes(CHARSET));
                        outputStream.write(("Content-Type: application/json; charset="+ CHARSET + CRLF).getBytes(CHARSET));
                        outputStream.write(("Content-Transfer-Encoding: 8bit" + CRLF + CRLF).getBytes(CHARSET));
                        outputStream.write(nameValueParam.getValue().getBytes(CHARSET));
                        break;
                    case FILE_:
                        // For file, byte-array and stream parts, the value becomes the filename
                        // attribute, while the bytes come from the file, the byte body or the
                        // stream.
                        outputStream.write(("Content-Disposition: form-data; name=\"" + nameValueParam.getName() +
                                "\"; filename=\"" + nameValueParam.getValue() + "\"" + CRLF).getBytes(CHARSET));
                        outputStream.write(("Content-Type: application/octet-stream" + CRLF).getBytes(CHARSET));
                        outputStream.write(("Content-Transfer-Encoding: binary" + CRLF + CRLF).getBytes(CHARSET));
                        FileInputStream fileInputStream = new FileInputStream(nameValueParam.getFile());
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int bytesRead;
                        // Copies in buffer-sized reads; a 700000-byte file takes reads of 307200,
                        // 307200 and 85600 bytes before read returns -1.
                        while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                        fileInputStream.close();
                        break;
                    case BYTE_ARRAY_:
                        outputStream.write(("Content-Disposition: form-data; name=\"" + nameValueParam.getName() +
                                "\"; filename=\"" + nameValueParam.getValue() + "\"" + CRLF).getBytes(CHARSET));
                        outputStream.write(("Content-Type: application/octet-stream" + CRLF).getBytes(CHARSET));
                        outputStream.write(("Content-Transfer-Encoding: binary" + CRLF + CRLF).getBytes(CHARSET));
                        nameValueParam.getByteArrayBody().writeTo(outputStream);
                        break;
                    case INPUT_STREAM_:
                        outputStream.write(("Content-Disposition: form-data; name=\"" + nameValueParam.getName() +
                                "\"; filename=\"" + nameValueParam.getValue() + "\"" + CRLF).getBytes(CHARSET));
                        outputStream.write(("Content-Type: application/octet-stream" + CRLF).getBytes(CHARSET));
                        outputStream.write(("Content-Transfer-Encoding: binary" + CRLF + CRLF).getBytes(CHARSET));

                        int b;
                        InputStream inputStream = nameValueParam.getInputStreamBody().getInputStream();
                        byte[] buf = new byte[BUFFER_SIZE];

                        while ((b = inputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, b);
                        }
                        // The parameter's stream is closed here once it has been fully copied.
                        inputStream.close();
                        break;
                }
            }
            // The closing delimiter is the boundary with "--" on both sides; it ends the multipart
            // body and must come after the last part.
            outputStream.writeBytes(CRLF + TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + CRLF);
            outputStream.flush();
            outputStream.close();

            // getResponseCode sends the request if needed and reads the status. Any other code,
            // including other 2xx codes, becomes an exception that the catch blocks below do not
            // intercept, since it is not an IOException.
            if(connection.getResponseCode()!=200) {
                throw new RuntimeException(String.format(Locale.CHINA, "处理下载失败,状态码 : %d",connection.getResponseCode()));
            }
            BufferedReader reader;
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder(30);
            String destPath;
            // readLine drops line terminators, so a multi-line body comes back as its lines joined
            // with nothing between them; bytes are decoded with the platform default charset.
            while((destPath = reader.readLine()) != null){
                stringBuilder.append(destPath);
            }
            destPath = stringBuilder.toString();
            Logger.log("http_post_result： ", destPath);
            return destPath;
        } catch (SocketTimeoutException ste) {
            throw new RuntimeException("网速不给力，请稍后再访问",ste);
        } catch (MalformedURLException mue) {
            throw new RuntimeException("请求地址格式不正确",mue);
        } catch (IOException ioe) {
            throw new RuntimeException("网络不给力，请检查网络设置",ioe);
        } catch (MessageException mse) {
            throw new RuntimeException("获取的参数类型不匹配",mse);
        }
    }

    /**
     * Posts postContent as the body with a JSON content type and returns the response lines
     * concatenated; failures map to RuntimeException as in postMultipart, except that there is no
     * MessageException case.
     */
    public static String postJson(String destUrl, String postContent) throws RuntimeException{
        // The URL and the body are logged joined together with no separator.
        Logger.log("http_post_url : ", destUrl + postContent);
        try {
            URL url=new URL(destUrl);
            HttpURLConnection connection= (HttpURLConnection)url.openConnection();
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.addRequestProperty("Connection", "Keep-Alive");
            connection.addRequestProperty("Accept-Charset", CHARSET);
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.addRequestProperty("User-Agent","Mozilla/5.0(Linux;U;Android 4.4.2;en-us;Nexus 5) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1" );
            connection.addRequestProperty("Content-Type","application/json; charset=" + CHARSET);

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            // The body is wrapped in CRLF on both sides; JSON allows whitespace around a value, so
            // a JSON parser still reads it.
            outputStream.writeBytes(CRLF);
            outputStream.write(postContent.getBytes(CHARSET));
            outputStream.writeBytes(CRLF);
            outputStream.flush();
            outputStream.close();

            if(connection.getResponseCode()!=200) {
                throw new RuntimeException(String.format(Locale.CHINA, "处理下载失败,状态码 : %d",connection.getResponseCode()));
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder(30);
            String destPath;
            while((destPath = reader.readLine()) != null){
                stringBuilder.append(destPath);
            }
            destPath = stringBuilder.toString();
            Logger.log("http_post_result： ", destPath);
            return destPath;
        } catch (SocketTimeoutException ste) {
            throw new RuntimeException("网速不给力，请稍后再访问",ste);
        } catch (MalformedURLException mue) {
            throw new RuntimeException("请求地址格式不正确",mue);
        } catch (IOException ioe) {
            throw new RuntimeException("网络不给力，请检查网络设置",ioe);
        }
    }

    /**
     * Builds the URL with URL-encoded values and performs a GET on it through httpGet.
     */
    public static String getWithParams(String destUrl, List<NameValueParams> params) throws RuntimeException{
        String completeURL = buildQuery(destUrl, params, true);
        return httpGet(completeURL);
    }

    /**
     * Issues a GET on an already complete URL and returns the response lines concatenated; logging
     * goes to standard output rather than Logger.
     */
    public static String httpGet(String completeURL) throws RuntimeException {
        System.out.println("http_post_url: " + completeURL);
        try {
            URL url=new URL(completeURL);
            HttpURLConnection connection=(HttpURLConnection)url.openConnection();

            connection.setReadTimeout(READ_TIMEOUT);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            // Output is never enabled for this GET, so getResponseCode is what opens the
            // connection and sends the request.
            if(connection.getResponseCode() != 200) {
                throw new RuntimeException(String.format(Locale.CHINA, "处理下载失败,状态码 : %d", connection.getResponseCode()));
            }
            StringBuilder stringBuilder = new StringBuilder(30);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String destPath;
            while((destPath = reader.readLine()) != null){
                stringBuilder.append(destPath);
            }
            destPath = stringBuilder.toString();
            System.out.println("http_post_result： " + destPath);
            return destPath;
        }  catch (SocketTimeoutException ste) {
            throw new RuntimeException("网速不给力，请稍后再访问",ste);
        } catch (MalformedURLException mue) {
            throw new RuntimeException("请求地址格式不正确",mue);
        } catch (IOException ioe) {
            throw new RuntimeException("网络不给力，请检查网络设置",ioe);
        }
    }

    /**
     * Gives the unencoded form used in log output, so a value "x y" stays "x y".
     */
    public static String buildUrl(String url, List<NameValueParams> params) {
        return buildQuery(url, params, false);
    }

    public static String buildQuery(String url, List<NameValueParams> params, boolean shouldEncode){
        StringBuilder builder = new StringBuilder(url == null ? "" : url).append("?");
        final int size = params == null ? 0 : params.size();
        for(int i = 0; i < size; i++) {
            // Items of the NameValueParams list are read through the NameValuePair type, so
            // NameValueParams must be assignable to it.
            NameValuePair nvPair = params.get(i);
            String value;
            try {
                if(shouldEncode) {
                    value = URLEncoder.encode(nvPair.getValue(), "UTF-8");
                } else {
                    value = nvPair.getValue();
                }
                builder.append(nvPair.getName()).append("=").append(value).append("&");
            } catch (UnsupportedEncodingException e) {
                builder.append(nvPair.getName()).append("=").append(nvPair.getValue()).append("&");
            }

        }
        // Each pair ends with "&", so the last character is that trailing "&" and is removed here;
        // with no pairs the last character is "?", and the guard leaves it in place.
        if(params != null && params.size() > 0) builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }


}
