/*
 * Carries the data-permission reply for one user: a status and message, identity fields, and lists
 * of provinces, business types and four kinds of enterprises. Unknown JSON fields are ignored when
 * it is read. Each list starts empty rather than null, so a reply that lacks a list still yields
 * an iterable field.
 */
package com.drarevo.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataPermission implements Serializable {

    private static final long serialVersionUID = 2437495730634563985L;

    /**
     * 返回码
     */
    public String status;

    /**
     * 返回消息
     */
    public String message;

    /**
     * 主键！
     */
    public String id;

    public String code;

    public String name;

    /**
     * 用户类型： 1管理员， 2业务员 3商户用户。。。。
     */
    public Integer orgtype;

    // 启动验证，查询二级密码时需要
    public String secondarypassword;

    public String email;

    public String cloudSeatNum;

    /**
     * 包含省份信息
     */
    public List<Province> provinceList = new ArrayList<Province>();

    /**
     * 包含业务信息
     */
    public List<Businfo> businfoList = new ArrayList<Businfo>();

    /**
     * 提供车企业
     */
    public List<ProvideCarEnterprises> provideCarList = new ArrayList<ProvideCarEnterprises>();

    /**
     * 提供旅行社企业
     */
    public List<ProvideTravelEnterprises> provideTravelList = new ArrayList<ProvideTravelEnterprises>();

    /**
     * 售卖车票企业
     */
    public List<SalesBusticketEnterprises> salesBusticketsList = new ArrayList<SalesBusticketEnterprises>();

    /**
     * 售卖旅游社企业
     */
    public List<SalesTravelEnterprises> salesTravelList = new ArrayList<SalesTravelEnterprises>();

    /**
     * Used for replies that carry only a status and message; every list stays empty.
     */
    public DataPermission(String status, String message) {
        this.status = status;
        this.message = message;
    }


    /**
     * Jackson, whose annotation this class carries, needs this no-argument constructor to build
     * the object before it fills the fields.
     */
    public DataPermission() {
    }

}
