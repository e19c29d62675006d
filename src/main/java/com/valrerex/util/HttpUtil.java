/*
 * Sends HTTP requests with HttpURLConnection and returns the body as a string, or null on any
 * failure. doPost sends an object as JSON made by Gson and doGet sends a plain request; both use
 * the same timeouts and share read, which rejects non-2xx status codes and bodies that are not a
 * JSON object. Every connection is disconnected in finally, whatever the outcome.
 */
package com.valrerex.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：POST 以 JSON 提交实体，GET 取回内容；失败时返回 null，回的不是 JSON 对象（如代理的错误页）也算失败
 */
public class HttpUtil {

	/**
	 * Milliseconds, applied to both connecting and reading.
	 */
	private static final int TIMEOUT = 15000;

	/** 把实体按字段名转成 JSON 提交，返回响应内容 */
	public static String doPost(Object entity, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The entity's field names become JSON keys; the bytes are UTF-8 to match the content
			// type header.
			out.write(new Gson().toJson(entity).getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** GET 请求，返回响应内容 */
	public static String doGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// Integer division groups status codes by hundreds; e.g. 204 / 100 = 2 passes, while 302
		// or 404 return null.
		if (conn.getResponseCode() / 100 != 2) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		in.close();
		String body = bos.toString("UTF-8");
		try {
			// Anything that fails to parse, or parses to something other than an object such as an
			// array, yields null.
			return JsonParser.parseString(body).isJsonObject() ? body : null;
		} catch (JsonParseException e) {
			return null;
		}
	}
}
