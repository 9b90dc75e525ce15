/*
 * Implements the call-logging service over the repository and remote department, employee, asset
 * and workflow clients. A batch save skips duplicates, numbers each record from the highest id for
 * the current year, fills defaults, saves it and starts a workflow if none exists. Reads build
 * DTOs enriched by remote lookups, where any failure leaves that part null. Updates are refused
 * once the linked workflow is closed.
 */
package com.coder.call_logging.serviceImpl;

import com.coder.call_logging.client.AssetServiceClient;
import com.coder.call_logging.client.DepartmentServiceClient;
import com.coder.call_logging.client.EmployeeServiceClient;
import com.coder.call_logging.client.WorkflowClient;
import com.coder.call_logging.dto.CallLoggingDTO;
import com.coder.call_logging.dto.WorkFlowDTO;
import com.coder.call_logging.dto.WorkflowProcessDTO;
import com.coder.call_logging.model.CallLogging;
import com.coder.call_logging.model.SaveToCallLoggingResponse;
import com.coder.call_logging.repository.CallLoggingRepository;
import com.coder.call_logging.service.CallLoggingService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class CallLoggingServiceImpl implements CallLoggingService {

    @Autowired
    private CallLoggingRepository repository;
    @Autowired
    private DepartmentServiceClient departmentClient;
    @Autowired
    private EmployeeServiceClient employeeClient;
    @Autowired
    private AssetServiceClient assetClient;
    @Autowired
    private WorkflowClient workflowClient;
    

	@Override
	public CallLoggingDTO getSingleCallLogging(String callLoggingId) {
		// A missing id raises NoSuchElementException, unlike update and getEntityById, which throw
		// a plain RuntimeException.
		CallLogging entity = repository.findById(callLoggingId)
				.orElseThrow(() ->
						new NoSuchElementException("Call Logging Not Found")
						);
		return convertCallLoggingIntoDTO(entity);
	}


	@Override
	public List<CallLoggingDTO> fetchAllCallLogging() {
        // Each record is converted on its own, so every record in the list costs up to four remote
        // calls.
        List<CallLogging> list = repository.findAll();
        List<CallLoggingDTO> dtoList = new ArrayList<>();
        
        for(CallLogging call : list) {
        	dtoList.add(convertCallLoggingIntoDTO(call));
        } 
        return dtoList;
	}


	@Override
	public List<CallLogging> getAllCallLoggingByCreatedBy(String createdBy) {
		return repository.findAllByCreatedBy(createdBy);
	}

	/**
	 * Synchronized so concurrent batches on this service instance run one at a time and never read
	 * the same highest id. Records go in list order, and each save is seen by the next record's id
	 * lookup, so a batch gets consecutive numbers.
	 */
	@Override
	public synchronized SaveToCallLoggingResponse saveAllCallLoggings(List<CallLogging> callLoggings) {

	    List<CallLogging> savedList = new ArrayList<>();
	    List<String> duplicateMessages = new ArrayList<>();

	    for (CallLogging call : callLoggings) {

	        // A record matching a stored row on asset, call time and creator is skipped with a
	        // message instead of failing the batch.
	        if (repository.checkDuplicateRecords(call.getAssetId(), call.getCallDateTime(), call.getCreatedBy()).isPresent()) {
	            duplicateMessages.add("Duplicate call for asset " + call.getAssetId() + " at " + call.getCallDateTime() + " by " + call.getCreatedBy());
	            continue;
	        }

	        // 🔥 GENERATE ID
	        String prefix = "CALL/" + LocalDate.now().getYear() + "/";

	        // Only the top row of the length-then-text ordering is fetched, which is the highest
	        // number used this year; with none yet, numbering starts at 1.
	        List<String> lastIds = repository.findTopByPrefix(prefix, PageRequest.of(0, 1));

	        int nextNumber = 1;

	        if (!lastIds.isEmpty()) {
	            String lastId = lastIds.get(0);
	            String[] parts = lastId.split("/");
	            // For CALL/2025/007 the split gives CALL, 2025 and 007, so nextNumber becomes 8.
	            nextNumber = Integer.parseInt(parts[2]) + 1;
	        }

	        // Three-digit padding gives CALL/2025/008; from 1000 on the number just widens, which
	        // the length-first sort still ranks correctly.
	        String generatedId = prefix + String.format("%03d", nextNumber);
	        call.setCallLoggingId(generatedId);

	        //  DEFAULT STATUS
	        if (call.getCallStatus() == null || call.getCallStatus().isEmpty()) {
	            call.setCallStatus("Pending");
	        }

	        //  CREATED DATE
	        if (call.getCreatedDate() == null) {
	            call.setCreatedDate(LocalDate.now());
	        }

	        //  CALL DATE TIME
	        if (call.getCallDateTime() == null) {
	            call.setCallDateTime(LocalDateTime.now());
	        }

	        // 🔥 SAVE CALL
	        CallLogging savedCall = repository.save(call);
	        savedList.add(savedCall);
	        
        
	     // ✅ WORKFLOW PROCESS
	        WorkflowProcessDTO workflow = new WorkflowProcessDTO();
	        workflow.setAction("CREATE");
	        workflow.setDocumentId(savedCall.getCallLoggingId());
	        workflow.setDocumentType("CALL_LOGGING");
	        workflow.setDocumentFrom(savedCall.getCreatedBy());

	        // 🔥 CHECK EXISTING WORKFLOW
	        WorkFlowDTO existingWorkflow = null;

	        try {
	            // A failed lookup counts the same as no workflow, so the create call below still
	            // runs.
	            existingWorkflow = workflowClient.getWorkflowByDocumentId(savedCall.getCallLoggingId());
	        } catch (Exception e) {
	            System.out.println("No existing workflow");
	        }

	        // 🔥 CREATE ONLY IF NOT EXISTS
	        if (existingWorkflow == null) {
	            // An exception here is not caught, so it ends the batch after this record was
	            // already saved, and no response is returned.
	            workflowClient.processWorkflow(workflow);
	        }
			
	        
	        
	    }

	    SaveToCallLoggingResponse response = new SaveToCallLoggingResponse();
	    response.setSaveCallLoggings(savedList);
	    response.setDuplicateMessages(duplicateMessages);
	    // For three inputs with one duplicate, the message reads "2 record(s) saved, 1
	    // duplicate(s) skipped".
	    response.setMessage(savedList.size() + " record(s) saved, " + duplicateMessages.size() + " duplicate(s) skipped");

	    return response;
	}


	@Override
	public CallLogging update(String callLoggingId, CallLogging callLogging) {

	    CallLogging existing = repository.findById(callLoggingId)
	            .orElseThrow(() -> new RuntimeException("Call Logging Not Found"));



	    WorkFlowDTO workflow = null;
	    try {
	        // If the workflow service fails, the closed check is skipped and the update goes
	        // ahead.
	        workflow = workflowClient.getWorkflowByDocumentId(callLoggingId);
	    } catch (Exception e) {
	        // optional logging
	        System.out.println("Workflow validation skipped");
	    }

	    // a closed workflow blocks any further edits
	    if (workflow != null && workflow.getFlowStatus() != null) {

	        // The match ignores case, so CLOSED and closed also block the update.
	        if (workflow.getFlowStatus().equalsIgnoreCase("Closed")) {
	            throw new RuntimeException("Workflow already closed");
	        }
	    }

	    // Every listed field is overwritten from the request, nulls included, so a field the
	    // request leaves out is cleared. The id, creator, created date and call time are kept.
	    existing.setDepartmentId(callLogging.getDepartmentId());
	    existing.setEmployeeId(callLogging.getEmployeeId());
	    existing.setContactNumber(callLogging.getContactNumber());
	    existing.setEmailAddress(callLogging.getEmailAddress());
	    existing.setLocation(callLogging.getLocation());

	    existing.setAssetId(callLogging.getAssetId());
	    existing.setProblemCategory(callLogging.getProblemCategory());
	    existing.setProblemType(callLogging.getProblemType());
	    existing.setProblemDescription(callLogging.getProblemDescription());
	    existing.setCallPriority(callLogging.getCallPriority());
	    existing.setCallStatus(callLogging.getCallStatus());
	    existing.setAssignedTechnician(callLogging.getAssignedTechnician());
	    existing.setExpectedResolutionTime(callLogging.getExpectedResolutionTime());
	    existing.setResolutionDetails(callLogging.getResolutionDetails());
	    existing.setRemarks(callLogging.getRemarks());
	    existing.setCloseDate(callLogging.getCloseDate());
	    existing.setIsReopened(callLogging.getIsReopened());

	    existing.setUpdatedBy(callLogging.getUpdatedBy());
	    existing.setUpdatedDate(LocalDate.now());

	    return repository.save(existing);
	}

	@Override
	public boolean multipalDelete(List<String> callLoggingIds) {
		// Returns true whenever deleteAllById returns without throwing; it does not report how
		// many rows were removed.
		repository.deleteAllById(callLoggingIds);
		return true;
	}


	@Override
	public CallLoggingDTO convertCallLoggingIntoDTO(CallLogging call) {
		
		CallLoggingDTO dto = new CallLoggingDTO();
        dto.setCallLoggingId(call.getCallLoggingId());
        dto.setDepartmentId(call.getDepartmentId());
        dto.setEmployeeId(call.getEmployeeId());
        dto.setContactNumber(call.getContactNumber());
        dto.setEmailAddress(call.getEmailAddress());
        dto.setLocation(call.getLocation());
        dto.setAssetId(call.getAssetId());
        dto.setProblemCategory(call.getProblemCategory());
        dto.setProblemType(call.getProblemType());
        dto.setProblemDescription(call.getProblemDescription());
        dto.setCallPriority(call.getCallPriority());
        dto.setCallStatus(call.getCallStatus());
        dto.setAssignedTechnician(call.getAssignedTechnician());
        dto.setCallDateTime(call.getCallDateTime());
        dto.setExpectedResolutionTime(call.getExpectedResolutionTime());
        dto.setResolutionDetails(call.getResolutionDetails());
        dto.setRemarks(call.getRemarks());
        dto.setCloseDate(call.getCloseDate());
        dto.setIsReopened(call.getIsReopened());
        dto.setCreatedBy(call.getCreatedBy());
        dto.setCreatedDate(call.getCreatedDate());
        dto.setUpdatedBy(call.getUpdatedBy());
        dto.setUpdatedDate(call.getUpdatedDate());
        // Each id is split into three parts for the client call. A null, malformed or unknown id
        // leaves that info null instead of failing the conversion.
        dto.setDepartmentInfo(fetchInfo(call.getDepartmentId(), id -> departmentClient.getSingleDepartment(id[0], id[1], id[2])));
        dto.setEmployeeInfo(fetchInfo(call.getEmployeeId(), id -> employeeClient.getSingleEmployeeInfo(id[0], id[1], id[2])));
        dto.setAssetInfo(fetchInfo(call.getAssetId(), id -> assetClient.getSingleAssetById(id[0], id[1], id[2])));

        try {
			WorkFlowDTO workflow =
			        workflowClient.getWorkflowByDocumentId(call.getCallLoggingId());
			dto.setWorkflowInfo(workflow);
			
			// ✅ WORKFLOW STATUS OVERRIDE
	        if (workflow != null) {
	        	// When a workflow exists, its approval status replaces the stored call status in
	        	// the DTO, even if it is null; the entity itself is not changed.
	        	dto.setCallStatus(workflow.getApprovalStatus());
	        }
			 
		} catch (Exception e) {
			// On any workflow lookup failure, the DTO keeps the stored status and has no workflow
			// info.
			dto.setWorkflowInfo(null);
		}

        return dto;
	}


	// splits an id such as DEP/2025/001 into code, year and number; null when the id is missing or the service has no such record
	private <T> T fetchInfo(String id, Function<String[], T> client) {
		try {
			// An id with fewer than three parts throws inside the lambda when it reads a missing
			// index, which is caught here and becomes null.
			return client.apply(id.split("/"));
		} catch (Exception e) {
			return null;
		}
	}


	@Override
	public CallLogging getEntityById(String callLoggingId) {
		// Returns the raw entity without enrichment, so no remote calls are made.
		return repository.findById(callLoggingId)
				.orElseThrow(() ->
						new RuntimeException("Call Logging Not Found"));
		
	}


	@Override
	public CallLogging save(CallLogging callLogging) {
		// Persists the entity as given, with no id generation, defaults, duplicate check or
		// workflow creation as in saveAllCallLoggings.
		return repository.save(callLogging);
	}


	@Override
	public void updateCallStatus(String prefix, String year, String code, String status) {
		
		 // Prefix CALL, year 2025 and code 004 give CALL/2025/004. Unlike update, no workflow
		 // check runs before the status changes.
		 String id = prefix + "/" + year + "/" + code;

		    CallLogging call = repository.findById(id)
		            .orElseThrow(() -> new NoSuchElementException("Call Logging Not Found"));

		    call.setCallStatus(status);
		    call.setUpdatedDate(LocalDate.now());

		    repository.save(call);
		
	}

}
