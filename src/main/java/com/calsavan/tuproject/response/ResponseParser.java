package com.calsavan.tuproject.response;

/**
 * 网络回包解析器
 * 
 * 
 */
public abstract class ResponseParser {
}
