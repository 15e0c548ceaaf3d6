/*
 * One handler serves every port and path, and each action runs under a lock on the class over
 * shared in-memory tables. Nothing survives a restart, and no request goes out to a real payment,
 * SMS or weather service.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend: every index.php?m=Api&c=..&a=.. call, the store images, uploaded
 * pictures and the SMS gateway on 127.0.0.1:51880 (HTTPS); the Baidu weather call on port 80; the update download on
 * port 443 (HTTPS). HTTPS uses the JVM's default key store (javax.net.ssl.keyStore: the build's target/backend.p12).
 * State lives in memory, seeded from seed.txt beside this class.
 */
public class BackendServer implements HttpHandler {
	static final String HOST = "https://stat.app.example:51880", IMG = "https://stat.service.example:51880";
	/** UserService posts these with the default ISO-8859-1 form charset, the rest come as UTF-8. */
	static final List<String> ISO = Arrays.asList("Login", "Register", "upPass", "rePass", "myWallet", "upPayPass", "rePayPass",
			"myWalletAddList", "myWalletPayList", "useRechargeableCard", "ServiceEvalution");
	/** Calls that need no registered phone. */
	static final List<String> OPEN = Arrays.asList("GetVc1", "Register", "Login", "rePass", "oil_city", "StoreList", "StoreInfo",
			"StoreService", "serviceInfo", "ServiceEvalution", "packageTypeList", "ptStyleList", "return_url", "buy_ticket_return_url",
			"act2_ticket_return_url", "rc_card_return_url", "notify_url", "getCarBrand", "getCarType", "getCity", "getVersion",
			"deleteCarQuery", "updateCarQuery", "submit", "useTicket", "auditLicense");
	static final Map<String, List<Map<String, String>>> db = new HashMap<>();
	static final Map<String, byte[]> files = new HashMap<>();
	static final Random random = new Random();
	static int seq = 1000;
	static boolean started;

	public static void main(String[] args) {
		start();
	}

	/** Loads the seed and listens; a second call (or a port already served) does nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			load();
			listen(51880, true);
		} catch (BindException e) {
			System.out.println("[backend] port 51880 already served, not starting another");
			return;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		try {
			listen(80, false);
			listen(443, true);
		} catch (IOException e) {
			System.out.println("[backend] port 80 or 443 not bound (" + e.getMessage() + "): no weather or no update download");
		}
	}

	static void listen(int port, boolean tls) throws IOException {
		HttpServer server = tls ? HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0)
				: HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		if (tls) {
			try {
				((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(SSLContext.getInstance("Default", "SunJSSE")));
			} catch (java.security.GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
		server.createContext("/", new BackendServer());
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-" + port);
			t.setDaemon(true);
			return t;
		}));
		server.start();
		System.out.println("[backend] listening on 127.0.0.1:" + port);
	}

	static void load() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(BackendServer.class.getResourceAsStream("seed.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t");
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < cells.length; i++) {
				String k = cells[i].substring(0, cells[i].indexOf('=')), v = cells[i].substring(k.length() + 1);
				row.put(k, v.startsWith("@") ? date(Integer.parseInt(v.substring(1).replace("+", ""))) : v);
			}
			table(cells[0]).add(row);
		}
		in.close();
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		Map<String, String> q = form(ex.getRequestURI().getRawQuery(), "UTF-8");
		byte[] body = null;
		int status = 200;
		try {
			synchronized (BackendServer.class) {
				if (path.endsWith("/index.php")) {
					String a = q.get("a"), ct = ex.getRequestHeaders().getFirst("Content-Type");
					String cs = ct != null && ct.contains("charset=") ? ct.substring(ct.indexOf("charset=") + 8).trim() : ISO.contains(a) ? "ISO-8859-1" : "UTF-8";
					Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), cs), cs);
					log(a, f);
					Map<String, String> u = find("user", "phone", f.get("phone"));
					if (API.containsKey(a)) {
						body = json(u == null && !OPEN.contains(a) ? fail("用户不存在,请先登录") : API.get(a).run(a, f, u)).getBytes(StandardCharsets.UTF_8);
					}
				} else if (path.equals("/sms")) {
					type = "text/xml; charset=utf-8";
					body = sms(q).getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/images/")) {
					type = "image/png";
					body = image(path);
				} else if (path.equals("/telematics/v3/weather")) {
					body = json(weather(q.get("location"))).getBytes(StandardCharsets.UTF_8);
				} else if (path.equals("/down/The_car.apk") && ex instanceof HttpsExchange) {
					type = "application/vnd.android.package-archive";
					body = apk();
				} else if (path.equals("/agreement.html") || path.startsWith("/Wap/")) {
					type = "text/html; charset=utf-8";
					body = "<html><body><h3>安途宝</h3><p>用户服务协议与资讯页(后端替身)</p></body></html>".getBytes(StandardCharsets.UTF_8);
				}
			}
			if (body == null) {
				status = 404;
				type = "text/plain";
				body = ("not found: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
				System.out.println("[backend] 404 " + ex.getRequestURI());
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain";
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		if (type.startsWith("image/") && body.length > 3 && body[0] == (byte) 0xff) {
			type = "image/jpeg";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** One action: a is the action's name (index.php's a=), f the posted form, u the user of f's phone (null if none). */
	interface Call {
		Object run(String a, Map<String, String> f, Map<String, String> u) throws IOException;
	}

	static final Map<String, Call> API = new HashMap<>();

	static void on(String names, Call call) {
		for (String a : names.split(",")) {
			API.put(a, call);
		}
	}

