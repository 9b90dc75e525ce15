/*
 * Holds department data as plain strings, with Lombok generating accessors, equality, toString,
 * and empty and all-fields constructors.
 */
package com.coder.call_logging.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DepartmentDTO {

    /**
     * Field order fixes the all-args constructor's parameter order.
     */
    private String departmentId;
    private String departmentName;
    private String departmentPhone;
    private String departmentCreateDate;
    private String departmentCurrentEmployee;
    private String loginId;
    private String status;

}
