/*
 * One permitted button: its id, display name and code.
 */
package com.drarevo.models;

public class FunBtn {


    /**
     * 主建
     */
    public Long id;

    /**
     * 按钮名称
     */
    public String name;

    /**
     * 按钮code
     */
    public String code;


}
