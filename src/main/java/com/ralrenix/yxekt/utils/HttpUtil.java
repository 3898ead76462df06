/*
 * Sends POST requests over HttpURLConnection, either as a URL-encoded form or as a multipart
 * upload of one file, and returns the response body decoded as UTF-8. Both paths share open for
 * connection setup and read for the response; any exception or non-200 status yields null.
 */
package com.ralrenix.yxekt.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求:表单POST与文件上传,返回响应正文,失败返回null。参数中值为null的字段不发送。
 */
public class HttpUtil {

	public String doPost(String url, Map<String, String> params) {
		try {
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				// Entries with null values are skipped, so {a="x y", b=null} encodes to a=x+y, and
				// a null or empty map posts an empty body.
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (e.getValue() == null)
						continue;
					if (sb.length() > 0)
						sb.append('&');
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(url, "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * multipart/form-data 上传:params 为普通字段,file 以字段名 img 上传。file 为空或不存在时返回null。
	 */
	public String uploadFileAndDataWithSign(String url, Map<String, String> params, File file) {
		if (file == null || !file.isFile())
			return null;
		// The boundary is taken from the clock so that it is unlikely to appear inside the file
		// bytes.
		String boundary = "----" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = open(url, "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			StringBuilder sb = new StringBuilder();
			sb.append("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"img\"; filename=\"").append(file.getName()).append("\"\r\n")
					.append("Content-Type: application/octet-stream\r\n\r\n");
			out.write(sb.toString().getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[4096];
				int n;
				// Copies the file in 4 KB chunks, so large files are not held in memory all at
				// once.
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
			} finally {
				in.close();
			}
			// The leading CRLF ends the file data, and the two dashes after the boundary close the
			// multipart body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private HttpURLConnection open(String url, String type) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Times are in milliseconds: 10 s to connect and 20 s to wait between reads.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", type);
		return conn;
	}

	private String read(HttpURLConnection conn) throws Exception {
		try {
			// Any status other than 200, including other 2xx codes, returns null without reading
			// the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				bos.write(buf, 0, n);
			in.close();
			return bos.toString("UTF-8");
		} finally {
			// Runs on every path, including the early null return and read errors.
			conn.disconnect();
		}
	}
}
