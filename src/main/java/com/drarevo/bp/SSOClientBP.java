/*
 * Calls a remote authentication service by HTTP POST to paths appended to verifyUrl, and turns
 * each failure it catches into a result object instead of an exception. verifyByTempToken,
 * keepLoginByToken and verifyFunctionPermission share one path: check verifyUrl, post the
 * parameters, parse the JSON reply into a map, verify and decrypt its data and md5 fields with
 * SecretClientUtil, then map a JSON string from the decrypted map into VerifyRespone.
 * getDataPermissionByToken and verifyAccessPermission skip that envelope and AES-decrypt the
 * Base64 body directly. The three keys are static and read once from ResourceConfig when the class
 * loads, while verifyUrl is the only instance state.
 */
package com.drarevo.bp;

import com.drarevo.conf.ResourceConfig;
import com.drarevo.models.BtnPermission;
import com.drarevo.models.DataPermission;
import com.drarevo.models.VerifyRespone;
import com.drarevo.util.AESUtil;
import com.drarevo.util.JSONUtil;
import com.drarevo.util.SecretClientUtil;
import com.drarevo.util.secret.Base64;
import com.drarevo.util.smooth.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import com.drarevo.util.Logger;

/**
 * @ClassName: SSOClientBP
 * @Description: 客户端BP<br>
 */

public class SSOClientBP {

	/** 哈希密钥 **/
	public final static String MD5_KEY = ResourceConfig.getValue("smooth_md5_key");
	/** RSA私钥 **/
	public final static String PRIVATE_KEY = ResourceConfig.getValue("smooth_private_key");
	/** RSA公钥 **/
	public final static String PUBLIC_KEY = ResourceConfig.getValue("smooth_public_key");

	/** 畅达认证接口地址 **/
	public String verifyUrl;

	/**
	 *
	 * @param verifyUrl 认证接口地址
	 */
	public SSOClientBP(String verifyUrl) {
		// Each method appends its own path, such as /verifyByTempToken, to this base by plain
		// concatenation, so a base ending in a slash produces a double slash in the request path.
		this.verifyUrl = verifyUrl;
	}

	/**
	 * Leaves verifyUrl null, so every call returns the missing-URL result until the public
	 * verifyUrl field is assigned.
	 */
	public SSOClientBP() {
	}

	/**
	 * 验证临时token
	 * 
	 * @param temptoken 临时token
	 * @return 一个VerifyRespone表示
	 *         返回码：<br>
	 *         1112-SSOServerURL不能为空<br>
	 *         1113-认证调用出错，具体原因看错误信息<br>
	 *         1114-验签失败<br>
	 * @throws Exception
	 */
	public VerifyRespone verifyByTempToken(String temptoken) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("temptoken", temptoken);

		// 1.验证地址不能为空
		if (StringUtils.isEmpty(verifyUrl)) {
			// StringUtils.isEmpty treats both null and the empty string as missing, so no request
			// is made and code 1112 comes back.
			Logger.applogErrorDetail(null, null,null,"verifyByTempToken.verifyUrl没有传过来，temptoken："+ temptoken);
			return new VerifyRespone("1112", "SSOServerURL不能为空");
		}

		// 2.调用接口
		String str = null;
		try {
			// 2.1超时则返回错误提示
			str = HttpClientUtil.httpPost(verifyUrl + "/verifyByTempToken", params, "utf-8", 30000, 30000);
		} catch (Exception e) {
			// Any exception from the post, a timeout or anything else, is logged and reported as
			// 1113 rather than rethrown.
			Logger.applogErrorDetail(e, null, null, "verifyByTempToken超时，temptoken："+ temptoken);
			return new VerifyRespone("1113", "验证超时");
		}
		// A null or empty body is handled the same way as a timeout: code 1113 with the same
		// message.
		if (StringUtils.isEmpty(str)) {
			Logger.applogErrorDetail(null,null,null, "verifyByTempToken超时，temptoken："+ temptoken);
			return new VerifyRespone("1113", "验证超时");
		}

