/*
 * Streams the body of an HTTP GET into a ChunkWriter in fixed-size buffers, either from the start
 * or from a byte offset through a Range request, with optional query parameters added by buildUrl
 * first. Each download method opens a connection, checks the status and declared length, and then
 * hands the stream to transferStream. It finishes the writer in a finally block whether or not the
 * transfer succeeds. Checked network errors come back as RuntimeException, with one message per
 * kind. download throws on a non-200 status, while the two methods that return HttpResponse report
 * the status code instead.
 */
package com.fenbevia.foodDetect.util.http;

import com.fenbevia.foodDetect.bean.HttpResponse;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class HttpDownloader extends HttpConnectionFactory {

	public static void downloadWithParams(String url, List<NameValueParams> paramsList,
			ChunkWriter cw) throws RuntimeException {
		String newUrl = buildUrl(url,
				paramsList, true);
		download(newUrl, cw);
	}
	
	public static void download(String url, ChunkWriter cw)
			throws RuntimeException {
		Logger.log("http_download_url ： " + url);
		try {

			URL targetURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) targetURL
					.openConnection();

			// Only 200 proceeds, and a negative (unknown) content length is rejected before any
			// byte reaches the writer.
			if (conn.getResponseCode() == 200) {
				if (conn.getContentLength() < 0) {
					throw new RuntimeException("下载文件的长度不合法!");
				}
				// 0x19000 gives a 102400-byte read buffer.
				transferStream(conn, cw, 0x19000);
			} else {
				throw new RuntimeException(String.format(Locale.CHINA,
						"请求失败,状态码 : %d", conn.getResponseCode()));
			}

		} catch (java.net.SocketTimeoutException e) {
			throw new RuntimeException("网速不给力，请稍后再访问", e);
		} catch (java.net.MalformedURLException e) {
			throw new RuntimeException("请求地址格式不正确", e);
		} catch (java.io.IOException e) {
			throw new RuntimeException("网络不给力，请检查网络设置", e);
		} finally {
			// Runs after success and after every exception. An IOException from finish is only
			// printed, so it cannot replace the exception already in flight.
			if (cw != null) {
				try {
					cw.finish();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static HttpResponse downloadForResponse(String url, ChunkWriter cw)
			throws RuntimeException {
		Logger.log("http_download_url ： " + url);
		try {

			URL targetURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) targetURL
					.openConnection();
			int code = conn.getResponseCode();

			// Other codes skip the transfer without error, so the caller must check the code in
			// the returned response.
			if (code == 200) {
				if (conn.getContentLength() < 0) {
					throw new RuntimeException("下载文件的长度不合法!");
				}
				transferStream(conn, cw, 0x19000);
			}

			return new HttpResponse(url, "", code);

		} catch (java.net.SocketTimeoutException e) {
			throw new RuntimeException("网速不给力，请稍后再访问", e);
		} catch (java.net.MalformedURLException e) {
			throw new RuntimeException("请求地址格式不正确", e);
		} catch (java.io.IOException e) {
			throw new RuntimeException("网络不给力，请检查网络设置", e);
		} finally {
			if (cw != null) {
				try {
					cw.finish();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void downloadFromOffsetWithParams(String url,
			List<NameValueParams> paramsList, long offset, ChunkWriter cw)
			throws RuntimeException {
		String newUrl = buildUrl(url,
				paramsList, true);
		downloadFromOffset(newUrl, offset, cw);
	}

	public static HttpResponse downloadFromOffset(String url, long offset,
			ChunkWriter cw) throws RuntimeException {
		Logger.log("http_download_url ： " + url);
		try {

			URL targetURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) targetURL
					.openConnection();
			// An open-ended range asks for the rest of the resource, e.g. offset 500 sends
			// "bytes=500-".
			conn.setRequestProperty("Range", "bytes=" + offset + "-");

			int code = conn.getResponseCode();
			// A server that ignores Range answers 200 with the whole body from byte zero, and that
			// body cannot be handed to the writer as if it started at a non-zero offset.
			if (code == HttpURLConnection.HTTP_OK && offset > 0) {
				throw new RuntimeException("服务器不支持断点续传");
			}
			// This is reached by 206, or by 200 only when offset is zero. Any other code returns
			// with nothing written.
			if (code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK) {
				if (conn.getContentLength() < 0) {
					throw new RuntimeException("下载文件的长度不合法!");
				}
				// 0x64000 gives a 409600-byte buffer.
				transferStream(conn, cw, 0x64000);
			}

			return new HttpResponse(url, "", code);

		} catch (java.net.SocketTimeoutException e) {
			throw new RuntimeException("网速不给力，请稍后再访问", e);
		} catch (java.net.MalformedURLException e) {
			throw new RuntimeException("请求地址格式不正确", e);
		} catch (java.io.IOException e) {
			// Unlike the other methods, this keeps the original IOException message.
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			if (cw != null) {
				try {
					cw.finish();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void transferStream(HttpURLConnection conn, ChunkWriter cw,
			int bufferSize) throws IOException {
		InputStream is = conn.getInputStream();
		// For a 206 reply this is the length of the remaining range, not of the whole file.
		long contentLenght = conn.getContentLength();
		byte[] bytes = new byte[bufferSize];
		int readIndex;
		// A read may fill less than the buffer, so only readIndex bytes are passed on.
		while ((readIndex = is.read(bytes)) != -1) {
			if (cw != null) {
				cw.writeChunk(bytes, 0, readIndex, contentLenght);
			}
		}

		is.close();
	}

}
