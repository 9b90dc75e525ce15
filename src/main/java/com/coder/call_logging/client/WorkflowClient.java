/*
 * Declares a Feign HTTP client for the approval workflow service at its own fixed base URL. It has
 * two calls: one submits a workflow processing request as a JSON body, and one looks up the
 * workflow attached to a document.
 */
package com.coder.call_logging.client;

import com.coder.call_logging.dto.WorkFlowDTO;
import com.coder.call_logging.dto.WorkflowProcessDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(
        name = "approval-workflow-service",
        url = "http://localhost:8320"
)
public interface WorkflowClient {

	/**
	 * The reply is typed as Object, so whatever JSON the workflow service returns is decoded
	 * generically instead of into a DTO.
	 */
	@PostMapping("/approval_workflow_service/process")
	Object processWorkflow(@RequestBody WorkflowProcessDTO dto);

	/**
	 * The document id is bound to a single path segment.
	 */
	@GetMapping("/approval_workflow_service/by-document-id/{documentId}")
	WorkFlowDTO getWorkflowByDocumentId(@PathVariable("documentId") String documentId);
}
