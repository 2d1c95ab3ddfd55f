/*
 * Starts the Spring Boot application and scans the mapper package, so its interfaces become
 * MyBatis mappers without annotations of their own.
 */
package com.dratatra.smartfoodsystem;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 智慧食堂系统启动类
 */
@SpringBootApplication
@MapperScan("com.dratatra.smartfoodsystem.mapper")
public class SmartFoodSystemApplication {

    public static void main(String[] args) {
        SpringApplication.run(SmartFoodSystemApplication.class, args);
    }
}
