/*
 * Plain mutable carrier for one document workflow step, with Lombok generating accessors, equals,
 * hashCode, toString and a no-argument constructor.
 */
package com.coder.call_logging.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WorkFlowDTO {

	private Long documentFlowId;

	private String documentId;


	private String documentType;

	private String documentFrom;


	private String approvedBy;

	private String approvalStatus;

	private String approverComment;

	private Integer workflowStage;

	private String sendDocumentTo;

	private String flowStatus;

	/**
	 * Held as a String, not a Boolean.
	 */
	private String isLatest;

	private Long previousFlowId;
}
