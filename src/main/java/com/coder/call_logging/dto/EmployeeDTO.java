/*
 * Holds an employee record as a Lombok data class, with generated accessors, equality, toString,
 * and empty and all-fields constructors.
 */
package com.coder.call_logging.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EmployeeDTO {

    /**
     * The all-args constructor takes these 22 fields in declaration order, so reordering them
     * shifts arguments at callers; most are Strings, so a swap still compiles.
     */
    private String employeeId;
    private String employeeCode;
    private String employeeName;
    /**
     * Only the birth date is typed; age and the created or updated dates stay Strings, and nothing
     * here derives one from another.
     */
    private LocalDate employeeDOB;
    private String employeeAge;
    private String employeeMarriedStatus;
    private String employeeGender;
    private String employeeEmail;
    private String employeeContact;
    private String employeeAddress;
    private String employeeCity;
    private String employeeState;
    private String employeePinCode;
    private String employeeCountry;
    private String employeeReligion;
    private String departmentId;
    private String designationId;
    private String employeeStatus;
    private String employeeCreatedDate;
    private String createdBy;
    private String updatedDate;
    private String updatedBy;

}
