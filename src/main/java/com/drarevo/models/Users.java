/*
 * Serializable user account record for JSON, with unknown fields ignored. id carries JsonIgnore
 * and so never appears in JSON input or output. token and url are marked Transient, so a JPA
 * mapping would not store them.
 */
package com.drarevo.models;

import java.io.Serializable;

import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 用户信息
 * 
 */

@JsonIgnoreProperties(ignoreUnknown = true) // json 中多余的字段要忽略
public class Users implements Serializable {

	private static final long serialVersionUID = -227397505621028173L;

	// 不需要展示
	@JsonIgnore
	public Long id;

	public String username;

	public String password;

	// 手机
	public String phone;

	// 邮箱
	public String email;

	@Transient
	public String token;

	@Transient
	public String url;

}
