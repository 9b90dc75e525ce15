/*
 * Contract for reading, batch-saving, updating and deleting call-logging records, with DTO
 * conversion exposed so a single entity can be enriched outside the list methods.
 */
package com.coder.call_logging.service;

import com.coder.call_logging.dto.CallLoggingDTO;
import com.coder.call_logging.model.CallLogging;
import com.coder.call_logging.model.SaveToCallLoggingResponse;

import java.util.List;

public interface CallLoggingService {

    CallLoggingDTO getSingleCallLogging(String callLoggingId);

    List<CallLoggingDTO> fetchAllCallLogging();

    List<CallLogging> getAllCallLoggingByCreatedBy(String createdBy);

    SaveToCallLoggingResponse saveAllCallLoggings(List<CallLogging> callLoggings);

    CallLogging update(String callLoggingId, CallLogging callLogging);

    boolean multipalDelete(List<String> callLoggingIds);

	CallLoggingDTO convertCallLoggingIntoDTO(CallLogging call);
	CallLogging getEntityById(String callLoggingId);

	CallLogging save(CallLogging callLogging);

	/**
	 * The id arrives in three parts, which the implementation joins with slashes before the
	 * lookup.
	 */
	void updateCallStatus(String prefix, String year, String code, String status);

	
}
