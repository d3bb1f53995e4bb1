/*
 * Generic reply envelope with status, message, record count and an unauthorized flag. Data stays a
 * raw string so each caller can parse it into its own type.
 */
package com.ellerix.yunmei.common.domain;

public class YunBaseJson {
    public boolean status;
    public String msg;
    public String Data;
    public int recordCount;
    public boolean unauthorized;

    @Override
    public String toString() {
        return "BaseData{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=''" +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }
}
