/*
 * Record for an enterprise selling travel services: code, name forms, province code, remark and
 * timestamps. Unknown JSON fields are ignored.
 */
package com.drarevo.models;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * @description 售卖旅游社企业
 * 
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class SalesTravelEnterprises {
	
	/**
	 * 主键！
	 */
	public Long id;

	public String code;
	
	public String name;
	public String quanpin;
	public String jianpin;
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
