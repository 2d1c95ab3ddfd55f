/*
 * Response envelope whose code, message and data fields become the JSON reply read by the tests.
 */
package com.dratatra.smartfoodsystem.controller;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 统一返回结果
 */
@Data
@AllArgsConstructor
public class Result {
    private int code;
    private String message;
    private Object data;
}
