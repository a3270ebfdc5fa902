/*
 * Reply from token verification: status, message, session token and user. The no-argument
 * constructor defaults status to "0000", so a JSON reply without a status field still reads as
 * that status.
 */
package com.drarevo.models;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VerifyRespone implements Serializable{

	/**
	 * 返回码
	 */
	public String status;
	
	
	/**
	 * 返回可能信息
	 */
	public String message;
	
	/**
	 * 会话令牌
	 */
	public String token;
	
	public Users users;
	
	
	public VerifyRespone(){
		status = "0000";
		message = "验证成功";
	}
	
	public VerifyRespone(String status) {
		this.status = status;
	}

	public VerifyRespone(String status, String message) {
		this.status = status;
		this.message = message;
	}
	
}
