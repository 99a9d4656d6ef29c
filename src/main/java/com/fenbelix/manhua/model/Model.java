/*
 * Declares a class whose only member is a private name tag.
 */
package com.fenbelix.manhua.model;

/**
 * Model层  负责数据的处理或I/O等   用于处理业务逻辑返回结果，如网络请求、缓存、数据库操作
 */

public class Model {
    private static final String TAG=Model.class.getSimpleName();
}
