/*
 * Calls the User actions of one PHP endpoint: login, registration, password and payment-password
 * changes and resets, wallet balance and its two paged histories, recharge-card use and
 * verification codes. Every JSONObject method runs the same steps: append its action to baseUrl,
 * post the phone number plus its own form fields, and on HTTP 200 read the whole body and parse it
 * as one JSON object. Any other status, network error or parse error comes back as null, so
 * callers must null-check. requestUrl instead posts to a caller-built URL with no form body and
 * returns raw text.
 */
package com.eldeno.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UserService {
	/**
	 * Each JSONObject method appends "m=Api&c=User&a=<action>" to this prefix, so login posts to
	 * it followed by m=Api&c=User&a=Login; requestUrl ignores this field.
	 */
	private String baseUrl = "https://stat.app.example:51880/index.php?";
	
	/**
	 * 我的钱包
	 */
	public JSONObject getWallet(String phone) {
		String url = baseUrl+"m=Api&c=User&a=myWallet";
		JSONObject jsonObject = null;
		try {
			// A new client is built per call, so calls share no connection state. execute blocks,
			// and on the Android main thread the platform can throw NetworkOnMainThreadException,
			// which the catch below turns into null, so run these methods on a background thread.
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Every JSONObject method in this class sends the account's phone number under this
			// same key.
			BasicNameValuePair phoneParams = new BasicNameValuePair("phone",phone);
			params.add(phoneParams);
			// No charset is given, so the library's default form charset applies, whereas
			// getVerifyCode passes utf-8; values outside ASCII would be encoded differently
			// between the two.
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(httpPost);
			// Only an exact 200 is read; any other status, including other 2xx codes, discards the
			// body and returns null.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
			{
				// InputStreamReader is given no charset, so the body is decoded with the platform
				// default.
				BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readLine = null;
				// readLine strips line breaks, so the joined text loses them; that is harmless for
				// JSON, where newlines only separate tokens.
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				// JSONObject throws JSONException for an empty body, a JSON array or any other
				// non-object text, and the catch maps that to null.
				jsonObject = new JSONObject(sb.toString());
				// The raw reply is logged under the tag " LoginService", leading space included,
				// which every method here except getVerifyCode uses, so a log filter must match it
				// exactly.
				Log.i(" LoginService", sb.toString());
			}
			else
			{
				jsonObject = null;
			}
		} catch (Exception e) {
			// Catching Exception folds network, I/O and parse failures into the same null result;
			// only the message, which may print as "null", is logged.
			jsonObject = null;
			Log.i(" LoginService", String.valueOf(e.getMessage()));
		}
		
		// A non-null result shows only that a 200 reply parsed as a JSON object; its content is
		// for the caller to interpret.
		return jsonObject;
	}
	
	/**
	 * 用户登录
	 */
	public JSONObject login(String mobile, String pass) {
		String url = baseUrl + "m=Api&c=User&a=Login";
		JSONObject jsonObject = null;

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Login sends the password in the form field "pwd"; register uses the same two keys,
			// while the reset methods use "password".
			BasicNameValuePair phoneParams = new BasicNameValuePair("phone",
					mobile);
			BasicNameValuePair passParams = new BasicNameValuePair("pwd", pass);
			params.add(phoneParams);
			params.add(passParams);

			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readLine = null;
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				jsonObject = new JSONObject(sb.toString());
				Log.i(" LoginService", sb.toString());
			} else {
				jsonObject = null;
			}
		} catch (Exception e) {
			jsonObject = null;
			Log.i(" LoginService", String.valueOf(e.getMessage()));
		}

		return jsonObject;
	}
	
	/**
	 * 修改密码
	 */
	public JSONObject updatePassword(String mobile, String oldPassword,String newPassword) {
		String url = baseUrl + "m=Api&c=User&a=upPass";
		JSONObject jsonObject = null;

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair phoneParams = new BasicNameValuePair("phone",
					mobile);
			// These two keys are capitalised, unlike "pwd" and "password" elsewhere in this class,
			// and are sent exactly as written.
			BasicNameValuePair passoParams = new BasicNameValuePair("OldPassword", oldPassword);
			BasicNameValuePair passnParams = new BasicNameValuePair("NewPassword", newPassword);
			params.add(phoneParams);
			params.add(passoParams);
			params.add(passnParams);

			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readLine = null;
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				jsonObject = new JSONObject(sb.toString());
				Log.i(" LoginService", sb.toString());
			} else {
				jsonObject = null;
			}
		} catch (Exception e) {
			jsonObject = null;
			Log.i(" LoginService", String.valueOf(e.getMessage()));
		}

		return jsonObject;
	}

	/**
	 * 注册
	 */
	public JSONObject register(String mobile, String pass) {
		// Only the action name separates this request from login; the form fields are identical.
		String url = baseUrl + "m=Api&c=User&a=Register";
		JSONObject jsonObject = null;

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair phoneParams = new BasicNameValuePair("phone",mobile);
			BasicNameValuePair passParams = new BasicNameValuePair("pwd", pass);			
			params.add(phoneParams);
			params.add(passParams);
			
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readLine = null;
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				jsonObject = new JSONObject(sb.toString());
				Log.i(" LoginService", sb.toString());
			} else {
				jsonObject = null;
			}
		} catch (Exception e) {
			jsonObject = null;
			Log.i(" LoginService", String.valueOf(e.getMessage()));
		}
		
		return jsonObject;
	}
	
	/**
	 * 充值卡充值
	 */
	public JSONObject useRechargeCard(String mobile, String rc_id,String rc_pwd) {
		String url = baseUrl+"m=Api&c=User&a=useRechargeableCard";
		JSONObject jsonObject = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			
			BasicNameValuePair phoneParams = new BasicNameValuePair("phone",mobile);
			// The card id and card password go under rc_id and rc_pwd after the phone; the form
			// keeps the order in which the list is filled.
			BasicNameValuePair rcidParams = new BasicNameValuePair("rc_id",rc_id);
			BasicNameValuePair rcpwdParams = new BasicNameValuePair("rc_pwd",rc_pwd);
			
			params.add(phoneParams);
			params.add(rcidParams);
			params.add(rcpwdParams);
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readLine = null;
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				jsonObject = new JSONObject(sb.toString());
				Log.i(" LoginService", sb.toString());
			} else {
				jsonObject = null;
			}
		} catch (Exception e) {
			jsonObject = null;
			Log.i(" LoginService", String.valueOf(e.getMessage()));
		}
		
		return jsonObject;
	}

	/**
	 * 得到验证码
	 */
	public JSONObject getVerifyCode(String mobile,String type) {
		String url = baseUrl+"m=Api&c=User&a=GetVc1";
		JSONObject jsonObject = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair phoneParams = new BasicNameValuePair("phone",mobile);
			// The type string is passed through unchecked under the key "t".
			BasicNameValuePair typeParams = new BasicNameValuePair("t",type);
			params.add(phoneParams);
			params.add(typeParams);
			// This form is encoded as utf-8, unlike the other forms in this class.
			httpPost.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
			
			HttpResponse response = client.execute(httpPost);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readline = null;
				while((readline = br.readLine())!=null)
				{
					sb.append(readline);
				}
				// This method logs neither the body nor errors, so a null result leaves no trace
				// in the log.
				jsonObject = new JSONObject(sb.toString());
			}
			else
			{
				jsonObject = null;
			}
		} catch (Exception e) {
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	/**
	 * 修改支付密码
	 */
	public JSONObject updatePayPassword(String mobile, String oldPassword,String newPassword) {
		// Only the upPayPass action name differs from updatePassword; the three form fields are
		// the same.
		String url = baseUrl + "m=Api&c=User&a=upPayPass";
		JSONObject jsonObject = null;

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair phoneParams = new BasicNameValuePair("phone",
					mobile);
			BasicNameValuePair passoParams = new BasicNameValuePair("OldPassword", oldPassword);
			BasicNameValuePair passnParams = new BasicNameValuePair("NewPassword", newPassword);
			params.add(phoneParams);
			params.add(passoParams);
			params.add(passnParams);

			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readLine = null;
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				jsonObject = new JSONObject(sb.toString());
				Log.i(" LoginService", sb.toString());
			} else {
				jsonObject = null;
			}
		} catch (Exception e) {
			jsonObject = null;
			Log.i(" LoginService", String.valueOf(e.getMessage()));
		}

		return jsonObject;
	}
	
	private Object lastStream=null;
	
	/**
	 * Posts to url with query appended and returns the response body as a String, or null if the
	 * request throws. It reads the body whatever the status code, unlike the JSONObject methods,
	 * and sends no form entity.
	 */
	public String requestUrl(String url,String query)
	{
		// The query is joined with "&" and not encoded, so it must already be percent-encoded; for
		// a url ending in a=x and query "phone=1" the request goes to ...a=x&phone=1, and a null
		// query adds "&null".
		url+="&"+query;
		String result = null;
		
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			HttpResponse response = client.execute(httpPost);
			
				// EntityUtils.toString decodes with the charset named in the response's
				// Content-Type, or the library's default when the header names none.
				result =  EntityUtils.toString(response.getEntity());
				response.getEntity().getContent().toString();
				lastStream = response.getEntity().getContent();				
			
			
		} catch (Exception e) {
			// On failure result stays null and only the exception message is logged.
			Log.i(" LoginService",String.valueOf(e.getMessage()));
		}
		
		return result;
	}
	
	/**
	 * 忘记密码
	 */
	public JSONObject resetPassword(String mobile, String password) {
		String url = baseUrl + "m=Api&c=User&a=rePass";
		JSONObject jsonObject = null;

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair phoneParams = new BasicNameValuePair("phone",mobile);
			// Resets send only the new password, under "password", with no old password, unlike
			// updatePassword.
			BasicNameValuePair passwordParams = new BasicNameValuePair("password", password);
			params.add(phoneParams);
			params.add(passwordParams);
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readLine = null;
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				jsonObject = new JSONObject(sb.toString());
				Log.i(" LoginService", sb.toString());
			} else {
				jsonObject = null;
			}
		} catch (Exception e) {
			jsonObject = null;
			Log.i(" LoginService", String.valueOf(e.getMessage()));
		}

		return jsonObject;
	}
	
	/**
	 * 重置支付密码
	 */
	public JSONObject resetPayPassword(String mobile, String password) {
		// Identical to resetPassword except for the rePayPass action.
		String url = baseUrl + "m=Api&c=User&a=rePayPass";
		JSONObject jsonObject = null;

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair phoneParams = new BasicNameValuePair("phone",mobile);
			BasicNameValuePair passwordParams = new BasicNameValuePair("password", password);
			params.add(phoneParams);
			params.add(passwordParams);
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readLine = null;
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				jsonObject = new JSONObject(sb.toString());
				Log.i(" LoginService", sb.toString());
			} else {
				jsonObject = null;
			}
		} catch (Exception e) {
			jsonObject = null;
			Log.i(" LoginService", String.valueOf(e.getMessage()));
		}

		return jsonObject;
	}
	
	
	/**
	 *余额明细
	 */