	static {
		on("GetVc1", (a, f, u) -> getVc1(f, u));
		on("Register", (a, f, u) -> register(f, u));
		on("Login", (a, f, u) -> u == null ? fail("该手机号未注册") : !u.get("pwd").equals(f.get("pwd")) ? fail("密码错误") : ok("登录成功", login(u)));
		on("upPass", (a, f, u) -> !u.get("pwd").equals(f.get("OldPassword")) ? fail("原密码错误") : setPwd(u, "pwd", f.get("NewPassword"), "密码修改成功"));
		on("rePass", (a, f, u) -> u == null ? fail("该手机号未注册") : setPwd(u, "pwd", f.get("password"), "密码重置成功"));
		on("upPayPass", (a, f, u) -> !u.get("pay_pwd").equals(f.get("OldPassword")) ? fail("原支付密码错误") : setPwd(u, "pay_pwd", f.get("NewPassword"), "支付密码修改成功"));
		on("rePayPass", (a, f, u) -> setPwd(u, "pay_pwd", f.get("password"), "支付密码设置成功"));
		on("myWallet", (a, f, u) -> reply(u.get("pay_pwd").isEmpty() ? 202 : 200, u.get("pay_pwd").isEmpty() ? "请先设置支付密码" : "获取成功", u.get("money")));
		on("myWalletAddList", (a, f, u) -> list(rows("wallet", r -> r.get("phone").equals(u.get("phone")) && r.get("kind").equals("add"), "price", "u_time", "type"), f.get("page"), "没有数据"));
		on("myWalletPayList", (a, f, u) -> list(rows("wallet", r -> r.get("phone").equals(u.get("phone")) && r.get("kind").equals("pay"), "price", "u_time", "content"), f.get("page"), "没有数据"));
		on("useRechargeableCard", (a, f, u) -> useCard(f, u));
		on("oil_city", (a, f, u) -> oil(f.get("province")));
		on("getUserDiscountInfo", (a, f, u) -> discount(u));
		on("StoreList", (a, f, u) -> storeList(f, u));
		on("StoreInfo", (a, f, u) -> storeInfo(f, u));
		on("StoreService", (a, f, u) -> list(services(find("store", "store_id", f.get("id")), carType(u, f.get("friend_car"))), null, "该门店暂无服务"));
		on("serviceInfo", (a, f, u) -> serviceInfo(f));
		on("ServiceEvalution", (a, f, u) -> list(comments(f.get("id")), f.get("page"), "暂无评论"));
		on("addServiceEvalution", (a, f, u) -> addComment(f, u));
		on("checkUserTicketNew", (a, f, u) -> checkTicket(f, u));
		on("ticketAdd", (a, f, u) -> ticketAdd(f, u));
		on("buyServiceTicketSelf", (a, f, u) -> buyService(f, u));
		on("buyAct2TicketSelf", (a, f, u) -> buyAct2(f, u));
		on("buyPackageSelf", (a, f, u) -> buyPackage(f, u));
		on("buyServiceTicket,buyAct2Ticket,buyPackage,buyRechargeableCard", (a, f, u) -> order(a, f, u));
		on("return_url,buy_ticket_return_url,act2_ticket_return_url,rc_card_return_url", (a, f, u) -> orderResult(f.get("my_no")));
		on("notify_url", (a, f, u) -> paid(f));
		on("packageTypeList", (a, f, u) -> packages(f, u));
		on("ptStyleList", (a, f, u) -> ptStyles());
		on("ticketList", (a, f, u) -> list(tickets(u, f.get("t")), f.get("page"), "暂无洗车券"));
		on("ticketGiveList", (a, f, u) -> giveList(f, u));
		on("cancelTicket", (a, f, u) -> cancelTicket(f, u));
		on("useTicket", (a, f, u) -> useTicket(f.get("ticket_code")));
		on("getUserInfo", (a, f, u) -> ok("获取成功", login(u)));
		on("getMyCarInfo", (a, f, u) -> car(u) == null ? reply(202, "您还没有添加车辆信息", "") : ok("获取成功", carInfo(car(u))));
		on("editCarInfo", (a, f, u) -> editCar(f, u));
		on("uploadLicense", (a, f, u) -> uploadLicense(f, u));
		on("auditLicense", (a, f, u) -> auditLicense(f));
		on("getMyInfo", (a, f, u) -> ok("获取成功", myInfo(u)));
		on("getMyPackage", (a, f, u) -> pkg(u) == null ? fail("您还没有购买套餐") : ok("获取成功", pick(pkg(u), "type_name", "level_name", "car_type", "price_area", "old_price", "content")));
		on("getCarBrand", (a, f, u) -> list(rows("brand", r -> true, "make_name"), null, "暂无品牌"));
		on("getCarType", (a, f, u) -> list(rows("model", r -> r.get("make_name").equals(f.get("brand")), "model_name"), null, "暂无车型"));
		on("getCity", (a, f, u) -> list(rows("city", r -> true, "city"), null, "暂无城市"));
		on("getCouponData", (a, f, u) -> coupon(u) == null ? fail("您暂无可用的雨天消毒券") : ok("获取成功", coupon(u).get("valid_from").substring(0, 10) + "至" + coupon(u).get("valid_to").substring(0, 10)));
		on("getMsgList", (a, f, u) -> list(rows("msg", r -> r.get("phone").equals(u.get("phone")) && r.get("type").equals(f.get("type")),
				"msg_id", "title", "type", "add_time", "content", "jump_url", "is_read"), f.get("page"), "暂无消息"));
		on("setMsgRead", (a, f, u) -> setMsgRead(f, u));
		on("getMsgMark", (a, f, u) -> ok("获取成功", redDots(u)));
		on("getCarQueryList", (a, f, u) -> carQueries(u));
		on("addCarQuery", (a, f, u) -> addCarQuery(f, u));
		on("updateCarQuery", (a, f, u) -> updateCarQuery(f));
		on("deleteCarQuery", (a, f, u) -> deleteCarQuery(f));
		on("sendFeedback", (a, f, u) -> f.get("content").trim().isEmpty() ? fail("反馈内容不能为空") : done(add("feedback", "phone", u.get("phone"), "content", f.get("content"), "time", now()), "反馈成功,感谢您的宝贵意见"));
		on("shareApp", (a, f, u) -> share(u));
		on("getCard", (a, f, u) -> moveCard(f, u));
		on("getVersion", (a, f, u) -> ok("获取成功", pick(conf(), "version", "text")));
		on("getMyIntegralList", (a, f, u) -> list(rows("integral", r -> r.get("phone").equals(u.get("phone")), "behavior_int", "behavior_name", "behavior_time"), f.get("page"), "暂无积分记录"));
		on("submit", (a, f, u) -> review(f));
		on("updateUserInfo", (a, f, u) -> updateUser(f, u));
	}

	// ---- account, wallet ----

