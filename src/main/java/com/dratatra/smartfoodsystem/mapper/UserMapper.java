/*
 * Empty MyBatis-Plus mapper; BaseMapper supplies the CRUD operations on User rows.
 */
package com.dratatra.smartfoodsystem.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratatra.smartfoodsystem.entity.User;

public interface UserMapper extends BaseMapper<User> {
}
