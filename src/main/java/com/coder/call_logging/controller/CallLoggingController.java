/*
 * Exposes REST endpoints under /call_logging_service that read, bulk-save, update, delete and
 * change the status of call-logging records, each delegating to CallLoggingService. Record ids
 * arrive as prefix, year and code path segments. The get and update handlers join these into one
 * slash-separated call id, while the status handler passes them separately. Handlers that catch
 * errors map NoSuchElementException to 404 and, where they also catch Exception, anything else to
 * 500. The workflow-action endpoint relays its body to the approval workflow service through
 * WorkflowClient.
 */
package com.coder.call_logging.controller;

import com.coder.call_logging.client.WorkflowClient;
import com.coder.call_logging.dto.ApiResponse;
import com.coder.call_logging.dto.CallLoggingDTO;
import com.coder.call_logging.dto.WorkflowProcessDTO;
import com.coder.call_logging.model.CallLogging;
import com.coder.call_logging.model.SaveToCallLoggingResponse;
import com.coder.call_logging.service.CallLoggingService;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/call_logging_service")
@RequiredArgsConstructor
public class CallLoggingController {

	@Autowired
	private final CallLoggingService callLoggingService;
	
	/**
	 * Not final, so the Lombok constructor leaves it out and Spring fills it by field injection
	 * after construction.
	 */
	@Autowired
	private  WorkflowClient workflowClient;

	@GetMapping("/single/{prefix}/{year}/{code}")
	public ResponseEntity<?> getSingleCallLogging(@PathVariable String prefix, @PathVariable String year, @PathVariable String code) {
		try {
			// Rebuilds the stored id because one path variable does not span slashes; prefix CL,
			// year 24 and code 5 give "CL/24/5".
			String callId=prefix+"/"+year+"/"+code;
			CallLoggingDTO callLogging = callLoggingService.getSingleCallLogging(callId);
			return new ResponseEntity<>(callLogging, HttpStatus.OK);
		} catch (NoSuchElementException e) {
			// This catch must precede the generic one, or Java rejects it as unreachable; a
			// missing record yields 404 with the exception message as body.
			return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
		} catch (Exception e) {
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
		}
	}
	
	@GetMapping("/fetch-all-call-logging")
	public ResponseEntity<ApiResponse<List<CallLoggingDTO>>> fetchAllRecords() {
	    try {
	        List<CallLoggingDTO> result = callLoggingService.fetchAllCallLogging();
	        // A null result and an empty result both answer 200 with an empty list and a distinct
	        // message, so this handler never returns null data.
	        if (result == null || result.isEmpty()) 
	        {
	            return ResponseEntity.ok( ApiResponse.success("No CallLogging records found", Collections.emptyList())
	            );
	        }
	        
	        return ResponseEntity.ok(ApiResponse.success("Call Logging records fetched successfully", result));

	    }
	    catch (Exception e) 
	    {
	        // The body carries a fixed error message through ApiResponse.error, and the exception
	        // detail is dropped.
	        return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(ApiResponse.error("Failed to fetch CallLogging  records"));
	    }
	}
	
	
	@GetMapping("/getAllCallLoggingByLoginId/{loginId}")
	public ResponseEntity<List<CallLogging>> getAllCallLoggingByLoginId(@PathVariable String loginId){
		// With no try/catch here, any exception goes to Spring's default error handling.
		List<CallLogging> result = callLoggingService.getAllCallLoggingByCreatedBy(loginId);
		return ResponseEntity.ok(result);
	}
	
	@PostMapping("/saveAll")
	public ResponseEntity<SaveToCallLoggingResponse> saveAllRecords(@RequestBody List<CallLogging> callLoggings) {
		try {
			// Only NoSuchElementException is handled, becoming a 404 with an empty body, and other
			// exceptions propagate.
			SaveToCallLoggingResponse result = callLoggingService.saveAllCallLoggings(callLoggings);
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (NoSuchElementException e) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
	}
	
	@PutMapping("/update/{prefix}/{year}/{code}")
	public ResponseEntity<?> updateRecords(@PathVariable String prefix,@PathVariable String year,@PathVariable String code,@RequestBody CallLogging callLogging) 
	{
		try 
		{
			String callId=prefix+"/"+year+"/"+code;
			// Every failure, including a record that is not found, returns 500 with the exception
			// message.
			CallLogging updated = callLoggingService.update(callId,callLogging);
			return new ResponseEntity<>(updated, HttpStatus.OK);
		} catch (Exception e) 
		{
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
		}
	}
	
	@PostMapping("/delete-multipal-callLogging")
	public ResponseEntity<?> deleteMultipleRecords(@RequestBody List<String> callLoggingIds ) 
	{
		try 
		{
			// The service's boolean is sent as the 200 body, and NoSuchElementException gives a
			// 404 with an empty body.
			boolean result = callLoggingService.multipalDelete(callLoggingIds);
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (NoSuchElementException e) 
		{
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
	}
	
	
	  @PutMapping("/update-status/{prefix}/{year}/{code}") 
	  public ResponseEntity<?> updateCallStatus(@PathVariable String prefix, @PathVariable String year,
			  @PathVariable String code,
	  @RequestParam String status) {
	  
	  // Status comes from a required query parameter, so Spring answers 400 when it is absent. A
	  // missing record gives a 404 and other errors a 500, each with fixed text instead of the
	  // exception message.
	  try { callLoggingService.updateCallStatus(prefix, year, code, status); return
	  ResponseEntity.ok("Call Logging status updated successfully"); } catch
	  (NoSuchElementException e) { return
	  ResponseEntity.status(HttpStatus.NOT_FOUND).body("Call Logging not found"); }
	  catch (Exception e) { return
	  ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).
	  body("Error updating call status"); } 
	  
	  }
	  
	  
	  @PostMapping("/workflow-action")
	  public ResponseEntity<?> workflowAction(@RequestBody WorkflowProcessDTO dto) 
	  {
	      
	      try {
	          // The DTO is forwarded as is and the untyped reply is relayed with 200, while any
	          // remote or Feign failure becomes a 500 with its message.
	          Object response = workflowClient.processWorkflow(dto);
	          return ResponseEntity.ok(response);
	      } catch (Exception e) {
	          
	          return ResponseEntity.internalServerError()
	                  .body(e.getMessage());
	      }
	  }



}
