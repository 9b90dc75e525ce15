/*
 * Pairs a message with the saved CallLogging records and a list of duplicate messages.
 */
package com.coder.call_logging.model;

import java.util.List;

import lombok.Data;

@Data
public class SaveToCallLoggingResponse {

	private String message;
	private List<CallLogging> saveCallLoggings;
	private List<String> duplicateMessages;
	
}
