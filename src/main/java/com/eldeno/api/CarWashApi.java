/*
 * Wraps remote server actions as blocking HTTP POST calls, each returning the server's JSON reply
 * as a JSONObject. Every method follows the same path: it appends a fixed m/c/a query string to
 * baseUrl, form-encodes its String arguments in the order they are added, and sends them with a
 * fresh DefaultHttpClient. Only on status 200 does it join the response lines and parse them.
 * Nothing is shared between calls except the base address, so the methods need no particular call
 * order. A non-200 status yields null everywhere; on an exception most methods log and return
 * null, three return an empty JSONObject, and the two ticket checks return null without logging.
 */
package com.eldeno.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * Holds no per-request state, so one instance can serve any number of calls. Each call blocks
 * until the server answers, so callers must run it off Android's main thread, where the platform
 * rejects network I/O.
 */
public class CarWashApi {
    /**
     * Ends in a question mark so each method's action string can be appended directly to form the
     * query. The form fields travel in the POST body, not in this query.
     */
    private String baseUrl = "https://stat.carwash.example:51880/index.php?";
	
	/**
	 * 获取所有的优惠打包信息
	 * @param phone 购买者电话
	 */
	public JSONObject getPtStyleList(String phone) {
		// The query part is fixed per method and only the POST body varies with the arguments, so
		// two methods with the same action string reach the same server action.
		String api = "m=Api&c=User&a=ptStyleList";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		// Stays null unless a 200 reply parses, so null tells the caller that the status was not
		// 200, the network failed or the body was not a JSON object.
		JSONObject entity = null;
		try {
			// A new client per call means no connections or cookies carry over between methods.
			// Anything the server needs to identify the user must travel in form fields such as
			// phone.
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The phone value goes into the POST body as a name/value pair; for example, phone
			// "123" produces the body phone=123.
			params.add(new BasicNameValuePair("phone", phone)); 
			// UTF-8 percent-encodes non-ASCII characters by their UTF-8 bytes, so 好 becomes
			// %E5%A5%BD, and a space becomes +. The entity has to be set before execute, because
			// execute sends whatever entity the request holds at that moment.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// Blocks until the server replies. An IOException here jumps to the catch and leaves
			// entity null.
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Any status other than 200, including other 2xx codes such as 201 or 204, skips
			// reading the body, so the method returns null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				// No charset is passed to InputStreamReader, so the platform default decodes the
				// bytes; on Android that default is UTF-8.
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				// readLine strips line terminators, so the lines are joined with nothing between
				// them; for example, {"a":1, and "b":2} become {"a":1,"b":2}. Valid JSON can hold
				// raw line breaks only between tokens, so dropping them leaves the parse
				// unchanged.
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// Throws JSONException when the body is empty or is not a JSON object, for example
				// an array or an HTML error page. The catch then leaves entity null.
				entity = new JSONObject(buffer.toString());
				// Runs only after a successful parse, because a parse failure jumps straight to
				// the catch, so a malformed body is never logged here.
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text null, so the log call
			// always receives a non-null string.
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	
	/**
	 * 获取单一商品的商品的详细信息
	 * @param store_id	商店id
	 * @param service_id 商品id
	 */
	public JSONObject getServiceInfo(String store_id, String service_id) {
		// Store controller's serviceInfo action. The reply is read and parsed as in getPtStyleList
		// but is not logged.
		String api = "m=Api&c=Store&a=serviceInfo";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Both ids go out under the same names as the parameters. They are plain Strings, so
			// numeric ids must already be formatted by the caller, and swapping the two arguments
			// would send each id under the other key.
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			params.add(param_store_id);
			params.add(param_service_id);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// The parsed object is returned as is; the client does not inspect any of its
				// fields.
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	
	
	/**
	 * 获取店铺详细信息
	 * @param store_id ： 商店id
	 * @param phone：购买者电话
	 * @param max_st_ID ：本地数据库中最大store_id
	 */
	public JSONObject getStoreInfo(String store_id, String phone, String max_st_ID) {
		// StoreInfo is also the action behind getStoreInfoWithFriendCar, which sends these three
		// fields plus friend_car.
		String api = "m=Api&c=Store&a=StoreInfo";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The store id goes out under the key id, not store_id, and max_st_ID goes out under
			// st_id. For example, ("12", p, "40") yields id=12&phone=p&st_id=40, in that order.
			BasicNameValuePair param_store_id = new  BasicNameValuePair("id", store_id) ;
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_max_st_id = new  BasicNameValuePair("st_id", max_st_ID) ;
			params.add(param_store_id);
			params.add(param_phone);
			params.add(param_max_st_id);
			// Prints the pairs to standard output, which Android routes to the system log. The
			// list's toString shows each pair as name=value inside brackets.
			System.out.println("paramList="+params);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// Like the other non-logging methods, a reply that parses is returned without
				// writing its body anywhere.
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	//好友车牌：获取店铺详细信息
		/**
		 * @param store_id ： 商店id
		 * @param phone：购买者电话
		 * @param max_st_ID ：本地数据库中最大store_id
		 * @param friend_car ：好友车牌
		 */
		public JSONObject getStoreInfoWithFriendCar(String store_id, String phone, String max_st_ID, String friend_car) {
			// Same StoreInfo action and same first three fields as getStoreInfo, with friend_car
			// appended last. A change to a shared key has to be made in both methods.
			String api = "m=Api&c=Store&a=StoreInfo";
			String fullUrl = baseUrl + api;
			HttpPost httpRequest = null;
			HttpClient httpClient = null;
			JSONObject entity = null;
			try {
				httpClient = new DefaultHttpClient();
				httpRequest = new HttpPost(fullUrl);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				BasicNameValuePair param_store_id = new  BasicNameValuePair("id", store_id) ;
				BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
				BasicNameValuePair param_max_st_id = new  BasicNameValuePair("st_id", max_st_ID) ;
				// With this field, arguments ("12", p, "40", c) produce the body
				// id=12&phone=p&st_id=40&friend_car=c.
				BasicNameValuePair param_friend_car = new  BasicNameValuePair("friend_car", friend_car) ;
				params.add(param_store_id);
				params.add(param_phone);
				params.add(param_max_st_id);
				params.add(param_friend_car);
				// Prints all four pairs, friend_car included, before the entity is built from
				// them.
				System.out.println("paramList="+params);
				httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult;
					BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
					StringBuffer buffer = new StringBuffer();
					while ((strResult = reader.readLine()) != null) {
						buffer.append(strResult);
					}
					entity = new JSONObject(buffer.toString());
				}
			} catch (Exception e) {
				// Every method logs under this same tag, so a log line alone does not show which
				// action failed.
				Log.i(" Car_WashService", String.valueOf(e.getMessage()));
			}
			return entity;
		}
	/**
	 * 购买优惠服务卡券
	 * @param phone 购买者电话
	 * @param service_id 套餐服务标识
	 * @param store_id : 商店标识
	 * @param price：卖出价格
	 * @param pay_type:支付类型
	 */
	public JSONObject buyServiceTicket(String phone,  String service_id,  String store_id, String price, String pay_type) {
		// buyServiceTicket is shared by four methods here. This one sends the five base fields
		// including pay_type; the others drop pay_type, add the two friend fields, or both.
		String api = "m=Api&c=User&a=buyServiceTicket";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			// price and pay_type are passed through unchanged, with no formatting or checks on the
			// client; for example, "9.90" reaches the server as price=9.90.
			BasicNameValuePair param_price = new  BasicNameValuePair("price", price) ;
			BasicNameValuePair param_pay_type = new  BasicNameValuePair("pay_type", pay_type) ;
		
			params.add(param_phone);
			params.add(param_service_id);
			params.add(param_store_id);
			params.add(param_price);
			params.add(param_pay_type);
		
			// Body order follows the add calls above: phone, service_id, store_id, price,
			// pay_type.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
				// The raw purchase reply is logged in full after it parses.
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	/**
	 * 获取店面列表以及其信息 
	 * @param point 经纬度坐标
	 * @param city 城市代码
	 * @param st_id  本地商店数据库中得到的当前最大st_id
	 * @param dc 每次返回的店铺个数
	 * @param o  页数
	 * @param phone 用户电话
	 */
	public JSONObject getStoreList(String point, String city,  String st_id, String dc, String o, String phone) {
		// StoreList is also used by getStoreListWithFriendCar, which adds friend_car after these
		// six fields.
		String api = "m=Api&c=Store&a=StoreList";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject jsonObj = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The six values are sent in the order point, city, st_id, dc, o, phone. The page size
			// dc and page number o are sent as given, so any paging arithmetic is done by the
			// caller.
			BasicNameValuePair param_point = new  BasicNameValuePair("point", point) ;
			BasicNameValuePair param_city = new  BasicNameValuePair("city", city) ;
			BasicNameValuePair param_maxst_id = new  BasicNameValuePair("st_id", st_id) ;
			BasicNameValuePair param_dc = new  BasicNameValuePair("dc", dc) ;
			BasicNameValuePair param_o = new  BasicNameValuePair("o", o) ;
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			params.add(param_point);
			params.add(param_city);
			params.add(param_maxst_id);
			params.add(param_dc);
			params.add(param_o);
			params.add(param_phone);
			System.out.println("paramList="+params);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// Named jsonObj rather than entity, but the rule is the same: it is non-null only
				// when a 200 reply parses.
				jsonObj = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return jsonObj;
	}
	
	//好友车牌：获取店面列表以及其信息
			/**
			 * @param point 经纬度坐标
			 * @param city 城市代码
			 * @param st_id  本地商店数据库中得到的当前最大st_id
			 * @param dc 每次返回的店铺个数
			 * @param o  页数
			 * @param phone 用户电话
			 * @param friend_car 好友车牌
			 */
			public JSONObject getStoreListWithFriendCar(String point, String city,  String st_id, String dc, String o, String phone, String friend_car) {
				// Differs from getStoreList only by appending friend_car as a seventh field, so a
				// change to any of the shared six keys must be made in both methods.
				String api = "m=Api&c=Store&a=StoreList";
				String fullUrl = baseUrl + api;
				HttpPost httpRequest = null;
				HttpClient httpClient = null;
				JSONObject jsonObj = null;
				try {
					httpClient = new DefaultHttpClient();
					httpRequest = new HttpPost(fullUrl);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					BasicNameValuePair param_point = new  BasicNameValuePair("point", point) ;
					BasicNameValuePair param_city = new  BasicNameValuePair("city", city) ;
					BasicNameValuePair param_maxst_id = new  BasicNameValuePair("st_id", st_id) ;
					BasicNameValuePair param_dc = new  BasicNameValuePair("dc", dc) ;
					BasicNameValuePair param_o = new  BasicNameValuePair("o", o) ;
					BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
					BasicNameValuePair param_friend_car = new  BasicNameValuePair("friend_car", friend_car) ;
					params.add(param_point);
					params.add(param_city);
					params.add(param_maxst_id);
					params.add(param_dc);
					params.add(param_o);
					params.add(param_phone);
					params.add(param_friend_car);
					// Prints all seven pairs, friend_car last, before the request body is encoded.
					System.out.println("paramList="+params);
					httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					HttpResponse httpResponse = httpClient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String strResult;
						BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
						StringBuffer buffer = new StringBuffer();
						while ((strResult = reader.readLine()) != null) {
							buffer.append(strResult);
						}
						// The parsed reply is returned without being logged, as in getStoreList.
						jsonObj = new JSONObject(buffer.toString());
					}
				} catch (Exception e) {
					Log.i(" Car_WashService", String.valueOf(e.getMessage()));
				}
				return jsonObj;
			}
	/**
	 * 获取支付宝快捷支付回调到应用端的回调地址 
	 * @param my_no 外部订单号
	 */
	public JSONObject getReturnUrl(String my_no) {
		// return_url action. getBuyTicketReturnUrl, getAct2TicketReturnUrl and
		// getRechargeCardReturnUrl send the same single my_no field and differ only in the action
		// name.
		String api = "m=Api&c=User&a=return_url";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject jsonObj = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// my_no is the only field in the body; the reply is returned unlogged for the caller
			// to read.
			BasicNameValuePair param_myno = new  BasicNameValuePair("my_no", my_no) ;
			params.add(param_myno);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// Null here covers a non-200 status and a logged exception alike.
				jsonObj = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return jsonObj;
	}
	/**
	 * 获取服务评价列表 
	 * @param id ：套餐服务id
	 * @param page:页数
	 */
	public JSONObject getServiceEvaluation(String id, String page) {
		// Store controller action returning evaluations for one service id, one page per call.
		// Paging is driven entirely by the page value the caller sends.
		String api = "m=Api&c=Store&a=ServiceEvalution";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			// The list is typed BasicNameValuePair instead of NameValuePair. UrlEncodedFormEntity
			// accepts either, because its constructor takes a List of any NameValuePair subtype.
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair param_id = new  BasicNameValuePair("id", id) ;
			BasicNameValuePair param_page = new  BasicNameValuePair("page", page) ;
			params.add(param_id);
			params.add(param_page);
			// No charset argument is given, so the library's default content charset encodes the
			// values here instead of the UTF-8 used elsewhere. ASCII ids and page numbers encode
			// the same way under either.
			httpRequest.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	
	/**
	 * 添加服务评价，请求出错时返回空的JSONObject
	 * @param storeId（商店id）
	 * @param phone（用户联系电话）
	 * @param content（评价内容）
	 */
	public JSONObject addServiceEvaluation(String storeId, String phone, String content) {
		// On an exception this method returns an empty JSONObject, but a non-200 status still
		// returns null, so callers must handle both outcomes.
		String api = "m=Api&c=Store&a=addServiceEvalution";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject jsonObject = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// The storeId argument goes out under the key store_id. Free-text content is
			// percent-encoded as UTF-8, so very good becomes content=very+good.
			BasicNameValuePair param_storeId = new  BasicNameValuePair("store_id", storeId) ;
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_content = new  BasicNameValuePair("content", content) ;
			params.add(param_storeId);
			params.add(param_phone);
			params.add(param_content);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				jsonObject = new JSONObject(buffer.toString());
				// The raw reply is logged only when it parses.
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			// The empty object has no keys, so getString on it throws JSONException while
			// optString returns its fallback. No log entry is written on this path.
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}
	/**
	 * 用户添加某个服务的代金券(储值支付) 
	 * @param phone(买家电话)
	 * @param store_id(商店id)
	 * @param service_id(美容服务项目id)
	 * @param ticket_id(套餐服务id)
	 */
	public JSONObject addTicket(String phone, String store_id, String service_id, String ticket_id) {
		// ticketAdd is also called by addTicketForFriend, which appends friend_car and
		// friend_car_number after these four fields.
		String api = "m=Api&c=User&a=ticketAdd";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			// ticket_id and service_id are separate keys, and all four arguments are Strings, so
			// swapping arguments at a call site would send each id under the other key without any
			// error.
			BasicNameValuePair param_ticket_id = new  BasicNameValuePair("ticket_id", ticket_id) ;
			
			params.add(param_phone);
			params.add(param_store_id);
			params.add(param_service_id);
			params.add(param_ticket_id);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
				// The reply is logged after a successful parse, as in the other ticket-adding
				// calls.
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	
	/**
	 * 用户储值支付某个服务的代金券
	 * @param phone(买家电话)
	 * @param pay_password(储值卡支付密码)
	 * @param service_id(套餐服务id)
	 * @param store_id(商店id)
	 * @param price(款项)
	 */
	public JSONObject buyServiceTicketSelf(String phone, String pay_password,   String service_id,  String store_id, String price) {
		// buyServiceTicketSelf is shared with buyServiceTicketSelfForFriend. This variant sends
		// five fields, with the stored-value payment password second.
		String api = "m=Api&c=User&a=buyServiceTicketSelf";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			// pay_password travels as the second form field. This method prints neither the field
			// list nor the reply.
			BasicNameValuePair param_pay_password = new  BasicNameValuePair("pay_password", pay_password) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_price = new  BasicNameValuePair("price", price) ;
		
			params.add(param_phone);
			params.add(param_pay_password);
			params.add(param_service_id);
			params.add(param_store_id);
			params.add(param_price);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// The reply is returned unlogged; a parse failure is logged only as the exception
				// message.
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	// 好友车牌接口
	/**
	 * 用户添加某个服务的代金券(储值支付、好友车牌) 
	 * @param phone(买家电话)
	 * @param store_id(商店id)
	 * @param service_id(美容服务项目id)
	 * @param ticket_id(套餐服务id)
	 * @param friend_car(好友车牌)
	 * @param friend_car_number(好友车牌)
	 */
	public JSONObject addTicketForFriend(String phone, String store_id, String service_id, String ticket_id, String friend_car, String friend_car_number) {
		// Same ticketAdd action as addTicket, with the two friend fields appended after the four
		// shared ones, six fields in all.
		String api = "m=Api&c=User&a=ticketAdd";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			BasicNameValuePair param_ticket_id = new  BasicNameValuePair("ticket_id", ticket_id) ;
			BasicNameValuePair param_friend_car = new  BasicNameValuePair("friend_car", friend_car) ;
			// friend_car and friend_car_number are separate keys and are sent as two fields even
			// if the caller passes the same value for both.
			BasicNameValuePair param_friend_car_number = new  BasicNameValuePair("friend_car_number", friend_car_number) ;
			
			
			params.add(param_phone);
			params.add(param_store_id);
			params.add(param_service_id);
			params.add(param_ticket_id);
			params.add(param_friend_car);
			params.add(param_friend_car_number);
			// Prints all six pairs to standard output before the entity is built.
			System.out.println("paramList=" + params.toString());

			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	
	
	/**
	 * 现金/支付宝支付某个服务的代金券（好友添加） 
	 * @param phone(买家电话)
	 * @param service_id(套餐服务id)
	 * @param store_id(商店id)
	 * @param price(款项)
	 * @param pay_type(支付类型)
	 * @param friend_car(好友车牌号)
	 * @param friend_car_number(好友车牌号)
	 */
	public JSONObject buyServiceTicketForFriendWithPayType(String phone, String service_id, String store_id, String price, String pay_type,  String friend_car, String friend_car_number) {
		// Same buyServiceTicket action, sending the five fields of buyServiceTicket followed by
		// the two friend fields, seven in all.
		String api = "m=Api&c=User&a=buyServiceTicket";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_price = new  BasicNameValuePair("price", price) ;
			BasicNameValuePair param_pay_type = new  BasicNameValuePair("pay_type", pay_type) ;
			BasicNameValuePair param_friend_car = new  BasicNameValuePair("friend_car", friend_car) ;
			BasicNameValuePair param_friend_car_number = new  BasicNameValuePair("friend_car_number", friend_car_number) ;
		
			params.add(param_phone);
			params.add(param_service_id);
			params.add(param_store_id);
			params.add(param_price);
			params.add(param_pay_type);
			params.add(param_friend_car);
			params.add(param_friend_car_number);
		
			// Body order is phone, service_id, store_id, price, pay_type, friend_car,
			// friend_car_number, following the add calls above.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
				// The raw reply is logged after parsing, as in buyServiceTicket.
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	
	/**
	 * 获取支付宝快捷支付回调到应用端的回调地址（购买代金券）
	 * @param my_no 外部订单号
	 */
	public JSONObject getBuyTicketReturnUrl(String my_no) {
		// buy_ticket_return_url action, sent with the same single my_no field as getReturnUrl.
		String api = "m=Api&c=User&a=buy_ticket_return_url";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject jsonObj = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_myno = new  BasicNameValuePair("my_no", my_no) ;
			params.add(param_myno);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// Returned unlogged; null means a non-200 status or a logged exception.
				jsonObj = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return jsonObj;
	}

	/**
	 * 获取优惠打包的所有标识
	 * @param type_name 类型名称
	 * @param phone 用户电话
	 */
	public JSONObject getPackageTypeList(String type_name, String phone) {
		// packageTypeList action, with the same two fields as getPackageTypeListForPhone, so both
		// methods send identical requests for equal arguments.
		String api = "m=Api&c=User&a=packageTypeList";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// type_name goes first and phone second; both are passed through as given.
			BasicNameValuePair param_type_name = new  BasicNameValuePair("type_name", type_name) ;
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
		
			params.add(param_type_name);
			params.add(param_phone);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
				// The reply is logged after it parses.
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}

	/**
	 * 获取卡券赠送列表，请求出错时返回空的JSONObject
	 */
	public JSONObject getTicketGiveList(String phone,  String page, String fail) {
		// ticketGiveList action with phone, page and fail fields; fail is passed through as given.
		String api = "m=Api&c=User&a=ticketGiveList";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// All three values are Strings, so the caller formats the page number; for example,
			// page 2 is sent as page=2.
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_page = new  BasicNameValuePair("page", page) ;
			BasicNameValuePair param_fail = new  BasicNameValuePair("fail", fail) ;
			
			params.add(param_phone);
			params.add(param_page);
			params.add(param_fail);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			// An empty object replaces null only when an exception is thrown; a non-200 status
			// still returns null. Nothing is logged on this path.
			entity = new JSONObject();
		}
		
		return entity;
	}

	/**
	 * 现金/支付宝支付某个服务的代金券
	 * @param phone(买家电话)
	 * @param service_id(套餐服务id)
	 * @param store_id(商店id)
	 * @param price(款项)
	 */
	public JSONObject buyServiceTicketByPrice(String phone, String service_id, String store_id, String price) {
		// buyServiceTicket action without pay_type: only phone, service_id, store_id and price are
		// sent, so the body has no pay_type field at all.
		String api = "m=Api&c=User&a=buyServiceTicket";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_price = new  BasicNameValuePair("price", price) ;
		
			params.add(param_phone);
			params.add(param_service_id);
			params.add(param_store_id);
			params.add(param_price);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
				// The reply is logged after parsing, as in the other buyServiceTicket variants.
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}

	/**
	 * 现金/支付宝给好友车牌添加车券
	 * @param phone  用户电话
	 * @param service_id  服务项目id
	 * @param store_id  商店id
	 * @param price   代金券价格
	 * @param friend_car 好友车牌号
	 * @param friend_car_number 好友车牌号码
	 */
	public JSONObject buyServiceTicketForFriendCar(String phone, String service_id, String store_id, String price, String friend_car, String friend_car_number) {
		// buyServiceTicket action with the friend fields but no pay_type: six fields, with
		// friend_car and friend_car_number last.
		String api = "m=Api&c=User&a=buyServiceTicket";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_price = new  BasicNameValuePair("price", price) ;
			BasicNameValuePair param_friend_car = new  BasicNameValuePair("friend_car", friend_car) ;
			BasicNameValuePair param_friend_car_number = new  BasicNameValuePair("friend_car_number", friend_car_number) ;
			
			params.add(param_phone);
			params.add(param_service_id);
			params.add(param_store_id);
			params.add(param_price);
			params.add(param_friend_car);
			params.add(param_friend_car_number);
			// Prints all six pairs before encoding, which shows in the log whether pay_type was
			// sent.
			System.out.println("paramList=" + params.toString());

			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}

	/**
	 * 购买优惠打包
	 * @param phone 到店用户标识 phone
	 * @param type_id 优惠打包标识 
	 * @param use_number 本次使用服务的折扣比例
	 * @param price_area 优惠服务查询的金额范围
	 * @param valid_day 套餐的有效天数
	 * @param store_id 商店标识
	 * @param pay_type 支付类型
	 */
	public JSONObject buyPackage(String phone, String type_id, String use_number, String price_area, String valid_day, String store_id, String pay_type) {
		// buyPackage is shared with buyPackageWithType. This variant sends all seven fields ending
		// with pay_type, while the other stops after store_id.
		String api = "m=Api&c=User&a=buyPackage";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// All values, including the discount use_number, the price_area range and valid_day,
			// are Strings sent as given. The client does no arithmetic or range checks on them.
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_type_id = new  BasicNameValuePair("type_id", type_id) ;
			BasicNameValuePair param_use_number = new  BasicNameValuePair("use_number", use_number) ;
			BasicNameValuePair param_price_area = new  BasicNameValuePair("price_area", price_area) ;
			BasicNameValuePair param_valid_day = new  BasicNameValuePair("valid_day", valid_day) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_pay_type = new  BasicNameValuePair("pay_type", pay_type) ;
		
			params.add(param_phone);
			params.add(param_type_id);
			params.add(param_use_number);
			params.add(param_price_area);
			params.add(param_valid_day);
			params.add(param_store_id);
			params.add(param_pay_type);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
				// The reply is logged after it parses.
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
    
	/**
	 * 购买优惠打包（不传支付类型）
	 * @param phone 到店用户标识 phone
	 * @param type_id 优惠打包标识 
	 * @param use_number 本次使用服务的折扣比例
	 * @param price_area 优惠服务查询的金额范围
	 * @param valid_day 套餐的有效天数
	 * @param store_id 商店标识
	 */
	public JSONObject buyPackageWithType(String phone, String type_id, String use_number, String price_area, String valid_day, String store_id) {
		// Despite its name, this method takes no pay_type argument. It posts to the same
		// buyPackage action with the first six fields of buyPackage, in the same order.
		String api = "m=Api&c=User&a=buyPackage";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_type_id = new  BasicNameValuePair("type_id", type_id) ;
			BasicNameValuePair param_use_number = new  BasicNameValuePair("use_number", use_number) ;
			BasicNameValuePair param_price_area = new  BasicNameValuePair("price_area", price_area) ;
			BasicNameValuePair param_valid_day = new  BasicNameValuePair("valid_day", valid_day) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
		
			params.add(param_phone);
			params.add(param_type_id);
			params.add(param_use_number);
			params.add(param_price_area);
			params.add(param_valid_day);
			params.add(param_store_id);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
				// The reply is logged after it parses, the same as in buyPackage.
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	/** 获取支付宝快捷支付回调到应用端的回调地址（act2 购买优惠卡券）
	 * @param my_no 外部订单号
	 */
	public JSONObject getAct2TicketReturnUrl(String my_no) {
		// act2_ticket_return_url action, sent with the same single my_no field as getReturnUrl.
		String api = "m=Api&c=User&a=act2_ticket_return_url";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject jsonObj = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_myno = new  BasicNameValuePair("my_no", my_no) ;
			params.add(param_myno);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// Returned unlogged; the caller reads whatever fields the reply carries.
				jsonObj = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return jsonObj;
	}
	/**
	 * 获取优惠打包的所有标识
	 * @param type_name 类型名称
	 * @param phone 用户电话
	 */
	public JSONObject getPackageTypeListForPhone(String type_name, String phone) {
		// Repeats getPackageTypeList line for line, including the reply logging, so a change made
		// to one does not reach the other.
		String api = "m=Api&c=User&a=packageTypeList";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_type_name = new  BasicNameValuePair("type_name", type_name) ;
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
		
			params.add(param_type_name);
			params.add(param_phone);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}

	/** 获取用户优惠券列表，请求出错时返回空的JSONObject
	 */
	public JSONObject getTicketList(String phone, String page, String t) {
		// ticketList action with phone, page and t fields. An exception yields an empty JSONObject
		// and a non-200 status yields null.
		String api = "m=Api&c=User&a=ticketList";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject jsonObj = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_page = new  BasicNameValuePair("page", page) ;
			BasicNameValuePair param_t = new  BasicNameValuePair("t", t) ;
		
			params.add(param_phone);
			params.add(param_page);
			params.add(param_t);
			// Prints the three pairs, so the log shows the page and t values that were sent.
			System.out.println("paramList="+params);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				jsonObj = new JSONObject(buffer.toString());
				Log.i(" Car_WashService", buffer.toString());
			}
		} catch (Exception e) {
			// No log entry is written here; the caller sees only an object with no keys.
			jsonObj = new JSONObject();
		}
		return jsonObj;
	}
    
	/**购买储值卡
	 * @param phone 购买者电话
	 * @param money 购买金额
	 * @param pay_type  支付方式 
	 * @param store_id 商店id
	 */
	public JSONObject buyRechargeableCard(String phone, String money, String pay_type, String store_id) {
		// buyRechargeableCard is shared with buyRechargeableCardAtStore, which omits pay_type.
		// Here pay_type is the third field, between money and store_id.
		String api = "m=Api&c=User&a=buyRechargeableCard";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			// money is sent as the caller formatted it; for example, "100" produces money=100.
			BasicNameValuePair param_money = new  BasicNameValuePair("money", money) ;
			BasicNameValuePair param_pay_type = new  BasicNameValuePair("pay_type", pay_type) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
		
			params.add(param_phone);
			params.add(param_money);
			params.add(param_pay_type);
			params.add(param_store_id);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// The reply is returned unlogged.
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}

	// 好友车牌接口
	/**
	 * 用户储值支付某个服务的代金券（好友车牌）
	 * @param phone(买家电话)
	 * @param pay_password(储值卡支付密码)
	 * @param service_id(套餐服务id)
	 * @param store_id(商店id)
	 * @param price(款项)
	 * @param friend_car(好友车牌)
	 * @param friend_car_number(好友车牌号码)
	 */
	public JSONObject buyServiceTicketSelfForFriend(String phone, String pay_password, String service_id, String store_id, String price, String friend_car, String friend_car_number) {
		// buyServiceTicketSelf action again, with the five fields of buyServiceTicketSelf followed
		// by friend_car and friend_car_number.
		String api = "m=Api&c=User&a=buyServiceTicketSelf";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_pay_password = new  BasicNameValuePair("pay_password", pay_password) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_price = new  BasicNameValuePair("price", price) ;
			BasicNameValuePair param_friend_car = new  BasicNameValuePair("friend_car", friend_car) ;
			BasicNameValuePair param_friend_car_number = new  BasicNameValuePair("friend_car_number", friend_car_number) ;
		
			params.add(param_phone);
			params.add(param_pay_password);
			params.add(param_service_id);
			params.add(param_store_id);
			params.add(param_price);
			params.add(param_friend_car);
			params.add(param_friend_car_number);
		
			// Seven fields go out, with the payment password second and the two friend fields
			// last.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	
	/** 获取支付宝快捷支付回调到应用端的回调地址(充值卡支付)
	 * @param my_no 外部订单号
	 */
	public JSONObject getRechargeCardReturnUrl(String my_no) {
		// rc_card_return_url action, sent with the same single my_no field and the same
		// null-on-failure result as getReturnUrl.
		String api = "m=Api&c=User&a=rc_card_return_url";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject jsonObj = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_myno = new  BasicNameValuePair("my_no", my_no) ;
			params.add(param_myno);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				jsonObj = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return jsonObj;
	}
	
	
	/**
	 * 验证用户服务卡券
	 * @param phone 手机号
	 * @param service_id  优惠服务项目id
	 */
	public JSONObject checkUserTicket(String phone,  String service_id) {
			// checkUserTicketNew is shared with checkUserTicketForFriend. This call sends only
			// phone and service_id.
			String api = "m=Api&c=User&a=checkUserTicketNew";
			String fullUrl = baseUrl + api;
			HttpPost httpRequest = null;
			HttpClient httpClient = null;
			JSONObject entity = null;
			try {
				httpClient = new DefaultHttpClient();
				httpRequest = new HttpPost(fullUrl);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
				BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
				params.add(param_phone);
				params.add(param_service_id);
		
				httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult;
					BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
					StringBuffer buffer = new StringBuffer();
					while ((strResult = reader.readLine()) != null) {
						buffer.append(strResult);
					}
					entity = new JSONObject(buffer.toString());
				}
			} catch (Exception e) {
			}
			// The catch block is empty, so every failure, from a network error to a body that will
			// not parse, returns null with no log entry. A non-200 status also returns null, so
			// the caller gets null in each case.
			return entity;
		}
	
	
	//好友车牌接口
	/**
	 * 验证用户服务卡券
	 * @param phone 手机号
	 * @param service_id  优惠服务项目id
	 * @param friend_car 好友车牌
	 */
	public JSONObject checkUserTicketForFriend(String phone,  String service_id, String friend_car) {
			// Same checkUserTicketNew action with friend_car appended third. Like checkUserTicket,
			// it returns null on any exception without logging.
			String api = "m=Api&c=User&a=checkUserTicketNew";
			String fullUrl = baseUrl + api;
			HttpPost httpRequest = null;
			HttpClient httpClient = null;
			JSONObject entity = null;
			try {
				httpClient = new DefaultHttpClient();
				httpRequest = new HttpPost(fullUrl);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
				BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
				BasicNameValuePair param_friend_car = new  BasicNameValuePair("friend_car", friend_car) ;
				
				
				params.add(param_phone);
				params.add(param_service_id);
				params.add(param_friend_car);
		
				httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult;
					BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
					StringBuffer buffer = new StringBuffer();
					while ((strResult = reader.readLine()) != null) {
						buffer.append(strResult);
					}
					entity = new JSONObject(buffer.toString());
				}
			} catch (Exception e) {
			}
			// Null covers a non-200 status and any exception alike; nothing is logged on either
			// path.
			return entity;
		}
	
	/**购买节优惠卡券 act2活动
	* @param phone 到店用户标识 phone
	* @param service_id 购买的优惠星级服务标识
	* @param store_id 商店标识
	* @param ticket_id 优惠券标识
	* @param price：卖出价格
	* @param type   活动单类型
	 */
	public JSONObject buyAct2Ticket(String phone, String service_id, String store_id, String ticket_id, String price, String type) {
		// buyAct2Ticket is shared with buyAct2TicketWithPayType, which inserts pay_type between
		// price and type. This variant sends six fields.
		String api = "m=Api&c=User&a=buyAct2Ticket";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_ticket_id = new  BasicNameValuePair("ticket_id", ticket_id) ;
			BasicNameValuePair param_price = new  BasicNameValuePair("price", price) ;
			// type goes last; for example, arguments (p, s, st, t, "5", "1") end the body with
			// ticket_id=t&price=5&type=1.
			BasicNameValuePair param_type = new  BasicNameValuePair("type", type) ;

			
			params.add(param_phone);
			params.add(param_service_id);
			params.add(param_store_id);
			params.add(param_ticket_id);
			params.add(param_price);
			params.add(param_type);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// The reply is returned unlogged.
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}

	/**用户储值支付优惠套餐
	 * @param phone 购买者电话
	 * @param pay_password 储值卡支付密码
	 * @param type_id 优惠打包标识 
	 * @param use_number 本次使用服务的折扣比例
	 * @param price_area 优惠服务查询的金额范围
	 * @param valid_day 套餐的有效天数
	 * @param store_id 商店id
	 * */	
	public JSONObject buyPackageSelf(String phone, String pay_password,  String type_id, String use_number, String price_area, String valid_day, String store_id) {
		// buyPackageSelf action, the stored-value counterpart of buyPackage: pay_password sits
		// second and there is no pay_type, seven fields in all.
		String api = "m=Api&c=User&a=buyPackageSelf";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_pay_password = new  BasicNameValuePair("pay_password", pay_password) ;
			BasicNameValuePair param_type_id = new  BasicNameValuePair("type_id", type_id) ;
			BasicNameValuePair param_use_number = new  BasicNameValuePair("use_number", use_number) ;
			BasicNameValuePair param_price_area = new  BasicNameValuePair("price_area", price_area) ;
			BasicNameValuePair param_valid_day = new  BasicNameValuePair("valid_day", valid_day) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
		
			// Body order is phone, pay_password, type_id, use_number, price_area, valid_day,
			// store_id.
			params.add(param_phone);
			params.add(param_pay_password);
			params.add(param_type_id);
			params.add(param_use_number);
			params.add(param_price_area);
			params.add(param_valid_day);
			params.add(param_store_id);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	
	/**查询用户折扣支付的折扣信息
 * @param phone 用户电话
 * 	 */
	public JSONObject getUserDiscountInfo(String phone) {
		// The only method that targets the UserOther controller; it sends just the phone field.
		String api = "m=Api&c=UserOther&a=getUserDiscountInfo";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject jsonObj = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			params.add(param_phone);
			// Prints the single phone pair to standard output before sending.
			System.out.println("paramList="+params);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				jsonObj = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return jsonObj;
	}

	/**
	 * 获取店铺服务信息
	 * @param id 商店id
	 * @param phone 用户电话
	 * @param friendCar 好友车牌
	 */
	public JSONObject getStoreService(String id, String phone, String friendCar) {
		// StoreService action. It sends the store under the key id, as getStoreInfo does, and the
		// friendCar argument goes out as friend_car.
		String api = "m=Api&c=Store&a=StoreService";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_id = new  BasicNameValuePair("id", id) ;
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_friendCar = new  BasicNameValuePair("friend_car", friendCar) ;
			params.add(param_id);
			params.add(param_phone);
			params.add(param_friendCar);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// The reply is returned unlogged; null means a non-200 status or a logged
				// exception.
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	
	/**
	 * 购买节优惠卡券 act2活动 
	 * @param phone 到店用户标识 phone
	 * @param service_id 购买的优惠星级服务标识
	 * @param store_id 商店标识
	 * @param ticket_id 优惠券标识
	 * @param price：卖出价格
	 * @param pay_type:支付类型
	 * @param type   活动单类型
	 */
	public JSONObject buyAct2TicketWithPayType(String phone, String service_id, String store_id, String ticket_id, String price, String pay_type, String type) {
		// Same buyAct2Ticket action, with pay_type inserted sixth, before type, for seven fields
		// in all.
		String api = "m=Api&c=User&a=buyAct2Ticket";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_ticket_id = new  BasicNameValuePair("ticket_id", ticket_id) ;
			BasicNameValuePair param_price = new  BasicNameValuePair("price", price) ;
			BasicNameValuePair param_pay_type = new  BasicNameValuePair("pay_type", pay_type) ;
			BasicNameValuePair param_type = new  BasicNameValuePair("type", type) ;

			
			params.add(param_phone);
			params.add(param_service_id);
			params.add(param_store_id);
			params.add(param_ticket_id);
			params.add(param_price);
			params.add(param_pay_type);
			params.add(param_type);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	
	/**
	 * 购买储值卡（不传支付方式）
	* @param phone 到店用户标识 phone
	* @param money 购买金额
	* @param store_id 商店标识
	 */
	public JSONObject buyRechargeableCardAtStore(String phone, String money, String store_id) {
		// Same buyRechargeableCard action without pay_type: three fields, phone, money and
		// store_id.
		String api = "m=Api&c=User&a=buyRechargeableCard";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_money = new  BasicNameValuePair("money", money) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			
			params.add(param_phone);
			params.add(param_money);
			params.add(param_store_id);
			// Prints the three pairs, which shows in the log that no pay_type field is sent.
			System.out.println("paramList=" + params.toString());

			
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}
	
	/**
	 * 储值卡支付购买节优惠卡券 act2活动
	 * @param phone 到店用户标识 phone
	 * @param pay_password:储值卡支付密码
	 * @param service_id 购买的优惠星级服务标识
	 * @param store_id 商店标识
	 * @param ticket_id 优惠券标识
	 * @param price：卖出价格
	 * @param type   活动单类型
	 */
	public JSONObject buyAct2TicketSelf(String phone, String pay_password, String service_id, String store_id, String ticket_id, String price, String type) {
		// buyAct2TicketSelf action, the stored-value form of buyAct2Ticket: pay_password comes
		// second and the other six fields follow in buyAct2Ticket's order.
		String api = "m=Api&c=User&a=buyAct2TicketSelf";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_pay_password = new  BasicNameValuePair("pay_password", pay_password) ;
			BasicNameValuePair param_service_id = new  BasicNameValuePair("service_id", service_id) ;
			BasicNameValuePair param_store_id = new  BasicNameValuePair("store_id", store_id) ;
			BasicNameValuePair param_ticket_id = new  BasicNameValuePair("ticket_id", ticket_id) ;
			BasicNameValuePair param_price = new  BasicNameValuePair("price", price) ;
			BasicNameValuePair param_type = new  BasicNameValuePair("type", type) ;

			
			params.add(param_phone);
			params.add(param_pay_password);
			params.add(param_service_id);
			params.add(param_store_id);
			params.add(param_ticket_id);
			params.add(param_price);
			params.add(param_type);
		
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				// The reply is returned unlogged.
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		return entity;
	}

	/**取消洗车券
	* @param phone 到店用户标识 phone
	* @param ticket_id 洗车券标识
    * @param is_cancel   是否退款
 */
	public JSONObject cancelTicket(String phone, String ticket_id, String is_cancel) {
		// The only method on the Order controller. It sends phone, ticket_id and is_cancel, the
		// last passed through as given.
		String api = "m=Api&c=Order&a=cancelTicket";
		String fullUrl = baseUrl + api;
		HttpPost httpRequest = null;
		HttpClient httpClient = null;
		JSONObject entity = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpPost(fullUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair param_phone = new  BasicNameValuePair("phone", phone) ;
			BasicNameValuePair param_ticket_id = new  BasicNameValuePair("ticket_id", ticket_id) ;
			BasicNameValuePair param_is_cancel = new  BasicNameValuePair("is_cancel", is_cancel) ;
			
			
			params.add(param_phone);
			params.add(param_ticket_id);
			params.add(param_is_cancel);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer();
				while ((strResult = reader.readLine()) != null) {
					buffer.append(strResult);
				}
				entity = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			Log.i(" Car_WashService", String.valueOf(e.getMessage()));
		}
		// The client does not inspect the parsed reply, so whether the ticket was cancelled must
		// be read from its fields by the caller. Null means a non-200 status or a logged
		// exception.
		return entity;
	}

}
