/*
 * User service contract that adds nothing to the generic CRUD methods of IService.
 */
package com.dratatra.smartfoodsystem.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.dratatra.smartfoodsystem.entity.User;

public interface UserService extends IService<User> {
}
