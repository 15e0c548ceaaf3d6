/*
 * Wraps one backend endpoint as methods that each post named form fields to one action and return
 * the parsed JSON reply. Every JSON request method delegates to post(), which builds the action
 * URL and form-encodes the alternating name/value arguments in UTF-8. post() returns null on a
 * non-200 status or on any exception, so callers must check for null before reading code or
 * result. The calls block on the network, which is why callers such as CarTypeLoadThread run them
 * on worker threads. Two helpers handle images: one encodes a Bitmap to Base64 text, the other
 * downloads and decodes one.
 */
package com.eldeno.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class ApiClient {
	private String baseUrl = "https://stat.app.example:51880/index.php?";

	/**
	 * 用户信息
	 */
	public JSONObject getUserInfo(String phone) {
		return post("getUserInfo", "phone", phone);
	}

	/**
	 * 我的车辆信息，202 没有车辆
	 */
	public JSONObject getMyCarInfo(String phone) {
		return post("getMyCarInfo", "phone", phone);
	}

	/**
	 * 我的账户
	 */
	public JSONObject getMyInfo(String phone) {
		return post("getMyInfo", "phone", phone);
	}

	/**
	 * 我的套餐详情
	 */
	public JSONObject getMyPackage(String phone) {
		return post("getMyPackage", "phone", phone);
	}

	/**
	 * 保存车辆信息
	 */
	public JSONObject editCarInfo(String phone, String carNumber, String model, String frameCode, String engineCode, String registerDate, String city, String seats) {
		// Parameter names differ from the server's field names: model goes as car_model_name,
		// frameCode as car_frame_code, engineCode as car_engine_code and registerDate as
		// register_time.
		return post("editCarInfo", "phone", phone, "car_number", carNumber, "car_model_name", model, "car_frame_code", frameCode,
				"car_engine_code", engineCode, "register_time", registerDate, "city", city, "seats", seats);
	}

	public JSONObject getCarBrand() {
		return post("getCarBrand");
	}

	public JSONObject getCarType(String brand) {
		return post("getCarType", "brand", brand);
	}

	public JSONObject getCity() {
		return post("getCity");
	}

	/**
	 * 雨天消毒券有效期
	 */
	public JSONObject getCouponData(String phone) {
		return post("getCouponData", "phone", phone);
	}

	/**
	 * 消息列表 type: per sys adv
	 */
	public JSONObject getMsgList(String phone, String type, String page) {
		return post("getMsgList", "phone", phone, "type", type, "page", page);
	}

	public JSONObject setMsgRead(String phone, String msgId) {
		return post("setMsgRead", "phone", phone, "msg_id", msgId);
	}

	/**
	 * 红点状态
	 */
	public JSONObject getMsgMark(String phone) {
		return post("getMsgMark", "phone", phone);
	}

	public JSONObject getCarQueryList(String phone) {
		return post("getCarQueryList", "phone", phone);
	}

	public JSONObject deleteCarQuery(String vehicleId, String cqId) {
		return post("deleteCarQuery", "vehicle_id", vehicleId, "c_q_id", cqId);
	}

	public JSONObject addCarQuery(String phone, String carNumber, String frameCode, String engineCode, String city) {
		return post("addCarQuery", "phone", phone, "car_number", carNumber, "frame_code", frameCode, "engine_code", engineCode, "city", city);
	}

	public JSONObject updateCarQuery(String cqId, String carNumber, String frameCode, String engineCode, String city) {
		return post("updateCarQuery", "c_q_id", cqId, "car_number", carNumber, "frame_code", frameCode, "engine_code", engineCode, "city", city);
	}

	/**
	 * 意见反馈
	 */
	public JSONObject sendFeedback(String phone, String content) {
		return post("sendFeedback", "phone", phone, "content", content);
	}

	/**
	 * 分享成功
	 */
	public JSONObject shareApp(String phone) {
		return post("shareApp", "phone", phone);
	}

	/**
	 * 申请移车贴
	 */
	public JSONObject getCard(String phone, String carNo, String contactPhone, String contactName, String province, String address) {
		return post("getCard", "phone", phone, "car_no", carNo, "contact_phone", contactPhone, "contact_name", contactName,
				"province", province, "address", address);
	}

	public JSONObject getVersion() {
		return post("getVersion");
	}

	/**
	 * 积分明细
	 */
	public JSONObject getMyIntegralList(String phone, String page) {
		return post("getMyIntegralList", "phone", phone, "page", page);
	}

	/**
	 * 评价洗车券
	 */
	public JSONObject submit(String phone, String ticketId, String rating, String service, String environment, String hygiene,
			String price, String disinfect, String verdict, String content) {
		// All ten values go up as plain string form fields, in the order given.
		return post("submit", "phone", phone, "ticket_id", ticketId, "rating", rating, "service", service, "environment", environment,
				"hygiene", hygiene, "price", price, "disinfect", disinfect, "verdict", verdict, "content", content);
	}

	/**
	 * 修改个人资料
	 */
	public JSONObject updateUserInfo(String phone, String nickname, String headImage, String sex, String signText) {
		return post("updateUserInfo", "phone", phone, "nickname", nickname, "head_img", headImage, "sex", sex, "sign_text", signText);
	}

	/**
	 * 上传行驶证
	 */
	public JSONObject uploadLicense(String phone, String image) {
		return post("uploadLicense", "phone", phone, "image", image);
	}

	public String encodeBitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compresses to JPEG at quality 80 and encodes with Base64.DEFAULT, which inserts line
		// breaks into the text.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Unlike post(), this is static and lets IOException propagate. It returns null for a non-200
	 * status or, as BitmapFactory does, for bytes it cannot decode.
	 */
	public static Bitmap downloadBitmap(String url) throws IOException {
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = client.execute(new HttpGet(url));
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return null;
		}
		InputStream in = response.getEntity().getContent();
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		return bitmap;
	}

	private JSONObject post(String name, String... fields) {
		// Every action shares the same module and controller query parts and only the a= name
		// varies; for example, getCarType posts to the base URL followed by
		// m=Api&c=User&a=getCarType.
		String url = baseUrl + "m=Api&c=User&a=" + name;
		JSONObject jsonObject = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// fields alternate name and value, so post("getCarType", "brand", b) sends brand=b. An
			// odd count leaves the last name without a value, which throws inside the try and
			// yields null.
			for (int i = 0; i < fields.length; i += 2) {
				params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readLine = null;
				// Lines are joined without their line breaks before parsing, which JSON tolerates.
				// The reader uses the platform default charset.
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				jsonObject = new JSONObject(sb.toString());
				Log.i(" ApiClient", sb.toString());
			} else {
				jsonObject = null;
			}
		} catch (Exception e) {
			jsonObject = null;
			Log.i(" ApiClient", String.valueOf(e.getMessage()));
		}
		return jsonObject;
	}
}
