/*
 * Serializable session summary holding user info and an orgids string.
 */
package com.drarevo.models;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 简要信息 
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true) //json 中多余的字段要忽略
public class RichSession implements Serializable {
	
	

	private static final long serialVersionUID = 243749573063456397L;
	
	public UserInfo userinfo;
	
	public String orgids;
	
	
	
	public RichSession() {
	}

	/**
	 * Copies only the reference to userinfo, so both sessions share one UserInfo object; orgids
	 * stays null.
	 */
	public RichSession(RichSession session) {
		this.userinfo = session.userinfo;
	}
	
	
}
