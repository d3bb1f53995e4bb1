/*
 * A plain result holder with public fields for a status flag, a message, a String payload in Data,
 * a record count and an unauthorized flag; toString prints all five.
 */
package com.ellerix.yunmei.shopping.domain;

public class BaseJsonData {
    public boolean status;
    public String msg;
    public String Data;
    public int recordCount;
    public boolean unauthorized;
    @Override
    public String toString() {
        return "BaseJsonData{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data='" + Data + '\'' +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }
}
