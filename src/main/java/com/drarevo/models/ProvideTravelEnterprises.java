/*
 * Record for a travel-agency-providing enterprise: code, name forms, province code, remark and
 * timestamps. When read from JSON, any unknown fields are ignored.
 */
package com.drarevo.models;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * @description 提供旅行社企业
 * 
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProvideTravelEnterprises {
	
	/**
	 * 主键！
	 */
	public Long id;

	/**
	 * 企业code
	 */
	public String code;
	/**
	 * 企业名称
	 */
	public String name;
	public String quanpin;
	public String jianpin;
	/**
	 * 省份
	 */
	public String provincecode;
	
	/**
	 * 备注
	 */
	public String remark;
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