public JSONObject getWalletPayList(String phone,String page) {
		String url = baseUrl+"m=Api&c=User&a=myWalletPayList";
		JSONObject jsonObject = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair phoneParams = new BasicNameValuePair("phone",phone);
			// page is sent as the caller's string with no numeric check.
			BasicNameValuePair pageParams = new BasicNameValuePair("page",page);
			params.add(phoneParams);
			params.add(pageParams);
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(httpPost);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer();
				String readLine = null;
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				jsonObject = new JSONObject(sb.toString());
				Log.i(" LoginService", sb.toString());
			}
			else
			{
				jsonObject = null;
			}
		} catch (Exception e) {
			jsonObject = null;
			Log.i(" LoginService", String.valueOf(e.getMessage()));
		}
		
		return jsonObject;
	}

/**
 * Mirrors getWalletPayList field for field; only the myWalletAddList action differs.
 */
public JSONObject getWalletAddList(String phone,String page) {
	String url = baseUrl+"m=Api&c=User&a=myWalletAddList";
	JSONObject jsonObject = null;
	try {
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair phoneParams = new BasicNameValuePair("phone",phone);
		BasicNameValuePair pageParams = new BasicNameValuePair("page",page);
		params.add(phoneParams);
		params.add(pageParams);
		httpPost.setEntity(new UrlEncodedFormEntity(params));
		HttpResponse response = client.execute(httpPost);
		if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer();
			String readLine = null;
			while ((readLine = br.readLine()) != null) {
				sb.append(readLine);
			}
			jsonObject = new JSONObject(sb.toString());
			Log.i(" LoginService", sb.toString());
		}
		else
		{
			jsonObject = null;
		}
	} catch (Exception e) {
		jsonObject = null;
		Log.i(" LoginService", String.valueOf(e.getMessage()));
	}
	
	return jsonObject;
}
}
