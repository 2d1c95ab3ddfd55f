/*
 * Records an audit entry after each controller method in the controller package returns normally,
 * when the call can be tied to an admin id. The advice reads the current HTTP request from
 * Spring's request context. Private helpers then derive the admin id, a numeric action type, a
 * target id and a readable content string from the request and the intercepted arguments. The
 * entry is stamped with the current time and passed to AdminActionService. Calls that throw are
 * never recorded, because the advice runs only after a normal return.
 */
package com.dratatra.smartfoodsystem.aspect;

import com.dratatra.smartfoodsystem.entity.AdminAction;
import com.dratatra.smartfoodsystem.service.AdminActionService;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class AdminLogAspect {

    /**
     * Persists each assembled entry through recordAdminAction.
     */
    @Autowired
    private AdminActionService adminActionService;

    // 定义切点，匹配所有Controller中的方法
    @Pointcut("execution(* com.dratatra.smartfoodsystem.controller.*Controller.*(..))")
    public void adminOperationPointcut() {
    }

    // 在管理员操作完成后记录日志
    @AfterReturning(pointcut = "adminOperationPointcut()", returning = "result")
    public void recordAdminOperation(JoinPoint joinPoint, Object result) {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Attributes are null when the intercepted call is not running on a request-bound thread,
        // so there is nothing to read and nothing is logged.
        if (attributes == null) {
            return;
        }

        HttpServletRequest request = attributes.getRequest();

        // 获取当前用户ID
        Long adminId = getAdminIdFromRequest(request, joinPoint);
        if (adminId == null) {
            return; // 非管理员操作不记录
        }

        // 构建日志对象
        AdminAction adminAction = new AdminAction();
        adminAction.setAdminId(adminId);
        // The type comes from the method's simple name plus the HTTP verb: a PUT to a method named
        // userStatus gives 3.
        adminAction.setActionType(getActionType(request.getMethod(), joinPoint.getSignature().getName()));
        adminAction.setTargetId(getTargetIdFromRequest(request, joinPoint));
        adminAction.setContent(buildContent(request, joinPoint));
        adminAction.setCreateTime(new Date());

        // 记录日志
        adminActionService.recordAdminAction(adminAction);
    }

    /**
     * Tries three sources in order and returns the first that parses as a long. First is the
     * X-User-Id header, used only when X-User-Type parses to 3. Next is the adminId request
     * parameter, then an adminId key in any Map argument. A malformed value falls through to the
     * next source, and null means none worked.
     */
    private Long getAdminIdFromRequest(HttpServletRequest request, JoinPoint joinPoint) {
        // 从请求头中获取用户ID
        String userIdStr = request.getHeader("X-User-Id");
        if (userIdStr != null && !userIdStr.isEmpty()) {
            try {
                // 检查是否是管理员
                String userTypeStr = request.getHeader("X-User-Type");
                if (userTypeStr != null && !userTypeStr.isEmpty()) {
                    // A non-numeric X-User-Type throws here and is caught below, so the header
                    // pair is skipped instead of failing the request.
                    Integer userType = Integer.parseInt(userTypeStr);
                    if (userType == 3) { // 3表示管理员
                        return Long.parseLong(userIdStr);
                    }
                }
            } catch (NumberFormatException e) {
                // 转换失败，继续查找
            }
        }

        // 从请求参数中获取
        userIdStr = request.getParameter("adminId");
        if (userIdStr != null && !userIdStr.isEmpty()) {
            try {
                return Long.parseLong(userIdStr);
            } catch (NumberFormatException e) {
                // 转换失败，继续查找
            }
        }

        // 从方法参数中获取
        Object[] args = joinPoint.getArgs();
        for (Object arg : args) {
            // Only Map arguments are inspected; toString lets both 7 and "7" parse.
            if (arg instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) arg;
                Object adminIdObj = map.get("adminId");
                if (adminIdObj != null) {
                    try {
                        return Long.parseLong(adminIdObj.toString());
                    } catch (NumberFormatException e) {
                        // 转换失败，继续查找
                    }
                }
            }
        }

        return null;
    }

    /**
     * Matches case-sensitive substrings of the method name, and the first hit wins: a name
     * containing both audit and feedback yields 1. updateUser lacks the lowercase user and falls
     * to 0.
     */
    private Integer getActionType(String httpMethod, String methodName) {
        // 根据方法名和HTTP方法判断操作类型
        if (methodName.contains("audit") || methodName.contains("updateMerchantApplyStatus")) {
            return 1; // 审核操作
        } else if (methodName.contains("feedback") || methodName.contains("updateStatus")) {
            return 2; // 处理操作
        } else if (methodName.contains("user") && (httpMethod.equals("PUT") || httpMethod.equals("DELETE"))) {
            return 3; // 用户管理操作
        }
        return 0; // 其他操作
    }

    /**
     * Returns the first long found: the last numeric URI segment, then the id parameter, then the
     * first Long or parsable String argument, else 0. For /api/merchant/apply/15/status the
     * backward scan fails on status and returns 15.
     */
    private Long getTargetIdFromRequest(HttpServletRequest request, JoinPoint joinPoint) {
        // 从路径变量中获取
        String requestURI = request.getRequestURI();
        // The leading slash produces an empty first segment, which just fails to parse like any
        // other non-numeric piece.
        String[] parts = requestURI.split("/");
        for (int i = parts.length - 1; i >= 0; i--) {
            try {
                return Long.parseLong(parts[i]);
            } catch (NumberFormatException e) {
                // 继续查找
            }
        }

        // 从请求参数中获取
        String targetIdStr = request.getParameter("id");
        if (targetIdStr != null && !targetIdStr.isEmpty()) {
            try {
                return Long.parseLong(targetIdStr);
            } catch (NumberFormatException e) {
                // 转换失败，继续查找
            }
        }

        // 从方法参数中获取
        Object[] args = joinPoint.getArgs();
        for (Object arg : args) {
            if (arg instanceof Long) {
                return (Long) arg;
            } else if (arg instanceof String) {
                try {
                    return Long.parseLong((String) arg);
                } catch (NumberFormatException e) {
                    // 转换失败，继续查找
                }
            }
        }

        return 0L; // 默认值
    }

    private String buildContent(HttpServletRequest request, JoinPoint joinPoint) {
        StringBuilder content = new StringBuilder();
        content.append("操作：").append(request.getMethod()).append(" ").append(request.getRequestURI());

        // 添加类名和方法名信息
        content.append("，类名：").append(joinPoint.getTarget().getClass().getSimpleName());
        content.append("，方法：").append(joinPoint.getSignature().getName());

        // 添加请求参数
        Map<String, String[]> parameterMap = request.getParameterMap();
        if (!parameterMap.isEmpty()) {
            content.append("，请求参数：");
            // Single values print bare and multiple values print in brackets, so a=1 plus b with x
            // and y becomes a=1,b=[x,y].
            parameterMap.forEach((key, values) -> {
                content.append(key).append("=");
                if (values.length == 1) {
                    content.append(values[0]);
                } else {
                    content.append("[");
                    for (int i = 0; i < values.length; i++) {
                        if (i > 0) content.append(",");
                        content.append(values[i]);
                    }
                    content.append("]");
                }
                content.append(",");
            });
            // The map is non-empty here, so there is always one trailing comma to remove.
            content.deleteCharAt(content.length() - 1); // 移除最后一个逗号
        }

        // 添加方法参数
        Object[] args = joinPoint.getArgs();
        if (args != null && args.length > 0) {
            content.append("，方法参数：");
            for (int i = 0; i < args.length; i++) {
                // The separator is written before the skip check, so arguments (request, 5) render
                // as ,5.
                if (i > 0) content.append(",");
                Object arg = args[i];
                // 避免记录HttpServletRequest等特殊对象
                if (arg instanceof HttpServletRequest || arg instanceof HttpServletResponse) {
                    continue;
                }
                if (arg != null) {
                    // The placeholder keeps a throwing toString from aborting the whole log entry.
                    try {
                        content.append(arg.toString());
                    } catch (Exception e) {
                        content.append("[无法序列化的对象]");
                    }
                } else {
                    content.append("null");
                }
            }
        }

        return content.toString();
    }
}
