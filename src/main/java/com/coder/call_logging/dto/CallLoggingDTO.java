/*
 * Carries one logged support call: identifiers, contact and problem details, priority, status,
 * timing, audit fields and nested department, asset, employee and workflow objects; Lombok
 * generates every accessor, equality, string form and both constructors.
 */
package com.coder.call_logging.dto;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The all-args constructor takes fields in declaration order, so reordering fields changes its
 * parameter list for callers.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class CallLoggingDTO 
{	
	@Getter
	@Setter
	private String callLoggingId;
	@Getter
	@Setter
	private String departmentId;
	@Getter
	@Setter
	private String employeeId;
	@Getter
	@Setter
	private String contactNumber;
	@Getter
	@Setter
	private String emailAddress;
	@Getter  
	@Setter
	private String location;
	@Getter
	@Setter
	private String assetId;
	@Getter
	@Setter
	private String problemCategory;
	@Getter
	@Setter
	private String problemType;
	@Getter
	@Setter
	private String problemDescription;
	@Getter
	@Setter
	private String callPriority;
	@Getter
	@Setter
	private String callStatus;
	@Getter
	@Setter
	private String assignedTechnician;
	@Getter
	@Setter
	private LocalDateTime callDateTime;
	@Getter
	@Setter
	private LocalDateTime expectedResolutionTime;
	@Getter
	@Setter
	private String resolutionDetails;
	@Getter
	@Setter
	private String remarks;
	/**
	 * Unlike the call timestamps above, this and the audit dates hold only a day.
	 */
	@Getter
	@Setter
	private LocalDate closeDate;
	@Getter
	@Setter
	private String isReopened;
	@Getter
	@Setter
	private String createdBy;
	@Getter
	@Setter
	private LocalDate createdDate;
	@Getter
	@Setter
	private String updatedBy;
	@Getter
	@Setter
	private LocalDate updatedDate;
	/**
	 * Generated equality, hash code and string form include these nested objects and rely on their
	 * own implementations.
	 */
	@Getter
	@Setter
	private DepartmentDTO departmentInfo;
	@Getter
	@Setter
	private AssetDTO assetInfo;
	@Getter
	@Setter
	private EmployeeDTO employeeInfo; 
	@Getter
	@Setter
	private WorkFlowDTO workflowInfo;
}
