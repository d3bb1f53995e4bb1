package com.mivobex.develibrary.utils.xUtilSup.dbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作的接口类
 */
interface OperaDbInterface<T> {

    /**
     * 插入一条数据
     *
     * @param t 需要插入的值
     * @return 操作是否成功
     */
    boolean insert(T t);

    /**
     * 批量插入数据
     *
     * @param collection 存有数据的集合
     * @return true  成功
     * false 失败
     */
    boolean addAll(List<T> collection);

    /**
     * 数据库中查找一个数据
     *
     * @param id     查询的字段
     * @param object 字段对应的值
     * @return 返回符合条件的一条数据
     */
    T query(int id, String... object);

    /**
     * 数据库中查找一个数据
     *
     * @param id 查询的字段
     * @return 返回符合条件的一条数据
     */
    T queryById(int id);

    /**
     * 查找数据库中所有的值
     *
     * @return 返回数据的列表
     */
    ArrayList<T> querByAll();

    /**
     * 删除数据库中的一条数据
     *
     * @param id     删除的字段的 id
     * @param object 删除条件
     * @return true  成功
     * false 失败
     */
    boolean delete(int id, String... object);

    /**
     * 删除数据库中所有数据
     *
     * @return true  成功
     * false 失败
     */
    boolean deleteAll();

    /**
     * 更新数据库中的数据
     *
     * @param id     更新数据的 id
     * @param object 更新的条件
     * @return true  成功
     * false 失败
     */
    boolean updata(int id, String... object);

}
