/*
 * A single static Jackson 1 ObjectMapper, shared by all callers, turns JSON text into a raw Map or
 * an instance of a given class, and turns objects back into JSON; malformed input surfaces as
 * IOException.
 */
package com.drarevo.util;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON 与对象互转（Jackson）
 */
public class JSONUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static Map paseJsonMap(String json) throws IOException {
		return MAPPER.readValue(json, Map.class);
	}

	public static <T> T readJson2Entity(String json, Class<T> clazz) throws IOException {
		return MAPPER.readValue(json, clazz);
	}

	public static String parseObject(Object object) throws IOException {
		return MAPPER.writeValueAsString(object);
	}
}
