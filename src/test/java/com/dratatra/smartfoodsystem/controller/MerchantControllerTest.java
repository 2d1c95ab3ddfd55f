/*
 * Integration tests that drive the merchant endpoints through MockMvc against the full application
 * context. Each test inserts its own users through UserService and runs in a transaction that is
 * rolled back afterwards, so ids and counts continue from whatever the database already holds.
 * They check who may read or update merchant data via the X-User-Id and X-User-Type headers and an
 * adminId parameter, and that each request flagged as admin writes exactly one AdminAction row.
 */
package com.dratatra.smartfoodsystem.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.dratatra.smartfoodsystem.entity.AdminAction;
import com.dratatra.smartfoodsystem.entity.User;
import com.dratatra.smartfoodsystem.service.AdminActionService;
import com.dratatra.smartfoodsystem.service.UserService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class MerchantControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private UserService userService;

    @Autowired
    private AdminActionService adminActionService;

    /**
     * Saves a user of the given type named after it, for example 店铺2 for type 2; save writes the
     * generated id back into the same object, which callers then read.
     */
    private User addUser(int userType) {
        User user = new User();
        user.setUsername("店铺" + userType);
        user.setUserType(userType);
        userService.save(user);
        return user;
    }

    @Test
    void merchantInfoOnlyForMerchants() throws Exception {
        Long merchantId = addUser(2).getId();
        mockMvc.perform(get("/api/merchant/info").param("id", merchantId.toString()))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.id").value(merchantId))
                .andExpect(jsonPath("$.data.username").value("店铺2"));
        // A type 1 user and an id that cannot exist, -1, must both produce the same 404 reply.
        for (Long id : new Long[] {addUser(1).getId(), -1L}) {
            mockMvc.perform(get("/api/merchant/info").param("id", id.toString()))
                    .andExpect(jsonPath("$.code").value(404))
                    .andExpect(jsonPath("$.message").value("商家不存在"));
        }
    }

    @Test
    void updateSetsMerchantTypeOrFails() throws Exception {
        Long id = addUser(1).getId();
        // The caller updates its own record, matching X-User-Id to the body id.
        mockMvc.perform(put("/api/merchant/update").contentType(MediaType.APPLICATION_JSON)
                        .header("X-User-Id", id).content("{\"id\":" + id + ",\"phone\":\"13800000000\"}"))
                .andExpect(jsonPath("$.data").value("更新成功"));
        User saved = userService.getById(id);
        // The user was saved as type 1, so the update also switched it to merchant type 2.
        assertEquals(2, saved.getUserType());
        assertEquals("13800000000", saved.getPhone());

        // An admin, type 3, updating id -1 gets the failure message because no row has that id.
        mockMvc.perform(put("/api/merchant/update").contentType(MediaType.APPLICATION_JSON)
                        .header("X-User-Type", "3").content("{\"id\":-1,\"phone\":\"1\"}"))
                .andExpect(jsonPath("$.message").value("更新失败"));

        // 非本人且非管理员不能修改
        mockMvc.perform(put("/api/merchant/update").contentType(MediaType.APPLICATION_JSON)
                        .header("X-User-Id", id + 1).content("{\"id\":" + id + ",\"phone\":\"1\"}"))
                .andExpect(jsonPath("$.code").value(403));
        // The rejected request must leave the phone from the first update unchanged.
        assertEquals("13800000000", userService.getById(id).getPhone());
    }

    @Test
    void adminRequestsAreLogged() throws Exception {
        Long id = addUser(2).getId();
        // Counts are compared with this baseline because the log table may already hold rows.
        long before = adminActionService.count();
        // Admin 7 of type 3 reads the merchant, so exactly one log row should appear.
        mockMvc.perform(get("/api/merchant/info").param("id", id.toString())
                .header("X-User-Id", "7").header("X-User-Type", "3"));
        assertEquals(before + 1, adminActionService.count());
        // The row with the highest id is the one just written; LIMIT 1 is appended to the SQL as
        // raw text.
        AdminAction action = adminActionService.lambdaQuery().orderByDesc(AdminAction::getId).last("LIMIT 1").one();
        assertEquals(7L, action.getAdminId());
        assertEquals(id, action.getTargetId());
        // The log content names the handling method.
        assertTrue(action.getContent().contains("方法：getMerchantInfo"));

        // 非管理员请求不记录
        mockMvc.perform(get("/api/merchant/info").param("id", id.toString()));
        // Neither the request without headers nor a type 2 caller adds a row, so the count stays
        // at before + 1.
        mockMvc.perform(get("/api/merchant/info").param("id", id.toString())
                .header("X-User-Id", "7").header("X-User-Type", "2"));
        assertEquals(before + 1, adminActionService.count());

        // adminId 参数也视为管理员
        mockMvc.perform(get("/api/merchant/info").param("id", id.toString()).param("adminId", "8"));
        // The adminId parameter alone, without headers, produced the second row.
        assertEquals(before + 2, adminActionService.count());
    }
}
