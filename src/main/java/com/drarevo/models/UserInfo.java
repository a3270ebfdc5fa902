/*
 * User record exchanged as JSON, with unknown fields ignored on reading. persistent, verifycode
 * and roleids carry JsonIgnore, so they are neither read from nor written to JSON.
 */
package com.drarevo.models;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo implements Serializable {

		public String id; 

		public String code;

		public String email;

		public String idcard;

		public Boolean islock;

		public Integer isactive;

		public Boolean ismultipoint;

		public String name;

		//登录验证加密字串
		public String password;

		public String phone;
		
		public String orgcode;

		// 副密码
		@JsonIgnore
		public String persistent;

		// 令牌
		public String token;

		/**
		 * 用户类型： 1管理员， 2业务员 3商户用户。。。。
		 */
		public Integer orgtype;

		//短信验证码
		@JsonIgnore
        public String verifycode;

		/**
		 * Also marked Transient, so a JPA mapping would not store it.
		 */
		@JsonIgnore
		@Transient
		public List<Long> roleids;

		

}
