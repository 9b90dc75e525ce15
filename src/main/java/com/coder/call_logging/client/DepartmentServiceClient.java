/*
 * Declares a Feign HTTP client that fetches a single department as a DepartmentDTO from a fixed
 * base URL. The department is identified by a code/year/number key carried in the path.
 */
package com.coder.call_logging.client;

import com.coder.call_logging.dto.DepartmentDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name = "department-microservice", url = "http://localhost:8300")
public interface DepartmentServiceClient {

    /**
     * The three parameters map by name onto the path, so values A, B and C become
     * /department_service/single/A/B/C.
     */
    @GetMapping("/department_service/single/{code}/{year}/{number}")
    DepartmentDTO getSingleDepartment(
            @PathVariable("code") String code,
            @PathVariable("year") String year,
            @PathVariable("number") String number);
}
