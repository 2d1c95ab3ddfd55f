package com.dratatra.smartfoodsystem.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.dratatra.smartfoodsystem.entity.Evaluation;

import java.util.Date;
import java.util.List;

/**
 * Evaluation queries on top of the inherited CRUD. Lookups by store and by user each come as a
 * full list and as a paged overload. The paged forms take a page number and a page size. Average
 * score and count are per store, and status can be used both to filter the paged listing and as
 * the value an update writes.
 */
public interface EvaluationService extends IService<Evaluation> {
    /**
     * 根据店铺ID获取评价列表
     * @param storeId 店铺ID
     * @return 评价列表
     */
    List<Evaluation> getByStoreId(Long storeId);
    
    /**
     * 根据用户ID获取评价列表
     * @param userId 用户ID
     * @return 评价列表
     */
    List<Evaluation> getByUserId(Long userId);
    
    /**
     * 根据用户ID获取评价列表（分页）
     * @param userId 用户ID
     * @param page 页码
     * @param pageSize 每页条数
     * @return 评价分页结果
     */
    IPage<Evaluation> getByUserId(Long userId, int page, int pageSize);
    
    /**
     * 计算店铺平均评分
     * @param storeId 店铺ID
     * @return 平均评分
     */
    Double calculateAverageScore(Long storeId);
    
    /**
     * 获取店铺评价数量
     * @param storeId 店铺ID
     * @return 评价数量
     */
    Integer getEvaluationCount(Long storeId);
    
    /**
     * 分页获取店铺评价
     * @param storeId 店铺ID
     * @param page 页码
     * @param pageSize 每页条数
     * @return 评价分页结果
     */
    IPage<Evaluation> getByStoreId(Long storeId, int page, int pageSize);
    
    /**
     * 更新评价回复
     * @param evaluation 包含回复内容的评价对象
     * @return 是否成功
     */
    boolean updateReply(Evaluation evaluation);

    /**
     * 获取所有评价（分页）
     * @param page 页码
     * @param pageSize 每页条数
     * @return 评价分页结果
     */
    IPage<Evaluation> getAllEvaluations(int page, int pageSize);

    /**
     * 根据条件获取评价列表（分页）
     * @param status 状态
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param page 页码
     * @param pageSize 每页条数
     * @return 评价分页结果
     */
    IPage<Evaluation> getEvaluationsByCondition(Integer status, Date startDate, Date endDate, int page, int pageSize);
    
    /**
     * 更新评价状态
     * @param evaluationId 评价ID
     * @param status 状态
     * @return 是否成功
     */
    boolean updateEvaluationStatus(Long evaluationId, Integer status);
}
