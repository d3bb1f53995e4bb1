/*
 * Holds the parsed reply of the app version request. The outer fields form the same reply envelope
 * as YunBaseJson, while Data carries a VersionInfo with two version numbers, update text and an
 * update URL. Both classes are Serializable, so an instance can be put into an Intent or Bundle.
 */
package com.ellerix.yunmei.common.domain;

import java.io.Serializable;

/**
 * APP版本Bean
 */

public class VersionBean implements Serializable{
    public boolean status;
    public String msg;
    /**
     * Typed here as a nested object, where YunBaseJson keeps Data as a plain string.
     */
    public VersionInfo Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "VersionBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }

    public class VersionInfo implements Serializable{
        public int version;
        public int version_lowest;
        public String update_content;
        public String update_url;

        @Override
        public String toString() {
            return "VersionInfo{" +
                    "version=" + version +
                    ", version_lowest=" + version_lowest +
                    ", update_content='" + update_content + '\'' +
                    ", update_url='" + update_url + '\'' +
                    '}';
        }
    }
}
