/*
 * Loads conf/smooth_platform.properties under the application root as UTF-8 on first use and
 * answers key lookups from it; getValue is synchronized so the lazy load runs only under one lock.
 */
package com.drarevo.conf;

import java.util.Properties;

import play.Logger;
import play.Play;
import play.libs.IO;
import play.vfs.VirtualFile;

/**
 * 资源文件配置属性获取
 *
 */
public class ResourceConfig {

    /**
     * Stays null if loading failed, so the next getValue call tries to load the file again.
     */
    private static Properties smoothProperties = null;

    public static synchronized String getValue(String key) {
        if (smoothProperties == null) {
            smoothProperties = ResourceConfig.initProperties("conf/smooth_platform.properties");
        }
        if (smoothProperties != null) {
            return smoothProperties.getProperty(key);
        }

        return null;
    }

    private static Properties initProperties(String path) {
        Properties properties = null;
        VirtualFile appRoot = VirtualFile.open(Play.applicationPath);
        VirtualFile confPath = appRoot.child(path);
        try {
            properties = IO.readUtf8Properties(confPath.inputstream());
        } catch (RuntimeException e) {
            // The failure is logged and null is returned, so getValue answers null for every key.
            Logger.error("Cannot read the properties file [" + path + "] ", e.getMessage());

        }
        return properties;
    }
}
