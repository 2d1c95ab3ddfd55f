/*
 * Empty MyBatis-Plus mapper; BaseMapper supplies the CRUD operations on AdminAction rows.
 */
package com.dratatra.smartfoodsystem.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratatra.smartfoodsystem.entity.AdminAction;

public interface AdminActionMapper extends BaseMapper<AdminAction> {
}
