/*
 * JPA entity for a province, with code, name forms and display order. findAllProvince reads every
 * province row with native SQL while the JPA helper's config name is set to null. It saves the
 * current name first and restores it in finally, so the switch never outlasts the call, even when
 * the query throws.
 */
package com.drarevo.models;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Query;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import com.drarevo.util.JPA;

/**
 * @description 省份相关类
 * 
 */

@Entity
@JsonIgnoreProperties(ignoreUnknown = true)
public class Province {
	
    /**
     * 主键！
     */
    @Id
    public Long id;

    /**
     * 省份编码
     */
    public String provincecode;
    /**
     * 省份名称
     */
    public String name;
    public String quanpin;
    public String jianpin;
    public Integer showorder;


    public Long getId() {
        return id;
    }

    public List<Province> findAllProvince() {
        String lastDbName = JPA.getCurrentConfigName();
        JPA.setCurrentConfigName(null);
        try {
            String sql = "select p.* from province p";
            Query query = JPA.em().createNativeQuery(sql, Province.class);
            // Each row maps to Province through the entity class given to createNativeQuery.
            return query.getResultList();
        } finally {
            JPA.setCurrentConfigName(lastDbName);
        }
    }
}
