/*
 * Defines the callback run when a task is executed.
 */
package com.ellerix.yunmei.common.view.countdown;

public interface Action
{

    //任务执行
    void onAction();


}
