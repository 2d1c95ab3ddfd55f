/*
 * Contract for storing administrator action logs, on top of the generic CRUD and count methods
 * inherited from IService.
 */
package com.dratatra.smartfoodsystem.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.dratatra.smartfoodsystem.entity.AdminAction;

public interface AdminActionService extends IService<AdminAction> {
    /**
     * 记录管理员操作
     * @param adminAction 操作日志
     */
    void recordAdminAction(AdminAction adminAction);
}
