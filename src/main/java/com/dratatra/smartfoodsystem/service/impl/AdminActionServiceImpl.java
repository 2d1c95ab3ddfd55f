/*
 * Implements action logging by inserting the given row through the inherited save, which writes
 * the generated id back into it.
 */
package com.dratatra.smartfoodsystem.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratatra.smartfoodsystem.entity.AdminAction;
import com.dratatra.smartfoodsystem.mapper.AdminActionMapper;
import com.dratatra.smartfoodsystem.service.AdminActionService;

import org.springframework.stereotype.Service;

@Service
public class AdminActionServiceImpl extends ServiceImpl<AdminActionMapper, AdminAction> implements AdminActionService {

    @Override
    public void recordAdminAction(AdminAction adminAction) {
        // Nothing is defaulted here: createTime, actionType and content are stored exactly as the
        // caller set them.
        save(adminAction);
    }
}
