/*
 * Maps one logged support call to a row of table call_logging_info through JPA, with Lombok
 * generating accessors, equality, toString and both constructors.
 */
package com.coder.call_logging.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor takes the fields in declaration order, so reordering or adding
 * fields changes its parameter list.
 */
@Data
@Entity
@Table(name = "call_logging_info")
@NoArgsConstructor
@AllArgsConstructor
public class CallLogging {

	/**
	 * No generator is declared, so the caller must set callLoggingId before the entity is
	 * persisted.
	 */
	@Id
	private String callLoggingId;
	private String departmentId;
	private String employeeId;
	private String contactNumber;
	private String emailAddress;
	private String location;
	private String assetId;
	private String problemCategory;
	private String problemType;
	private String problemDescription;
	private String callPriority;
	private String callStatus;
	private String assignedTechnician;
	private LocalDateTime callDateTime;
	private LocalDateTime expectedResolutionTime;
	private String resolutionDetails;
	private String remarks;
	private LocalDate closeDate;
	private String isReopened;
	private String createdBy;
	private LocalDate createdDate;
	private String updatedBy;
	private LocalDate updatedDate;

}