		// 3.解析返回的结果
		Map result = null;
		try {
			// The reply is expected to be a JSON object with data and md5 fields, and text that
			// does not parse gives 1113.
			result = JSONUtil.paseJsonMap(str);
		} catch (Exception e) {
			Logger.applogErrorDetail(e, null, null,
					"验证临时token，畅达返回的结果，转换成Map失败，畅达返回结果：result：" + str);
			return new VerifyRespone("1113", "验证返回json转换map出错");
		}
		// A parse that returns null without throwing falls to the else branch, which also gives
		// 1113.
		if (result != null) {
			// 3.1畅达返回的结果
			String resultData = result.get("data").toString();
			String resultMd5 = result.get("md5").toString();

			// 3.1进行解密
			SecretClientUtil smooth = new SecretClientUtil();
			// decryptData checks resultData against resultMd5 using the private key and the hash
			// key. A false result yields 1114, the signature-check failure code, and getData is
			// read only after it returns true.
			boolean success = smooth.decryptData(PRIVATE_KEY, MD5_KEY, resultData,resultMd5);

			if (success) {
				// The decrypted payload is a map whose verifyRespone entry is itself a JSON
				// string, and the service's own code and message inside it are returned unchanged.
				Map dataMap = smooth.getData();
				String strrespone = (String) dataMap.get("verifyRespone");
				try {
					// JSON that does not fit VerifyRespone throws here and is reported as 1113.
					return JSONUtil.readJson2Entity(strrespone,VerifyRespone.class);
				} catch (Exception e) {
					Logger.applogErrorDetail(e, null, null, "verifyByTempToken返回结果转换成VerifyRespone失败，temptoken："
									+ temptoken + "，畅达返回结果：result：" + strrespone);
					return new VerifyRespone("1113", "验证临时token畅达返回结果有误");
				}
			} else {
				Logger.applogErrorDetail(null, null, null, "verifyByTempToken验签失败，temptoken：" + temptoken + "，畅达返回结果：result："+ str);
				return new VerifyRespone("1114", "验签失败");
			}

		} else {
			Logger.applogErrorDetail(null, null,null, "verifyByTempToken出错，temptoken：" + temptoken + "，畅达返回结果：result：" + str);
			return new VerifyRespone("1113", "验证返回json转换map出错");
		}
	}

	/**
	 * 保持登陆：使用登陆token调用畅达保持登陆接口
	 *
	 * @param token 登陆token
	 * @return 一个VerifyRespone表示<br>
	 * code 返回码：1112 SSOServerURL不能为空 1113 认证调用出错，具体原因看错误信息 1114 验签失败<br>
	 * message 错误信息: 具体原因看错误信息<br>
	 * @throws Exception
	 */
	public VerifyRespone keepLoginByToken(String token) throws Exception {

		// Follows the same flow as verifyByTempToken, with the token parameter and the
		// /keepLoginByToken path. The differences are the log messages and the decrypted key name
		// read below.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);

		// 1.验证地址不能为空
		if (StringUtils.isEmpty(verifyUrl)) {
			Logger.applogErrorDetail(null, null, null,"keepLoginByToken.verifyUrl没有传过来，token：" + token);
			return new VerifyRespone("1112", "SSOServerURL不能为空");
		}

		// 2.调用接口
		String str = null;
		try {
			// 2.1超时则返回错误提示
			str = HttpClientUtil.httpPost(verifyUrl + "/keepLoginByToken", params, "utf-8", 30000, 30000);
		} catch (Exception e1) {
			Logger.applogErrorDetail(e1, null, null, "keepLoginByToken，访问畅达超时，token：" + token);
			return new VerifyRespone("1113", "/keepLoginByToken，访问畅达超时");
		}
		if (StringUtils.isEmpty(str)) {
			Logger.applogErrorDetail(null, null, null, "keepLoginByToken超时，token：" + token);
			return new VerifyRespone("1113", "保持登录超时");
		}

		// 3.解析返回的结果
		Map result = null;
		try {
			result = JSONUtil.paseJsonMap(str);
		} catch (Exception e) {
			Logger.applogErrorDetail(e, null, null, "keepLoginByToken，畅达返回结果有误，result：" + str);
			return new VerifyRespone("1113", "保持登录返回json转换map出错");
		}
		if (result != null) {
			// 3.1畅达返回的结果
			String resultData = result.get("data").toString();
			String resultMd5 = result.get("md5").toString();

			// 3.1进行解密
			SecretClientUtil smooth = new SecretClientUtil();
			boolean success = smooth.decryptData(PRIVATE_KEY, MD5_KEY, resultData,resultMd5);

			if (success) {
				Map dataMap = smooth.getData();
				// Reads the key verifyrespone in all lowercase, whereas verifyByTempToken reads
				// verifyRespone. Each must match the key the service writes for its endpoint.
				String strrespone = (String) dataMap.get("verifyrespone");
				try {
					return JSONUtil.readJson2Entity(strrespone,VerifyRespone.class);
				} catch (Exception e) {
					Logger.applogErrorDetail(e, null, null,"keepLoginByToken，畅达返回结果有误，verifyrespone：" + strrespone);
					return new VerifyRespone("1113", "keepLoginByToken，畅达返回结果有误");
				}
			} else {
				Logger.applogErrorDetail(null, null,null,"keepLoginByToken，验签失败，result：" + str);
				return new VerifyRespone("1114", "验签失败");
			}

		} else {
			Logger.applogErrorDetail(null, null, null,"keepLoginByToken，畅达返回结果有误，result：" + str);
			// A null map gets a different message here from the parse-failure case above, although
			// both carry code 1113.
			return new VerifyRespone("1113", "保持登录返回json有误");

		}

	}

	/**
	 * 根据登陆凭据token，获取数据权限（人员列表及机构树）
	 * 
	 * @param token 登录token
	 * @return 一个DataPermission表示<br>
	 *         返回码说明：1112-SSOServerURL不能为空<br>
	 *         1113-调用失败，具体如message所示<br>
	 */
	public DataPermission getDataPermissionByToken(String token)
			throws Exception {
		// Unlike the VerifyRespone calls, there is no data/md5 envelope and no signature check:
		// the whole reply body is decrypted directly, and every error is a DataPermission with
		// code 1112 or 1113.
		String reString = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);

		// 1.验证地址不能为空
		if (StringUtils.isEmpty(verifyUrl)) {
			Logger.applogErrorDetail(null, null, null,"getDataPermissionByToken.verifyUrl没有传过来，token：" + token);
			return new DataPermission("1112", "SSOServerURL不能为空");
		}
		try {
			try {
				reString = HttpClientUtil.httpPost(verifyUrl+ "/getDataPermissionByToken", params,"utf-8", 30000, 30000);
			} catch (Exception e) {
				Logger.applogErrorDetail(e, null, null, "getDataPermissionByToken超时，token：" + token);
				return new DataPermission("1113","getDataPermissionByToken超时");
			}
			if (StringUtils.isEmpty(reString)) {
				Logger.applogErrorDetail(null, null, null, "getDataPermissionByToken超时，token：" + token);
				return new DataPermission("1113", "getDataPermissionByToken超时");
			}

			try {
				// The body is Base64 text. It is decoded to bytes, AES-decrypted with MD5_KEY,
				// turned into a String with the platform default charset, then mapped from JSON,
				// and a failure at any of these steps gives 1113.
				String datastr = new String(AESUtil.decrypt(Base64.decode(reString), MD5_KEY));
				return JSONUtil.readJson2Entity(datastr, DataPermission.class);
			} catch (Exception e) {
				Logger.applogErrorDetail(e, null, null, "getDataPermissionByToken，畅达返回有误，result：" + reString);
				return new DataPermission("1113","getDataPermissionByToken，畅达返回有误");
			}
		} catch (Exception e) {
			// Catches anything that escapes the inner handlers, so the method still returns 1113
			// rather than throwing.
			Logger.applogErrorDetail(e, null, null, "getDataPermissionByToken异常，token：" + token);
			return new DataPermission("1113","getDataPermissionByToken异常");
		}
	}

	/**
	 * 验证功能权限<br>
	 * 
	 * 根据登陆凭据"token"和功能URL，调用verifyFunctionPermission接口进行功能权限鉴权。
	 * 
	 * @param url 进行鉴权的功能URL<br>
	 * @param token 登录token
	 * @return 一个VerifyRespone表示<br>
	 *         返回码：<br>
	 *         1112 SSOServerURL不能为空<br>
	 *         1113 认证调用出错<br>
	 *         1114 验签失败<br>
	 *         错误信息 message<br>
	 * @throws Exception
	 */
	public VerifyRespone verifyFunctionPermission(String url, String token) throws Exception {
		// Sends both token and url, and the reply goes through the same envelope, signature check
		// and decryption as verifyByTempToken.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("url", url);

		// 1.验证地址不能为空
		if (StringUtils.isEmpty(verifyUrl)) {
			Logger.applogErrorDetail(null, null, null,"verifyFunctionPermission.verifyUrl没有传过来，token：" + token+ "，url" + url);
			return new VerifyRespone("1112", "SSOServerURL不能为空");
		}
		String str = null;

		// 2.调用接口：返回VerifyRespone
		try {
			// Posted to /verifyFunctionPermission. Both an exception and an empty body below are
			// reported as 1113 with the same timeout message.
			str = HttpClientUtil.httpPost(verifyUrl+ "/verifyFunctionPermission", params,"utf-8", 30000, 30000);
		} catch (Exception e) {
			Logger.applogErrorDetail(e, null, null, "verifyFunctionPermission超时，token：" + token+ "，url" + url);
			return new VerifyRespone("1113", "verifyFunctionPermission超时");
		}
		if (StringUtils.isEmpty(str)) {
			Logger.applogErrorDetail(null, null, null, "verifyFunctionPermission超时，token：" + token+ "，url" + url);
			return new VerifyRespone("1113", "verifyFunctionPermission超时");
		}

		// 3.解析返回的结果
		Map result = null;
		try {
			result = JSONUtil.paseJsonMap(str);
		} catch (Exception e) {
			Logger.applogErrorDetail(e, null, null,"verifyFunctionPermission，畅达返回的结果有误，token：" + token+ "，url" + url + "，result" + str);
			return new VerifyRespone("1113", "验证权限返回json转换map出错");
		}
		if (result != null) {
			// 3.1畅达返回的结果
			String resultData = result.get("data").toString();
			String resultMd5 = result.get("md5").toString();

			// 3.1进行解密
			SecretClientUtil smooth = new SecretClientUtil();
			boolean success = smooth.decryptData(PRIVATE_KEY, MD5_KEY, resultData,resultMd5);

			if (success) {
				Map dataMap = smooth.getData();
				// Uses the lowercase verifyrespone key, as keepLoginByToken does.
				String strrespone = (String) dataMap.get("verifyrespone");
				try {
					return JSONUtil.readJson2Entity(strrespone,VerifyRespone.class);
				} catch (Exception e) {
					Logger.applogErrorDetail(e, null, null,"verifyFunctionPermission，畅达返回结果有误，token：" + token+ "，url" + url + "，verifyrespone" + strrespone);
					return new VerifyRespone("1113", "验证权限返回json有误");

				}

			} else {
				Logger.applogErrorDetail(null, null, null, "verifyFunctionPermission，验签失败，token：" + token+ "，url" + url + "，result" + str);
				return new VerifyRespone("1114", "验签失败");
			}

		} else {
			Logger.applogErrorDetail(null, null, null,"verifyFunctionPermission，畅达返回的结果有误，token：" + token+ "，url" + url + "，result" + str);
			return new VerifyRespone("1113", "验证权限返回json有误");

		}

	}


	/**
	 * 验证按钮接口权限<br>
	 *
	 * 根据用户token、按钮访问code、所属系统、访问url调用verifyAccessPermission接口进行访问权限鉴权。
	 *
	 * @param token 登录token
	 * @param btnCode 按钮访问code
	 * @param systemId 所属系统
	 * @param urlStr 访问url
	 * @return 一个BtnPermission表示，出错时带错误信息
	 * @throws Exception
	 */
	public BtnPermission verifyAccessPermission(String urlStr, String systemId, String btnCode, String token)
			throws Exception {
		// The positional order is urlStr, systemId, btnCode, token, and all four are posted under
		// these exact names.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("btnCode", btnCode);
		params.put("systemId", systemId);
		params.put("urlStr", urlStr);
		// The parameters are serialised to JSON once, before the URL check, only so that each log
		// line can include them, and this string is not sent.
		String paramter = JSONUtil.parseObject(params);
		//1.验证地址不能为空
		if (StringUtils.isEmpty(verifyUrl)) {
			Logger.error("verifyAccessPermission verifyUrl can not be null:verify url = %s,request paramter = %s",verifyUrl,paramter);
			// BtnPermission failures are built from a message alone, with none of the numeric
			// codes the other methods return.
			return new BtnPermission("SSOServerURL can not be null!");
		}
		String resultStr;

		try {
			resultStr = HttpClientUtil.httpPost(verifyUrl+ "/verifyAccessPermission", params, "utf-8", 30000,30000);
		} catch (Exception e) {
			Logger.error("verifyAccessPermission requeest exception,error detail:verify url = %s,request paramter = %s",e,verifyUrl,paramter);
			// Any post exception, a timeout or anything else, becomes a BtnPermission message
			// rather than an exception.
			return new BtnPermission("verifyAccessPermission  httpRequest exception!");
		}
		if (StringUtils.isEmpty(resultStr)) {
			Logger.error("verifyAccessPermission response result is null:verify url = %s,request paramter = %s",verifyUrl,paramter);
			return new BtnPermission("verifyAccessPermission response result is null!");
		}

		try {
			// Uses the same Base64-then-AES decoding with MD5_KEY as getDataPermissionByToken. The
			// decrypted JSON is logged at info level before it is mapped into BtnPermission.
			String datastr = new String(AESUtil.decrypt(Base64.decode(resultStr), MD5_KEY));
			Logger.info("verifyAccessPermission response result:%s",datastr);
			return JSONUtil.readJson2Entity(datastr, BtnPermission.class);
		} catch (Exception e) {
			// Bad Base64, a failed decryption, or JSON that does not fit BtnPermission all end up
			// here.
			Logger.applogErrorDetail(e, null, null, "verifyAccessPermission，畅达返回有误，result：" + resultStr);
			return new BtnPermission("verifyAccessPermission，畅达返回有误");
		}

	}
}
