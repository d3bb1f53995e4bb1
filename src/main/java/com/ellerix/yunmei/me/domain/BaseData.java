/*
 * Holds a server response: a success flag, a message, a Data payload kept as a plain String, a
 * record count and an unauthorized flag, all of which toString prints.
 */
package com.ellerix.yunmei.me.domain;

public class BaseData {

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
                ", Data='" + Data + '\'' +
                ", recordCount=" + recordCount +
                ", unauthorized=" + unauthorized +
                '}';
    }
}
