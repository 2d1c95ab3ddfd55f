/*
 * Reads and updates store reviews through MyBatis-Plus wrappers. Every list and page query starts
 * from newest(), so results come newest first, and the page calls rely on the pagination
 * interceptor for totals and slices. The average and the count each run as a single SQL query. The
 * two update methods write one column each, keyed by id, and leave the rest of the row untouched.
 */
package com.dratatra.smartfoodsystem.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratatra.smartfoodsystem.entity.Evaluation;
import com.dratatra.smartfoodsystem.mapper.EvaluationMapper;
import com.dratatra.smartfoodsystem.service.EvaluationService;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class EvaluationServiceImpl extends ServiceImpl<EvaluationMapper, Evaluation> implements EvaluationService {

    /**
     * 按创建时间倒序（最新在前）的查询条件
     */
    private LambdaQueryWrapper<Evaluation> newest() {
        // Ties on createTime fall back to descending id, which keeps the order stable from page to
        // page; each call builds a fresh wrapper because adding conditions mutates it.
        return new LambdaQueryWrapper<Evaluation>().orderByDesc(Evaluation::getCreateTime, Evaluation::getId);
    }

    @Override
    public List<Evaluation> getByStoreId(Long storeId) {
        return list(newest().eq(Evaluation::getStoreId, storeId));
    }

    @Override
    public List<Evaluation> getByUserId(Long userId) {
        return list(newest().eq(Evaluation::getUserId, userId));
    }

    @Override
    public IPage<Evaluation> getByUserId(Long userId, int page, int pageSize) {
        return page(new Page<>(page, pageSize), newest().eq(Evaluation::getUserId, userId));
    }

    @Override
    public Double calculateAverageScore(Long storeId) {
        // With no matching rows AVG yields NULL and IFNULL returns 0 instead; scores 5, 4 and 2
        // average to 11/3. getObj reads the first column of the first row, and the lambda turns
        // whatever Number type the driver returns into a double.
        return getObj(new QueryWrapper<Evaluation>().select("IFNULL(AVG(CAST(score AS DOUBLE)), 0)").eq("store_id", storeId),
                avg -> ((Number) avg).doubleValue());
    }

    @Override
    public Integer getEvaluationCount(Long storeId) {
        // count returns a long; the cast narrows it, which stays exact for counts up to
        // Integer.MAX_VALUE.
        return (int) count(new LambdaQueryWrapper<Evaluation>().eq(Evaluation::getStoreId, storeId));
    }

    @Override
    public IPage<Evaluation> getByStoreId(Long storeId, int page, int pageSize) {
        // Pages are 1-based: page 2 of size 2 over three store rows returns only the third, oldest
        // row, while the total still reports 3.
        return page(new Page<>(page, pageSize), newest().eq(Evaluation::getStoreId, storeId));
    }

    @Override
    public boolean updateReply(Evaluation evaluation) {
        // Only reply is written, matched by id, so other fields of the argument such as score are
        // ignored; the result is false when no row has that id.
        return update(new LambdaUpdateWrapper<Evaluation>()
                .set(Evaluation::getReply, evaluation.getReply())
                .eq(Evaluation::getId, evaluation.getId()));
    }

    @Override
    public IPage<Evaluation> getAllEvaluations(int page, int pageSize) {
        // No filter is applied, so the total equals the row count of the whole table.
        return page(new Page<>(page, pageSize), newest());
    }

    @Override
    public IPage<Evaluation> getEvaluationsByCondition(Integer status, Date startDate, Date endDate, int page, int pageSize) {
        // Each condition is added only when its argument is non-null, so a null means no filter
        // there; both date bounds are inclusive, and no store filter is applied.
        return page(new Page<>(page, pageSize), newest()
                .eq(status != null, Evaluation::getStatus, status)
                .ge(startDate != null, Evaluation::getCreateTime, startDate)
                .le(endDate != null, Evaluation::getCreateTime, endDate));
    }

    @Override
    public boolean updateEvaluationStatus(Long evaluationId, Integer status) {
        // Same single-column pattern as updateReply; an id that matches no row yields false.
        return update(new LambdaUpdateWrapper<Evaluation>()
                .set(Evaluation::getStatus, status)
                .eq(Evaluation::getId, evaluationId));
    }
}
