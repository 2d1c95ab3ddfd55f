/*
 * Spring-managed user service whose CRUD methods all come from ServiceImpl over UserMapper; the
 * tests call save and getById on it.
 */
package com.dratatra.smartfoodsystem.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratatra.smartfoodsystem.entity.User;
import com.dratatra.smartfoodsystem.mapper.UserMapper;
import com.dratatra.smartfoodsystem.service.UserService;

import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl extends ServiceImpl<UserMapper, User> implements UserService {
}
