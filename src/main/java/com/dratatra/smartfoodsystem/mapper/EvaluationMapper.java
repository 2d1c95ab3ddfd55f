/*
 * Empty MyBatis-Plus mapper; BaseMapper supplies the CRUD operations on Evaluation rows.
 */
package com.dratatra.smartfoodsystem.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratatra.smartfoodsystem.entity.Evaluation;

public interface EvaluationMapper extends BaseMapper<Evaluation> {
}
