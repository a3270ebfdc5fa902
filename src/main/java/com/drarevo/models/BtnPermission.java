/*
 * Holds a button-permission reply: a result code, a message and the allowed buttons. The list
 * constructor marks success with "0000". The message constructor marks failure with "1111" and
 * keeps the empty list.
 */
package com.drarevo.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 按钮权限信息
 *
 */
public class BtnPermission {

    /**
     * 返回码
     */
    public String code;

    /**
     * 返回信息
     */
    public String msg;

    public List<FunBtn> funBtnList = new ArrayList<FunBtn>();

    public BtnPermission() {
    }

    public BtnPermission(List<FunBtn> funBtnList) {
        this.code = "0000";
        this.msg = "success";
        this.funBtnList = funBtnList;
    }

    public BtnPermission(String msg) {
        this.code = "1111";
        this.msg = msg;
    }
}