	static Object getVc1(Map<String, String> f, Map<String, String> u) {
		String phone = f.get("phone");
		if (!phone.matches("1\\d{10}")) {
			return fail("请输入正确的手机号码");
		}
		if ("0".equals(f.get("t")) != (u == null)) {
			return fail(u == null ? "该手机号未注册" : "该手机号已注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		add("vcode", "phone", phone, "vcode", code, "time", now());
		return ok("验证码已生成", map("vcode", code, "p_url", HOST + "/sms?u=app", "p_data", "mobile=" + phone + "&content=" + enc("您的验证码是" + code + ",请勿泄露")));
	}

	/**
	 * Unlike a real SMS gateway, this sends nothing to a phone. A well-formed mobile and non-empty
	 * content are only stored in the sms table and answered Success.
	 */
	static String sms(Map<String, String> q) {
		boolean good = q.get("mobile").matches("1\\d{10}") && !q.get("content").isEmpty();
		if (good) {
			add("sms", "mobile", q.get("mobile"), "content", q.get("content"), "time", now());
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><returnsms><returnstatus>" + (good ? "Success" : "Faild") + "</returnstatus><msg>"
				+ (good ? "短信已发送至" + q.get("mobile") : "手机号码或短信内容错误") + "</msg></returnsms>";
	}

	static Object register(Map<String, String> f, Map<String, String> u) {
		String phone = f.get("phone");
		if (u != null) {
			return fail("该手机号已注册");
		}
		if (!phone.matches("1\\d{10}") || f.get("pwd").length() < 6) {
			return fail("手机号码或密码格式不正确");
		}
		add("user", "phone", phone, "pwd", f.get("pwd"), "pay_pwd", "", "money", "0.00", "money_history", "0", "owner_id", id(), "nickname", "",
				"head_img", "", "sex", "男", "sign_text", "", "integral", "0", "bind_store", "-1", "share_day", "");
		add("act", "act_id", id(), "phone", phone, "type", "xc", "used", "0");
		message(phone, "sys", "注册成功", "欢迎加入安途宝,新用户赠送一张9.9元洗车券", "home");
		return ok("注册成功", "");
	}

	static Map<String, Object> login(Map<String, String> u) {
		Map<String, Object> r = pick(u, "owner_id", "nickname", "head_img", "sex", "sign_text", "integral", "bind_store");
		r.put("level", level(u));
		r.put("type_name", pkg(u) == null ? "" : pkg(u).get("type_name"));
		return r;
	}

	static Object setPwd(Map<String, String> u, String key, String pwd, String msg) {
		if (key.equals("pay_pwd") ? !pwd.matches("\\d{6}") : pwd.length() < 6) {
			return fail(key.equals("pay_pwd") ? "支付密码必须是6位数字" : "密码至少6位");
		}
		u.put(key, pwd);
		return ok(msg, "");
	}

	static Object useCard(Map<String, String> f, Map<String, String> u) {
		Map<String, String> card = find("card", "rc_id", f.get("rc_id"));
		if (card == null || !card.get("rc_pwd").equals(f.get("rc_pwd"))) {
			return fail(card == null ? "充值卡号不存在" : "充值卡密码错误");
		}
		if (card.get("used").equals("1")) {
			return fail("该充值卡已使用");
		}
		card.put("used", "1");
		credit(u, num(card.get("money")), "充值卡充值", true);
		return ok("充值成功,到账" + card.get("money") + "元", u.get("money"));
	}

	static Object discount(Map<String, String> u) {
		double history = num(u.get("money_history"));
		Map<String, String> next = null;
		for (Map<String, String> l : table("level")) {
			if (next == null && num(l.get("money")) > history) {
				next = l;
			}
		}
		Map<String, Object> r = map("level", level(u), "money_history", money(history), "next_level", next == null ? level(u) : next.get("level"),
				"next_money", next == null ? "0" : String.valueOf((int) Math.ceil(num(next.get("money")) - history))); // whole yuan: prefills the amount the app reads with Integer.valueOf
		r.put("level_list", rows("level", l -> true, "money", "level", "disc"));
		Map<String, String> store = find("store", "store_id", u.get("bind_store"));
		return reply(200, store == null ? "" : store.get("store_name"), r);
	}

	static String level(Map<String, String> u) {
		String level = "0";
		for (Map<String, String> l : table("level")) {
			if (num(u.get("money_history")) >= num(l.get("money"))) {
				level = l.get("level");
			}
		}
		return level;
	}

	static void credit(Map<String, String> u, double amount, String type, boolean history) {
		u.put("money", money(num(u.get("money")) + amount));
		if (history) {
			u.put("money_history", money(num(u.get("money_history")) + amount));
		}
		add("wallet", "phone", u.get("phone"), "kind", "add", "price", money(amount), "u_time", now(), "type", type, "content", type);
		message(u.get("phone"), "per", "余额变动", type + money(amount) + "元,当前余额" + u.get("money") + "元", "my_account");
	}

	/** Checks the pay password and the balance; null when the payment may go ahead. */
	static String payCheck(Map<String, String> u, String pwd, double amount) {
		if (u.get("pay_pwd").isEmpty()) {
			return "请先设置支付密码";
		}
		if (!u.get("pay_pwd").equals(pwd)) {
			return "支付密码错误";
		}
		return num(u.get("money")) + 1e-9 < amount ? "余额不足,请先充值" : null;
	}

	static void debit(Map<String, String> u, double amount, String content) {
		u.put("money", money(num(u.get("money")) - amount));
		add("wallet", "phone", u.get("phone"), "kind", "pay", "price", money(amount), "u_time", now(), "type", "余额支付", "content", content);
	}

	// ---- stores, services, comments ----

	static Object storeList(Map<String, String> f, Map<String, String> u) {
		String city = f.get("city").replace("市", ""), st = f.get("st_id").isEmpty() ? "1" : f.get("st_id"), carType = carType(u, f.get("friend_car"));
		double[] at = point(f.get("point"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> s : table("store")) {
			Map<String, String> svc = service(s.get("store_id"), st);
			if (svc == null || !city.isEmpty() && !city.equals(s.get("city"))) {
				continue;
			}
			Map<String, Object> r = pick(s, "store_id", "store_name", "store_address", "level_name", "store_lng", "store_lat", "store_evaluation");
			r.put("service_price", price(svc, carType, false));
			r.put("service_price_z", price(svc, carType, true));
			r.put("distance", at == null ? "0" : String.format(Locale.ROOT, "%.2f", km(at, point(s.get("store_lng") + "," + s.get("store_lat")))));
			r.put("store_logo", IMG + "/images/logo/" + s.get("store_id") + ".png");
			r.put("car_type", carType);
			r.put("orders", s.get("orders"));
			out.add(r);
		}
		String key = Map.of("service", "orders", "eval", "store_evaluation", "price", "service_price_z").getOrDefault(f.get("o"), "distance");
		Comparator<Map<String, Object>> by = Comparator.comparingDouble(r -> num((String) r.get(key)));
		out.sort(f.get("dc").equals("desc") ? by.reversed() : by);
		out.forEach(r -> r.remove("orders"));
		return list(out, null, "附近暂无提供该服务的门店");
	}

	static Object storeInfo(Map<String, String> f, Map<String, String> u) {
		Map<String, String> s = find("store", "store_id", f.get("id"));
		if (s == null) {
			return fail("门店不存在");
		}
		Map<String, Object> r = pick(s, "store_id", "store_name", "store_address", "level_name", "store_start_time", "store_end_time", "store_tel",
				"store_around", "store_lng", "store_lat", "store_evaluation");
		Map<String, String> wash = service(s.get("store_id"), f.get("st_id").isEmpty() ? "1" : f.get("st_id"));
		List<Map<String, Object>> svcs = services(s, carType(u, f.get("friend_car")));
		r.put("service_wash_id", wash != null ? wash.get("service_id") : svcs.get(0).get("service_id"));
		List<String> banners = new ArrayList<>();
		for (int i = 1; i <= Integer.parseInt(s.get("banners")); i++) {
			banners.add("/images/banner/" + s.get("store_id") + "_" + i + ".png");
		}
		r.put("store_banner", String.join(",", banners));
		r.put("eval_count", s.get("orders"));
		r.put("service", svcs);
		return ok("获取成功", r);
	}

	static List<Map<String, Object>> services(Map<String, String> store, String carType) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> svc : table("service")) {
			if (store != null && svc.get("store_id").equals(store.get("store_id"))) {
				Map<String, Object> r = pick(svc, "service_id", "service_name", "st_id");
				r.put("service_price", price(svc, carType, false));
				r.put("service_price_z", price(svc, carType, true));
				r.put("st_name", stName(svc.get("st_id")));
				r.put("car_type", carType);
				out.add(r);
			}
		}
		return out;
	}

	static Object serviceInfo(Map<String, String> f) {
		Map<String, String> svc = find("service", "service_id", f.get("service_id"));
		if (svc == null || !svc.get("store_id").equals(f.get("store_id"))) {
			return fail("服务不存在");
		}
		Map<String, String> s = find("store", "store_id", svc.get("store_id"));
		String hours = "营业时间:" + s.get("store_start_time") + "-" + s.get("store_end_time");
		return ok("获取成功", List.of(map("caption", svc.get("service_name")), map("caption", find("st", "st_id", svc.get("st_id")).get("caption") + "<br>" + hours)));
	}

	static List<Map<String, Object>> comments(String storeId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> c : table("comment")) {
			if (c.get("store_id").equals(storeId)) {
				Map<String, String> u = find("user", "phone", c.get("phone"));
				out.add(0, map("content", c.get("content"), "nickname", u == null || u.get("nickname").isEmpty() ? c.get("phone") : u.get("nickname"), "time", c.get("time")));
			}
		}
		return out;
	}

	static Object addComment(Map<String, String> f, Map<String, String> u) {
		if (find("store", "store_id", f.get("store_id")) == null || f.get("content").trim().isEmpty()) {
			return fail("门店不存在或评论内容为空");
		}
		return done(add("comment", "store_id", f.get("store_id"), "phone", u.get("phone"), "content", f.get("content"), "time", now()), "评论成功");
	}

	// ---- tickets, packages, purchases ----

	static Object checkTicket(Map<String, String> f, Map<String, String> u) {
		Map<String, String> svc = find("service", "service_id", f.get("service_id"));
		if (svc == null) {
			return fail("服务不存在");
		}
		boolean wash = svc.get("st_id").equals("1");
		Map<String, String> p = wash ? pkg(u) : null;
		List<Map<String, String>> acts = wash ? acts(u) : List.of();
		Map<String, Object> r = map("package", p == null ? "0" : p.get("type_name") + p.get("level_name"), "ticket_count", String.valueOf(acts.size()),
				"ticket_id", acts.isEmpty() ? "0" : acts.get(0).get("act_id"), "use_number", p == null ? "0" : left(p), "type_name",
				p == null ? "" : p.get("type_name"), "st_id", svc.get("st_id"));
		// disinfection is sold only against the rainy-day coupon (3.3): without one the app opens the coupon page
		boolean noCoupon = svc.get("st_id").equals("3") && coupon(u) == null;
		return reply(noCoupon ? 202 : 200, noCoupon ? "您暂无可用的雨天消毒券" : "获取成功", r);
	}

	static Object ticketAdd(Map<String, String> f, Map<String, String> u) {
		Map<String, String> svc = service(f), p = pkg(u);
		if (svc == null || p == null || !svc.get("st_id").equals("1")) {
			return fail(svc == null ? "服务不存在" : p == null ? "您没有可用的套餐" : "套餐仅限洗车服务");
		}
		if (car(u) == null && f.get("friend_car_number").isEmpty()) {
			return fail("请先完善车辆信息");
		}
		p.put("use_times", String.valueOf(Integer.parseInt(p.get("use_times")) + 1));
		Map<String, String> tk = ticket(u, svc, p.get("type_name"), 0, f.get("friend_car"), f.get("friend_car_number"));
		tk.put("upkg_id", p.get("upkg_id"));
		return ok("预约成功", bought(tk));
	}

	static Object buyService(Map<String, String> f, Map<String, String> u) {
		Map<String, String> svc = service(f);
		if (svc == null) {
			return fail("服务不存在");
		}
		if (car(u) == null && f.get("friend_car_number").isEmpty()) {
			return fail("请先完善车辆信息");
		}
		double price = num(price(svc, carType(u, f.get("friend_car")), true));
		String err = payCheck(u, f.get("pay_password"), price);
		if (err != null) {
			return fail(err);
		}
		debit(u, price, "购买" + svc.get("service_name"));
		return ok("购买成功", bought(ticket(u, svc, "在线购买", price, f.get("friend_car"), f.get("friend_car_number"))));
	}

	static Object buyAct2(Map<String, String> f, Map<String, String> u) {
		Map<String, String> svc = service(f), act = null, rain = null;
		boolean xc = f.get("type").equals("xc");
		if (svc == null || !xc && !f.get("type").equals("xd")) {
			return fail("服务或活动不存在");
		}
		if (xc) {
			for (Map<String, String> a : acts(u)) {
				act = a.get("act_id").equals(f.get("ticket_id")) ? a : act;
			}
		} else {
			rain = coupon(u);
		}
		if (act == null && rain == null) {
			return fail(xc ? "没有可用的9.9元洗车券" : "没有可用的雨天消毒券");
		}
		if (car(u) == null) {
			return fail("请先完善车辆信息");
		}
		double price = num(conf().get(xc ? "act_xc" : "act_xd"));
		String err = payCheck(u, f.get("pay_password"), price);
		if (err != null) {
			return fail(err);
		}
		debit(u, price, (xc ? "9.9元洗车券 " : "3.3元消毒券 ") + svc.get("service_name"));
		(xc ? act : rain).put("used", "1");
		Map<String, String> tk = ticket(u, svc, "活动优惠", price, "", "");
		tk.put("act_id", xc ? act.get("act_id") : "");
		return ok("购买成功", bought(tk));
	}

	static Object buyPackage(Map<String, String> f, Map<String, String> u) {
		Map<String, String> p = find("package", "type_id", f.get("type_id"));
		if (p == null || pkg(u) != null) {
			return fail(p == null ? "套餐不存在" : "你当前套餐尚未用完");
		}
		String err = payCheck(u, f.get("pay_password"), num(p.get("price_area")));
		if (err != null) {
			return fail(err);
		}
		debit(u, num(p.get("price_area")), "购买套餐" + p.get("type_name") + p.get("level_name"));
		return ok("套餐购买成功", pick(newPackage(u, p, f.get("store_id")), "type_name", "level_name", "use_number", "pa_end_time"));
	}

	static Map<String, String> newPackage(Map<String, String> u, Map<String, String> p, String storeId) {
		Map<String, String> up = add("upkg", "upkg_id", id(), "phone", u.get("phone"), "use_times", "0", "store_id", storeId, "buy_time", now(),
				"pa_end_time", p.get("valid_day").equals("0") ? "0000-00-00 00:00:00" : date(Integer.parseInt(p.get("valid_day"))));
		for (String k : Arrays.asList("type_id", "type_name", "level_name", "car_type", "price_area", "old_price", "content", "use_number")) {
			up.put(k, p.get(k));
		}
		bind(u, storeId);
		message(u.get("phone"), "per", "套餐购买成功", "您已购买" + p.get("type_name") + p.get("level_name") + ",有效期至" + up.get("pa_end_time"), "package");
		return up;
	}

	static void bind(Map<String, String> u, String storeId) {
		if (u.get("bind_store").equals("-1") && find("store", "store_id", storeId) != null) {
			u.put("bind_store", storeId);
		}
	}

	/** The user's package in force (not expired, uses left), or null. */
	static Map<String, String> pkg(Map<String, String> u) {
		Map<String, String> found = null;
		for (Map<String, String> p : table("upkg")) {
			if (p.get("phone").equals(u.get("phone")) && (p.get("pa_end_time").startsWith("0000") || p.get("pa_end_time").compareTo(now()) > 0)
					&& (p.get("use_number").equals("0") || num(p.get("use_times")) < num(p.get("use_number")))) {
				found = p;
			}
		}
		return found;
	}

	static String left(Map<String, String> p) {
		return p.get("use_number").equals("0") ? "不限" : String.valueOf(Integer.parseInt(p.get("use_number")) - Integer.parseInt(p.get("use_times")));
	}

	static List<Map<String, String>> acts(Map<String, String> u) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> a : table("act")) {
			if (a.get("phone").equals(u.get("phone")) && a.get("used").equals("0")) {
				out.add(a);
			}
		}
		return out;
	}

	/** The user's rainy-day disinfection coupon in force, or null. */
	static Map<String, String> coupon(Map<String, String> u) {
		for (Map<String, String> c : table("coupon")) {
			if (c.get("phone").equals(u.get("phone")) && c.get("used").equals("0") && c.get("valid_to").compareTo(now()) > 0) {
				return c;
			}
		}
		return null;
	}

	static Map<String, String> ticket(Map<String, String> u, Map<String, String> svc, String funPay, double price, String friendCar, String friendNo) {
		Map<String, String> s = find("store", "store_id", svc.get("store_id")), car = car(u);
		boolean friend = friendNo.length() > 2;
		s.put("orders", String.valueOf(Integer.parseInt(s.get("orders")) + 1));
		String code, fail = date(Integer.parseInt(conf().get("ticket_days")));
		do {
			code = String.valueOf(1000000000L + (long) (random.nextDouble() * 8999999999L));
		} while (find("ticket", "ticket_code", code) != null);
		Map<String, String> tk = add("ticket", "ticket_id", id(), "ticket_code", code, "phone", u.get("phone"), "gift", "0", "store_id", s.get("store_id"),
				"service_id", svc.get("service_id"), "st_id", svc.get("st_id"), "st_name", stName(svc.get("st_id")), "service_name", svc.get("service_name"),
				"store_name", s.get("store_name"), "store_address", s.get("store_address"), "level_name", s.get("level_name"),
				"fail_time", fail, "ticket_use_time", fail, "car_number", friend ? friendNo : car == null ? "" : car.get("car_number"),
				"friend_car_num", friend ? friendNo : "", "car_type", carType(u, friend ? friendCar : ""), "service_price_z", money(price),
				"fun_pay", funPay, "is_code", "0", "is_eval", "0", "is_check", "0", "is_cancel", "0", "add_time", now());
		message(u.get("phone"), "per", "购买成功", "您的" + svc.get("service_name") + "券已生成,券码" + code + ",请在" + tk.get("fail_time") + "前使用", "my_account");
		return tk;
	}

	static Map<String, Object> bought(Map<String, String> tk) {
		return pick(tk, "ticket_id", "ticket_code", "fail_time", "car_number", "car_type", "service_name", "store_name", "service_price_z", "fun_pay");
	}

	static List<Map<String, Object>> tickets(Map<String, String> u, String t) {
		String now = now();
		return rows("ticket", r -> r.get("phone").equals(u.get("phone")) && r.get("gift").equals("0") && r.get("is_cancel").equals("0")
				&& (t.equals("eval") ? r.get("is_check").equals("1") && r.get("is_eval").equals("0") : t.equals("ok") ? r.get("is_eval").equals("1")
						: r.get("is_check").equals("0") && (t.equals("time") ? r.get("fail_time").compareTo(now) < 0 : r.get("fail_time").compareTo(now) >= 0)),
				"ticket_id", "ticket_code", "service_name", "store_name", "store_address", "level_name", "store_id", "st_id", "fail_time", "ticket_use_time",
				"car_number", "friend_car_num", "car_type", "service_price_z", "fun_pay", "is_code", "is_eval", "is_check", "is_cancel");
	}

	static Object giveList(Map<String, String> f, Map<String, String> u) {
		boolean expired = f.get("fail").equals("1");
		String now = now();
		return list(rows("ticket", r -> r.get("phone").equals(u.get("phone")) && r.get("gift").equals("1") && r.get("is_check").equals("0")
				&& r.get("fail_time").compareTo(now) < 0 == expired, "ticket_id", "ticket_code", "fail_time", "ticket_use_time", "st_name"), f.get("page"), "暂无赠送券");
	}

	static Object cancelTicket(Map<String, String> f, Map<String, String> u) {
		Map<String, String> tk = find("ticket", "ticket_id", f.get("ticket_id"));
		if (tk == null || !tk.get("phone").equals(u.get("phone")) || tk.get("gift").equals("1")) {
			return fail("券不存在");
		}
		if (!tk.get("is_check").equals("0") || !tk.get("is_cancel").equals("0") || tk.get("is_code").equals("1")) {
			return fail(tk.get("is_code").equals("1") ? "你的预约劵正在服务中" : "该券已使用或已取消");
		}
		tk.put("is_cancel", "1");
		Map<String, String> p = find("upkg", "upkg_id", tk.get("upkg_id")), act = find("act", "act_id", tk.get("act_id"));
		if (p != null) {
			p.put("use_times", String.valueOf(Integer.parseInt(p.get("use_times")) - 1));
			return ok("取消成功,已退还1次套餐次数", "");
		}
		if (act != null) {
			act.put("used", "0");
		}
		credit(u, num(tk.get("service_price_z")), "取消退款", false);
		return ok("取消成功,已退款" + tk.get("service_price_z") + "元到余额", "");
	}

	/** Store side: scanning a ticket's code starts the service, scanning it again finishes it (the ticket then awaits review). */
	static Object useTicket(String code) {
		Map<String, String> tk = find("ticket", "ticket_code", code);
		if (tk == null || !tk.get("is_check").equals("0") || !tk.get("is_cancel").equals("0") || tk.get("fail_time").compareTo(now()) < 0) {
			return fail("券码无效");
		}
		if (tk.get("is_code").equals("0")) {
			tk.put("is_code", "1");
			return ok("开始服务", "");
		}
		tk.put("is_code", "0");
		tk.put("is_check", "1");
		tk.put("ticket_use_time", now());
		message(tk.get("phone"), "per", "服务完成", "您的" + tk.get("st_name") + "服务已完成,快去评价吧", "ticket_eval");
		return ok("服务完成", "");
	}

	static Object review(Map<String, String> f) {
		Map<String, String> tk = find("ticket", "ticket_id", f.get("ticket_id"));
		if (tk == null || !f.get("phone").isEmpty() && !f.get("phone").equals(tk.get("phone"))) {
			return fail("券不存在");
		}
		if (!tk.get("is_check").equals("1") || !tk.get("is_eval").equals("0")) {
			return fail(tk.get("is_check").equals("1") ? "亲爱的该卷你已评价" : "该券尚未使用,不能评价");
		}
		double rating = Math.max(1, Math.min(5, num(f.get("rating"))));
		add("review", "ticket_id", tk.get("ticket_id"), "phone", tk.get("phone"), "store_id", tk.get("store_id"), "rating", f.get("rating"),
				"service", f.get("service"), "environment", f.get("environment"), "hygiene", f.get("hygiene"), "price", f.get("price"),
				"disinfect", f.get("disinfect"), "verdict", f.get("verdict"), "content", f.get("content"), "time", now());
		tk.put("is_eval", "1");
		Map<String, String> s = find("store", "store_id", tk.get("store_id"));
		int n = Integer.parseInt(s.get("eval_n"));
		s.put("store_evaluation", String.format(Locale.ROOT, "%.1f", (num(s.get("store_evaluation")) * n + rating) / (n + 1)));
		s.put("eval_n", String.valueOf(n + 1));
		if (!f.get("content").trim().isEmpty()) {
			add("comment", "store_id", s.get("store_id"), "phone", tk.get("phone"), "content", f.get("content"), "time", now());
		}
		points(find("user", "phone", tk.get("phone")), "review_points", "评价洗车券");
		return ok("评价成功,获得" + conf().get("review_points") + "积分", "");
	}

	static Object packages(Map<String, String> f, Map<String, String> u) {
		String name = f.get("type_name");
		Map<String, Object> r = list(rows("package", p -> name.isEmpty() || name.equals(p.get("type_name")) || name.equals(p.get("type_name") + p.get("level_name")),
				"type_id", "type_name", "level_name", "car_type", "price_area", "old_price", "use_number", "valid_day", "content", "car_wash", "purchase_info"), null, "暂无套餐");
		Map<String, String> store = u == null ? null : find("store", "store_id", u.get("bind_store"));
		r.put("msg", store == null ? r.get("msg") : store.get("store_name"));
		return r;
	}

	static Object ptStyles() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> p : table("package")) {
			if (!out.contains(map("type_name", p.get("type_name")))) {
				out.add(map("type_name", p.get("type_name")));
			}
		}
		return ok("获取成功", out);
	}

	/** Alipay / WeChat orders: created unpaid, with the notify_url the payment service tells when one is paid. */
	static Object order(String a, Map<String, String> f, Map<String, String> u) {
		Map<String, String> svc = service(f), p = find("package", "type_id", f.get("type_id"));
		double amount;
		String subject;
		if (a.equals("buyRechargeableCard")) {
			amount = num(f.get("money"));
			subject = "在线充值";
			if (amount < (u.get("bind_store").equals("-1") ? 100 : 10)) {
				return fail(u.get("bind_store").equals("-1") ? "首次充值金额不能少于100元" : "充值金额不能少于10元");
			}
		} else if (a.equals("buyPackage")) {
			if (p == null || pkg(u) != null) {
				return fail(p == null ? "套餐不存在" : "你当前套餐尚未用完");
			}
			amount = num(p.get("price_area"));
			subject = "购买套餐" + p.get("type_name") + p.get("level_name");
		} else {
			if (svc == null) {
				return fail("服务不存在");
			}
			amount = a.equals("buyAct2Ticket") ? num(conf().get(f.get("type").equals("xc") ? "act_xc" : "act_xd")) : num(price(svc, carType(u, f.get("friend_car")), true));
			subject = "购买" + svc.get("service_name");
			if (a.equals("buyAct2Ticket") && (f.get("type").equals("xc") ? acts(u).stream().noneMatch(x -> x.get("act_id").equals(f.get("ticket_id"))) : coupon(u) == null)) {
				return fail(f.get("type").equals("xc") ? "没有可用的9.9元洗车券" : "没有可用的雨天消毒券");
			}
		}
		Map<String, String> o = add("order", "my_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id(), "kind", a, "phone", u.get("phone"),
				"price", money(amount), "subject", subject, "pay_type", f.get("pay_type"), "paid", "0", "done", "", "time", now(),
				"notify_url", HOST + "/index.php?m=Api&c=User&a=notify_url");
		for (String k : Arrays.asList("service_id", "store_id", "type_id", "ticket_id", "type", "friend_car", "friend_car_number")) {
			o.put(k, f.get(k));
		}
		return ok("订单已创建,请完成支付", pick(o, "my_no", "price", "subject", "pay_type", "notify_url"));
	}

	/** The payment service's notice to notify_url: the order it names (out_trade_no) is paid. */
	static Object paid(Map<String, String> f) {
		Map<String, String> o = find("order", "my_no", f.get("out_trade_no"));
		if (o == null || !f.get("trade_status").equals("TRADE_SUCCESS")) {
			return fail(o == null ? "订单不存在" : "交易未成功");
		}
		o.put("paid", "1");
		return ok("success", "");
	}

	static Object orderResult(String myNo) {
		Map<String, String> o = find("order", "my_no", myNo);
		if (o == null || o.get("paid").equals("0")) {
			return fail(o == null ? "订单不存在" : "订单未支付");
		}
		Map<String, String> u = find("user", "phone", o.get("phone"));
		if (o.get("done").isEmpty()) {
			Map<String, Object> r = null;
			switch (o.get("kind")) {
			case "buyRechargeableCard": credit(u, num(o.get("price")), "在线充值", true); bind(u, o.get("store_id")); break;
			case "buyPackage": r = pick(newPackage(u, find("package", "type_id", o.get("type_id")), o.get("store_id")), "type_name", "level_name", "use_number", "pa_end_time"); break;
			default: acts(u).stream().filter(x -> x.get("act_id").equals(o.get("ticket_id")) && o.get("type").equals("xc")).forEach(x -> x.put("used", "1"));
				if (o.get("type").equals("xd") && coupon(u) != null) {
					coupon(u).put("used", "1");
				}
				r = bought(ticket(u, service(o), o.get("kind").equals("buyAct2Ticket") ? "活动优惠" : "在线购买", num(o.get("price")), o.get("friend_car"), o.get("friend_car_number")));
			}
			o.put("done", "1");
			o.put("result", r == null ? "" : json(r));
		}
		return ok("支付成功", o.get("result").isEmpty() ? (Object) "" : new Raw(o.get("result")));
	}

	// ---- my car, licence, violations ----

	static Map<String, String> car(Map<String, String> u) {
		return u == null ? null : find("car", "phone", u.get("phone"));
	}

	static Map<String, Object> carInfo(Map<String, String> car) {
		Map<String, Object> r = pick(car, "car_type", "car_number", "car_model_name", "car_frame_code", "car_engine_code", "car_license", "register_time", "city");
		r.put("license_status", Integer.parseInt(car.get("license_status")));
		return r;
	}

	static Object editCar(Map<String, String> f, Map<String, String> u) {
		if (f.get("car_number").length() < 7 || !f.get("seats").matches("[57]座?")) {
			return fail("请填写正确的车牌号和座位数");
		}
		Map<String, String> car = car(u) != null ? car(u) : add("car", "phone", u.get("phone"), "license_status", "98", "car_license", "");
		for (String k : Arrays.asList("car_number", "car_model_name", "car_frame_code", "car_engine_code", "register_time", "city")) {
			car.put(k, f.get(k));
		}
		car.put("car_type", f.get("seats").replace("座", "") + "座");
		return ok("车辆信息保存成功", carInfo(car));
	}

	static Object uploadLicense(Map<String, String> f, Map<String, String> u) {
		if (car(u) == null) {
			return reply(202, "请先完善车辆信息", "");
		}
		car(u).put("car_license", store("license", u.get("phone"), f.get("image")));
		car(u).put("license_status", "99");
		return ok("上传成功,请等待后台审核", "");
	}

	/** Back office: approve (status 1, a wash ticket is given) or reject (0) an uploaded licence. */
	static Object auditLicense(Map<String, String> f) {
		Map<String, String> car = find("car", "phone", f.get("phone"));
		if (car == null || !car.get("license_status").equals("99")) {
			return fail("没有待审核的行驶证");
		}
		boolean pass = f.get("status").equals("1");
		car.put("license_status", pass ? "1" : "0");
		if (pass) {
			add("ticket", "ticket_id", id(), "ticket_code", String.valueOf(5000000000L + seq), "phone", f.get("phone"), "gift", "1", "st_id", "1",
					"st_name", "洗车", "fail_time", date(30), "ticket_use_time", "", "is_check", "0", "is_cancel", "0");
		}
		message(f.get("phone"), "per", "行驶证审核", pass ? "行驶证审核成功,洗车券已赠送" : "行驶证审核失败,请重新上传", pass ? "my_give" : "home");
		return ok("审核完成", "");
	}

	static Object carQueries(Map<String, String> u) {
		List<Map<String, Object>> out = rows("carquery", r -> r.get("phone").equals(u.get("phone")), "c_q_id", "vehicle_id", "car_number", "frame_code", "engine_code", "city");
		for (Map<String, Object> q : out) {
			List<Map<String, Object>> v = rows("violation", r -> r.get("car_number").equals(q.get("car_number")), "time", "address", "act", "fen", "money");
			q.put("count", String.valueOf(v.size()));
			q.put("violations", v);
		}
		return out.isEmpty() ? fail("您还没有添加违章查询车辆") : ok("获取成功", out);
	}

	static Object addCarQuery(Map<String, String> f, Map<String, String> u) {
		if (f.get("car_number").length() < 7) {
			return fail("请输入正确的车牌号");
		}
		for (Map<String, String> q : table("carquery")) {
			if (q.get("phone").equals(u.get("phone")) && q.get("car_number").equals(f.get("car_number"))) {
				return fail("该车辆已添加");
			}
		}
		Map<String, String> q = add("carquery", "c_q_id", id(), "vehicle_id", u.get("owner_id"), "phone", u.get("phone"));
		return ok("添加成功", pick(setQuery(q, f), "c_q_id", "vehicle_id"));
	}

	static Map<String, String> setQuery(Map<String, String> q, Map<String, String> f) {
		for (String k : Arrays.asList("car_number", "frame_code", "engine_code", "city")) {
			q.put(k, f.get(k));
		}
		return q;
	}

	static Object updateCarQuery(Map<String, String> f) {
		Map<String, String> q = find("carquery", "c_q_id", f.get("c_q_id"));
		return q == null || f.get("car_number").length() < 7 ? fail("查询车辆不存在或车牌号不正确") : done(setQuery(q, f), "修改成功");
	}

	static Object deleteCarQuery(Map<String, String> f) {
		Map<String, String> q = find("carquery", "c_q_id", f.get("c_q_id"));
		if (q == null || !q.get("vehicle_id").equals(f.get("vehicle_id"))) {
			return fail("查询车辆不存在");
		}
		table("carquery").remove(q);
		return ok("删除成功", "");
	}

	// ---- profile, messages, points, share, move-car ----

	static Map<String, Object> myInfo(Map<String, String> u) {
		List<Map<String, Object>> counts = new ArrayList<>();
		for (String st : new String[] { "1", "3", "2", "4" }) {
			long n = tickets(u, "").stream().filter(r -> r.get("st_id").equals(st)).count();
			counts.add(map("st_id", st, "st_name", stName(st), "count", String.valueOf(n)));
		}
		Map<String, String> p = pkg(u);
		Map<String, Object> r = map("tickets", counts, "integral", u.get("integral"), "level", level(u), "money", u.get("money"));
		r.put("package", p == null ? "" : p.get("type_name") + p.get("level_name"));
		r.put("use_times", p == null ? "0" : p.get("use_times"));
		r.put("use_number", p == null ? "0" : p.get("use_number"));
		r.put("pa_end_time", p == null ? "" : p.get("pa_end_time"));
		return r;
	}

	static Object setMsgRead(Map<String, String> f, Map<String, String> u) {
		Map<String, String> m = find("msg", "msg_id", f.get("msg_id"));
		if (m == null || !m.get("phone").equals(u.get("phone"))) {
			return fail("消息不存在");
		}
		m.put("is_read", "1");
		return ok("已读", "");
	}

	static Map<String, Object> redDots(Map<String, String> u) {
		boolean msg = false, account = false, shop = false, personal = false;
		for (Map<String, String> m : table("msg")) {
			if (m.get("phone").equals(u.get("phone")) && m.get("is_read").equals("0")) {
				msg = true;
				account |= m.get("jump_url").equals("my_account");
				shop |= m.get("type").equals("adv");
				personal |= m.get("type").equals("per");
			}
		}
		return map("red_account", account ? "1" : "0", "red_msg", msg ? "1" : "0", "red_my", personal || !tickets(u, "eval").isEmpty() ? "1" : "0", "red_shop", shop ? "1" : "0");
	}

	static void message(String phone, String type, String title, String content, String jump) {
		add("msg", "msg_id", id(), "phone", phone, "type", type, "title", title, "content", content, "add_time", now(), "jump_url", jump, "is_read", "0");
	}

	static void points(Map<String, String> u, String key, String name) {
		int n = Integer.parseInt(conf().get(key));
		u.put("integral", String.valueOf(Integer.parseInt(u.get("integral")) + n));
		add("integral", "phone", u.get("phone"), "behavior_int", "+" + n, "behavior_name", name, "behavior_time", now());
	}

	static Object share(Map<String, String> u) {
		if (now().substring(0, 10).equals(u.get("share_day"))) {
			return ok("分享成功,今天的分享积分已领取过了", u.get("integral"));
		}
		u.put("share_day", now().substring(0, 10));
		points(u, "share_points", "分享安途宝");
		return ok("分享成功,获得" + conf().get("share_points") + "积分", u.get("integral"));
	}

	static Object moveCard(Map<String, String> f, Map<String, String> u) {
		for (String k : Arrays.asList("car_no", "contact_phone", "contact_name", "province", "address")) {
			if (f.get(k).trim().isEmpty()) {
				return fail("请填写完整的邮寄信息");
			}
		}
		if (!rows("movecar", r -> r.get("phone").equals(u.get("phone")) && r.get("car_no").equals(f.get("car_no"))).isEmpty()) {
			return fail("该车牌已申请过移车贴");
		}
		add("movecar", "phone", u.get("phone"), "car_no", f.get("car_no"), "contact_phone", f.get("contact_phone"), "contact_name", f.get("contact_name"),
				"province", f.get("province"), "address", f.get("address"), "time", now());
		return ok("移车贴申请成功,我们将尽快寄出", "");
	}

	static Object updateUser(Map<String, String> f, Map<String, String> u) {
		for (String k : Arrays.asList("nickname", "sex", "sign_text")) {
			if (f.containsKey(k)) {
				u.put(k, f.get(k));
			}
		}
		if (!f.get("head_img").isEmpty()) {
			u.put("head_img", store("head", u.get("phone"), f.get("head_img")));
		}
		return ok("资料修改成功", login(u));
	}

	/** Keeps an uploaded Base64 picture and answers the URL it is served under. */
	static String store(String kind, String phone, String base64) {
		String path = "/images/" + kind + "/" + phone + "_" + id() + ".jpg";
		files.put(path, Base64.getMimeDecoder().decode(base64));
		return IMG + path;
	}

	// ---- port 80, images, misc ----

	static Object oil(String province) {
		Map<String, String> c = find("city", "city", province.replace("市", ""));
		return c == null ? fail("暂无该城市油价") : ok("获取成功", pick(c, "b93", "b97", "b0"));
	}

	/**
	 * Baidu's weather service answers a live forecast over several days with more index entries.
	 * Here the seeded city row gives one day and two index entries, and the picture is one of two
	 * names, chosen by whether the weather text contains 雨.
	 */
	static Map<String, Object> weather(String location) {
		Map<String, String> c = find("city", "city", location.replace("市", ""));
		if (c == null) {
			return map("error", -3, "status", "No result available", "date", now().substring(0, 10));
		}
		String pic = "http://api.map.baidu.com/images/weather/day/" + (c.get("weather").contains("雨") ? "xiaoyu" : "duoyun") + ".png";
		Map<String, Object> day = map("date", now().substring(0, 10), "dayPictureUrl", pic, "nightPictureUrl", pic.replace("/day/", "/night/"),
				"weather", c.get("weather"), "wind", c.get("wind"), "temperature", c.get("temperature"));
		Map<String, Object> res = map("currentCity", c.get("city"), "pm25", c.get("pm25"), "index", List.of(
				map("title", "穿衣", "zs", c.get("dress"), "tipt", "穿衣指数", "des", "请根据气温增减衣物。"),
				map("title", "洗车", "zs", c.get("wash"), "tipt", "洗车指数", "des", "洗车指数参考天气情况。")), "weather_data", List.of(day));
		return map("error", 0, "status", "success", "date", now().substring(0, 10), "results", List.of(res));
	}

	/**
	 * Uploaded pictures come back as stored. Store logos and banners are not photos but a
	 * checkerboard drawn on each request, whose colour comes from the path's hash. An unknown
	 * store or another folder gives null, which handle answers with 404.
	 */
	static byte[] image(String path) throws IOException {
		if (files.containsKey(path)) {
			return files.get(path);
		}
		String[] p = path.replace(".png", "").split("/");
		if (p.length != 4 || !p[2].matches("logo|banner") || find("store", "store_id", p[3].split("_")[0]) == null) {
			return null;
		}
		BufferedImage img = new BufferedImage(p[2].equals("logo") ? 96 : 320, p[2].equals("logo") ? 96 : 160, BufferedImage.TYPE_INT_RGB);
		int c = path.hashCode() & 0xffffff;
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? c : 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/**
	 * Unlike a real update download, the body is not an installable package: 64 KB filled with one
	 * text line repeated, which names the configured version.
	 */
	static byte[] apk() {
		byte[] b = new byte[64 * 1024];
		byte[] head = ("PK update package, version " + conf().get("version")).getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < b.length; i++) {
			b[i] = head[i % head.length];
		}
		return b;
	}

	// ---- helpers ----

	static List<Map<String, String>> table(String name) {
		return db.computeIfAbsent(name, k -> new ArrayList<>());
	}

	static Map<String, String> conf() {
		return table("conf").get(0);
	}

	static Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> r : table(table)) {
			if (value != null && value.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}

	/** Rows of a table that pass, newest first, cut to the keys given. */
	static List<Map<String, Object>> rows(String table, Predicate<Map<String, String>> test, String... keys) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> r : table(table)) {
			if (test.test(r)) {
				out.add(0, pick(r, keys));
			}
		}
		return table.matches("brand|model|city|level|package") ? reverse(out) : out;
	}

	static List<Map<String, Object>> reverse(List<Map<String, Object>> l) {
		Collections.reverse(l);
		return l;
	}

	static Map<String, String> add(String table, String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		table(table).add(r);
		return r;
	}

	static Map<String, Object> pick(Map<String, String> r, String... keys) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : keys) {
			out.put(k, r.get(k) == null ? "" : r.get(k));
		}
		return out;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	static Map<String, String> service(Map<String, String> f) {
		Map<String, String> svc = find("service", "service_id", f.get("service_id"));
		return svc != null && svc.get("store_id").equals(f.get("store_id")) ? svc : null;
	}

	static Map<String, String> service(String storeId, String st) {
		for (Map<String, String> svc : table("service")) {
			if (svc.get("store_id").equals(storeId) && svc.get("st_id").equals(st)) {
				return svc;
			}
		}
		return null;
	}

	static String price(Map<String, String> svc, String carType, boolean special) {
		return svc.get(carType.startsWith("7") ? special ? "price7_z" : "price7" : special ? "service_price_z" : "service_price");
	}

	static String stName(String st) {
		Map<String, String> r = find("st", "st_id", st);
		return r == null ? "" : r.get("st_name");
	}

	static String carType(Map<String, String> u, String friendCar) {
		return friendCar != null && !friendCar.isEmpty() ? friendCar.replace("座", "") + "座" : car(u) != null ? car(u).get("car_type") : "5座";
	}

	static double[] point(String s) {
		try {
			String[] p = s.split(",");
			return new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	static double km(double[] a, double[] b) {
		double dLat = Math.toRadians(b[1] - a[1]), dLng = Math.toRadians(b[0] - a[0]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	static String id() {
		return String.valueOf(++seq);
	}

	static String now() {
		return date(0);
	}

	static String date(int days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	static Map<String, Object> reply(int code, String msg, Object result) {
		return map("code", code, "msg", msg, "result", result);
	}

	static Map<String, Object> ok(String msg, Object result) {
		return reply(200, msg, result);
	}

	static Map<String, Object> fail(String msg) {
		return reply(201, msg, "");
	}

	/** 200 with msg once the row given has been stored. */
	static Map<String, Object> done(Object stored, String msg) {
		return ok(msg, "");
	}

	/** A list reply, 10 a page when page is given; an empty page answers 201 with an empty result. */
	static Map<String, Object> list(List<Map<String, Object>> rows, String page, String emptyMsg) {
		int from = page == null ? 0 : (int) num(page) * 10, to = page == null ? rows.size() : Math.min(rows.size(), from + 10);
		List<Map<String, Object>> slice = from < to ? rows.subList(from, to) : List.of();
		return slice.isEmpty() ? reply(201, emptyMsg, slice) : ok("获取成功", slice);
	}

	/** A form or query string; a missing field reads as "". */
	static Map<String, String> form(String s, String charset) throws IOException {
		Map<String, String> m = new HashMap<String, String>() {
			public String get(Object k) {
				String v = super.get(k);
				return v == null ? "" : v;
			}
		};
		for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), charset), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), charset));
		}
		return m;
	}

	static void log(String a, Map<String, String> f) {
		StringBuilder sb = new StringBuilder("[backend] a=" + a);
		f.forEach((k, v) -> sb.append(' ').append(k).append('=').append(v.length() > 40 ? v.substring(0, 40) + "..." : v));
		System.out.println(sb);
	}

	/** JSON text already written. */
	static class Raw {
		final String text;

		Raw(String text) {
			this.text = text;
		}
	}

	/** JSON with every non-ASCII character escaped, so any reader charset decodes it. */
	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		if (o instanceof Raw) {
			return ((Raw) o).text;
		} else if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.length() == 0 ? "{}" : sb.append('}').toString();
		} else if (o instanceof Collection) {
			for (Object e : (Collection<?>) o) {
				sb.append(sb.length() == 0 ? "[" : ",").append(json(e));
			}
			return sb.length() == 0 ? "[]" : sb.append(']').toString();
		} else if (o instanceof Number || o instanceof Boolean || o == null) {
			return String.valueOf(o);
		}
		sb.append('"');
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
