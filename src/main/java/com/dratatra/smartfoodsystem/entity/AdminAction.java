/*
 * One logged administrator request: acting admin, action type, target id, free-text content and
 * creation time.
 */
package com.dratatra.smartfoodsystem.entity;

import java.util.Date;

import lombok.Data;

/**
 * 管理员操作日志
 */
@Data
public class AdminAction {
    private Long id;
    private Long adminId;
    private Integer actionType;
    private Long targetId;
    private String content;
    private Date createTime;
}
