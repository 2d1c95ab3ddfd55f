/*
 * Account row; in the tests the merchant info endpoint serves only rows whose userType is 2.
 */
package com.dratatra.smartfoodsystem.entity;

import lombok.Data;

/**
 * 用户（userType：2 商家，3 管理员）
 */
@Data
public class User {
    private Long id;
    private String username;
    private String phone;
    private Integer userType;
}
