/*
 * Wraps controller replies in Result: success uses code 200 and message "success", while errors
 * carry null data and default to code 500.
 */
package com.dratatra.smartfoodsystem.controller;

/**
 * 控制器基类，提供统一返回方法
 */
public class BaseController {

    protected Result success(Object data) {
        return new Result(200, "success", data);
    }

    protected Result error(int code, String message) {
        return new Result(code, message, null);
    }

    protected Result error(String message) {
        return error(500, message);
    }
}
