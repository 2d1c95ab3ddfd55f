/*
 * A user's scored review of a store, with optional reply text and a status that the condition
 * query filters on.
 */
package com.dratatra.smartfoodsystem.entity;

import java.util.Date;

import lombok.Data;

/**
 * 店铺评价
 */
@Data
public class Evaluation {
    private Long id;
    private Long userId;
    private Long storeId;
    private Integer score;
    private String content;
    private String reply;
    private Integer status;
    private Date createTime;
}
