/*
 * Serves merchant profile reads and updates, where a merchant is a User whose userType is 2. Reads
 * return 404 for missing or non-merchant users. An update is allowed only when X-User-Id equals
 * the body's id or X-User-Type is 3, and it always saves the user as type 2.
 */
package com.dratatra.smartfoodsystem.controller;

import com.dratatra.smartfoodsystem.entity.User;
import com.dratatra.smartfoodsystem.service.UserService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/merchant")
public class MerchantController extends BaseController {

    @Autowired
    private UserService userService;

    /**
     * 获取商家信息
     */
    @GetMapping("/info")
    public Result getMerchantInfo(@RequestParam Long id) {
        User user = userService.getById(id);
        if (user == null || user.getUserType() != 2) {
            return error(404, "商家不存在");
        }
        return success(user);
    }

    /**
     * 更新商家信息
     */
    @PutMapping("/update")
    public Result updateMerchant(@RequestBody User user, HttpServletRequest request) {
        // 仅本人或管理员可修改
        if (!String.valueOf(user.getId()).equals(request.getHeader("X-User-Id")) && !"3".equals(request.getHeader("X-User-Type"))) {
            // When the body has no id, String.valueOf gives "null", which only a literal "null"
            // header matches. Otherwise only the type-3 header lets the update through.
            return error(403, "无权修改");
        }
        // 设置为商家用户
        user.setUserType(2);
        boolean result = userService.updateById(user);
        if (result) {
            return success("更新成功");
        } else {
            return error("更新失败");
        }
    }
}
