/*
 * Outcome of a JSON request: a success flag and a message, both filled by the constructor.
 */
package com.drarevo.models;

/**
 * JSON 请求的处理结果
 */
public class Result {

	public boolean success;

	public String msg;

	public Result(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}
}
