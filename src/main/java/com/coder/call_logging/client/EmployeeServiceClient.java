/*
 * Declares a Feign HTTP client that reads a single employee's details as an EmployeeDTO from a
 * fixed base URL. The employee is identified by a code/year/number key sent as three path
 * segments.
 */
package com.coder.call_logging.client;

import com.coder.call_logging.dto.EmployeeDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name = "employee-microservice", url = "http://localhost:8300")
public interface EmployeeServiceClient {

    /**
     * Values A, B and C produce the request path /employee_service/single/A/B/C, with each segment
     * bound by its parameter name.
     */
    @GetMapping("/employee_service/single/{code}/{year}/{number}")
    EmployeeDTO getSingleEmployeeInfo(@PathVariable("code") String code,
                                      @PathVariable("year") String year,
                                      @PathVariable("number") String number);
}
