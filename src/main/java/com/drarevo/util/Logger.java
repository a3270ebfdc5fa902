package com.drarevo.util;

/**
 * play.Logger 加上 SSOClientBP 调用的 applogErrorDetail
 */
public class Logger extends play.Logger {

	/**
	 * 记录错误详情；e 可为 null。中间两个参数调用方都传 null，这里不用。
	 */
	public static void applogErrorDetail(Throwable e, Object arg1, Object arg2, String message) {
		if (e == null) {
			error("%s", message);
		} else {
			error(e, "%s", message);
		}
	}
}
