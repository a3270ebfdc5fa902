/*
 * Business-type record holding a code, name forms, a province code and timestamps. It is read from
 * JSON, and unknown fields are skipped by the class annotation.
 */
package com.drarevo.models;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * @description 商户业务类型
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Businfo {
	
	/**
	 * 主键！
	 */
	public Long id;
	/**
	 * 业务编码
	 */
	public String buscode;
	/**
	 * 业务名字
	 */
	public String name;
	/**
	 * 全拼
	 */
	public String quanpin;
	/**
	 * 简拼
	 */
	public String jianpin;
	/**
	 * 省份编码
	 */
	public String provincecode;
	/**
	 * 更新时间
	 */
	public Date updatetime;
	
	/**
	 * 创建时间
	 */
	public Date createtime;
	
	
	public Long getId() {
		return id;
	}
}
