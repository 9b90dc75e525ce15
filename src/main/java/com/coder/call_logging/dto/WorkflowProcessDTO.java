/*
 * Mutable carrier for an action on a document and who took it, with Lombok-generated accessors and
 * a no-argument constructor.
 */
package com.coder.call_logging.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WorkflowProcessDTO {

	private String action;

	private String documentId;


	private String documentType;

	private String documentFrom;

	private String actionBy;

	private String remarks;
}
