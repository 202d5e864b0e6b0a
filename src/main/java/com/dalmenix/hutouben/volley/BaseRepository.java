package com.dalmenix.hutouben.volley;

/**
 * 数据仓库基类
 */
public abstract class BaseRepository {
}
