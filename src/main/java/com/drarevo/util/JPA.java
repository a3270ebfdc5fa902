/*
 * em() hides the parent's static em() and reads a ThreadLocal name. A thread keeps its choice
 * until it sets another name or null, so pooled request threads carry it into later work unless it
 * is reset.
 */
package com.drarevo.util;

import javax.persistence.EntityManager;

/**
 * play.db.jpa.JPA 加上按线程切换的数据库配置名，null 为默认数据库
 */
public class JPA extends play.db.jpa.JPA {

	private static final ThreadLocal<String> currentConfigName = new ThreadLocal<String>();

	public static String getCurrentConfigName() {
		return currentConfigName.get();
	}

	public static void setCurrentConfigName(String name) {
		currentConfigName.set(name);
	}

	public static EntityManager em() {
		String name = currentConfigName.get();
		return em(name == null ? DEFAULT : name);
	}
}
