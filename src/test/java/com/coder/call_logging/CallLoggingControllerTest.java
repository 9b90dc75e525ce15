/*
 * Exercises the call logging HTTP endpoints end to end through MockMvc against an in-memory H2
 * database. The workflow, department, employee and asset clients are replaced by Mockito mocks, so
 * no remote service is reached. Each test seeds rows straight through the repository with
 * saveCall, stubs the mocks it needs, then checks the JSON or plain-text reply. Many tests then
 * read the stored rows back or capture what was sent to the workflow client. The table is emptied
 * before every test because id numbering, row counts and list contents all depend on which rows
 * exist.
 */
package com.coder.call_logging;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.coder.call_logging.client.AssetServiceClient;
import com.coder.call_logging.client.DepartmentServiceClient;
import com.coder.call_logging.client.EmployeeServiceClient;
import com.coder.call_logging.client.WorkflowClient;
import com.coder.call_logging.dto.AssetDTO;
import com.coder.call_logging.dto.DepartmentDTO;
import com.coder.call_logging.dto.EmployeeDTO;
import com.coder.call_logging.dto.WorkFlowDTO;
import com.coder.call_logging.dto.WorkflowProcessDTO;
import com.coder.call_logging.model.CallLogging;
import com.coder.call_logging.repository.CallLoggingRepository;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The property points the datasource at a named in-memory H2 database, so tests never touch a
 * configured external database.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:call_logging")
@AutoConfigureMockMvc
class CallLoggingControllerTest {

	/**
	 * Every endpoint below is reached under this shared path prefix.
	 */
	private static final String BASE = "/call_logging_service";

	@Autowired
	private MockMvc mockMvc;
	@Autowired
	private CallLoggingRepository repository;
	/**
	 * Each client bean in the context is swapped for a mock; an unstubbed method returns null,
	 * which the tested code must tolerate, as the first update in the update test shows.
	 */
	@MockitoBean
	private WorkflowClient workflowClient;
	@MockitoBean
	private DepartmentServiceClient departmentClient;
	@MockitoBean
	private EmployeeServiceClient employeeClient;
	@MockitoBean
	private AssetServiceClient assetClient;

	@BeforeEach
	void clearTable() {
		// The Spring context, and with it the in-memory database, is reused across tests, so rows
		// left by one test would shift the numbering and counts asserted in another.
		repository.deleteAll();
	}

	/**
	 * Writes directly through the repository, bypassing the controller, so no workflow is created
	 * for seeded rows.
	 */
	private CallLogging saveCall(String id, String createdBy) {
		CallLogging call = new CallLogging();
		call.setCallLoggingId(id);
		call.setCreatedBy(createdBy);
		call.setCallStatus("Pending");
		// These fixed ids are the ones the department, employee and asset stubs in the details
		// test are keyed on.
		call.setAssetId("AST/2025/001");
		call.setDepartmentId("DEP/2025/001");
		call.setEmployeeId("EMP/2025/001");
		// The duplicate test sends this same call time with the same asset and creator to trigger
		// duplicate detection.
		call.setCallDateTime(LocalDateTime.of(2026, 1, 5, 10, 30));
		return repository.save(call);
	}

	/**
	 * Only the two fields the endpoints read from a workflow are filled; everything else stays
	 * unset.
	 */
	private WorkFlowDTO workflow(String approvalStatus, String flowStatus) {
		WorkFlowDTO workflow = new WorkFlowDTO();
		workflow.setApprovalStatus(approvalStatus);
		workflow.setFlowStatus(flowStatus);
		return workflow;
	}

	@Test
	void singleShowsTheWorkflowApprovalStatusAsCallStatus() throws Exception {
		saveCall("CALL/2026/001", "asha");
		// The stored status is Pending, so the Approved in the reply proves the status is taken
		// from the workflow's approval status rather than from the row.
		when(workflowClient.getWorkflowByDocumentId("CALL/2026/001")).thenReturn(workflow("Approved", "Open"));

		mockMvc.perform(get(BASE + "/single/CALL/2026/001")).andExpect(status().isOk())
				.andExpect(jsonPath("$.callLoggingId").value("CALL/2026/001"))
				.andExpect(jsonPath("$.callStatus").value("Approved"))
				.andExpect(jsonPath("$.workflowInfo.flowStatus").value("Open"));
	}

	@Test
	void unknownCallAnswersNotFound() throws Exception {
		// The two endpoints reply with different not-found texts, and each is matched exactly,
		// letter case included.
		mockMvc.perform(get(BASE + "/single/CALL/2026/999")).andExpect(status().isNotFound())
				.andExpect(content().string("Call Logging Not Found"));
		mockMvc.perform(put(BASE + "/update-status/CALL/2026/999").param("status", "Closed")).andExpect(status().isNotFound())
				.andExpect(content().string("Call Logging not found"));
	}

	@Test
	void singleCarriesDepartmentEmployeeAndAssetDetails() throws Exception {
		saveCall("CALL/2026/001", "asha");
		DepartmentDTO department = new DepartmentDTO();
		department.setDepartmentName("IT Support");
		EmployeeDTO employee = new EmployeeDTO();
		employee.setEmployeeName("Asha Patil");
		AssetDTO asset = new AssetDTO();
		asset.setAssetName("Laptop");
		// The stubs expect each stored id split into its three slash-separated parts, so the
		// lookup only matches if the controller passes them in that order.
		when(departmentClient.getSingleDepartment("DEP", "2025", "001")).thenReturn(department);
		when(employeeClient.getSingleEmployeeInfo("EMP", "2025", "001")).thenReturn(employee);
		when(assetClient.getSingleAssetById("AST", "2025", "001")).thenReturn(asset);

		mockMvc.perform(get(BASE + "/single/CALL/2026/001")).andExpect(status().isOk())
				.andExpect(jsonPath("$.departmentInfo.departmentName").value("IT Support"))
				.andExpect(jsonPath("$.employeeInfo.employeeName").value("Asha Patil"))
				.andExpect(jsonPath("$.assetInfo.assetName").value("Laptop"));

		// Re-stubbing the asset lookup to throw shows that one failing lookup leaves the reply at
		// 200, drops only assetInfo, and keeps the department and employee details.
		when(assetClient.getSingleAssetById("AST", "2025", "001")).thenThrow(new RuntimeException("asset service down"));
		mockMvc.perform(get(BASE + "/single/CALL/2026/001")).andExpect(status().isOk())
				.andExpect(jsonPath("$.assetInfo").doesNotExist())
				.andExpect(jsonPath("$.departmentInfo.departmentName").value("IT Support"))
				.andExpect(jsonPath("$.employeeInfo.employeeName").value("Asha Patil"));
	}

	@Test
	void fetchAllWrapsTheRecordsAndSaysWhenThereAreNone() throws Exception {
		// An empty table still answers success true with an empty data array, but with its own
		// message instead of the fetched-successfully one.
		mockMvc.perform(get(BASE + "/fetch-all-call-logging")).andExpect(status().isOk())
				.andExpect(jsonPath("$.success").value(true))
				.andExpect(jsonPath("$.message").value("No CallLogging records found"))
				.andExpect(jsonPath("$.data", hasSize(0)));

		saveCall("CALL/2026/001", "asha");
		saveCall("CALL/2026/002", "ravi");
		mockMvc.perform(get(BASE + "/fetch-all-call-logging")).andExpect(status().isOk())
				.andExpect(jsonPath("$.message").value("Call Logging records fetched successfully"))
				.andExpect(jsonPath("$.data[*].callLoggingId", contains("CALL/2026/001", "CALL/2026/002")));
	}

	@Test
	void listByLoginIdKeepsOnlyThatCreatorsCalls() throws Exception {
		saveCall("CALL/2026/001", "asha");
		saveCall("CALL/2026/002", "ravi");

		// Both rows exist, yet only the row whose creator matches the path segment is returned, as
		// a bare array rather than wrapped.
		mockMvc.perform(get(BASE + "/getAllCallLoggingByLoginId/ravi")).andExpect(status().isOk())
				.andExpect(jsonPath("$[*].callLoggingId", contains("CALL/2026/002")));
	}

	@Test
	void saveAllNumbersTheCallsDefaultsTheStatusAndCreatesWorkflows() throws Exception {
		// The ids issued by saveAll use the current year, unlike the fixed ids of seeded rows, so
		// the expected ids are built from today's date.
		String year = String.valueOf(LocalDate.now().getYear());
		// The first item has no callStatus and comes back Pending, while the second keeps its
		// Open; ids run 001 then 002 in request order.
		mockMvc.perform(post(BASE + "/saveAll").contentType(MediaType.APPLICATION_JSON)
				.content("[{\"assetId\":\"AST/2025/001\",\"createdBy\":\"asha\"},{\"assetId\":\"AST/2025/002\",\"createdBy\":\"ravi\",\"callStatus\":\"Open\"}]"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.saveCallLoggings[*].callLoggingId", contains("CALL/" + year + "/001", "CALL/" + year + "/002")))
				.andExpect(jsonPath("$.saveCallLoggings[*].callStatus", contains("Pending", "Open")));

		ArgumentCaptor<WorkflowProcessDTO> sent = ArgumentCaptor.forClass(WorkflowProcessDTO.class);
		// Exactly one CREATE workflow is started per saved call, carrying the new id and the
		// creator as documentFrom.
		verify(workflowClient, times(2)).processWorkflow(sent.capture());
		assertThat(sent.getAllValues()).extracting(WorkflowProcessDTO::getAction, WorkflowProcessDTO::getDocumentId, WorkflowProcessDTO::getDocumentFrom)
				.containsExactly(tuple("CREATE", "CALL/" + year + "/001", "asha"),
						tuple("CREATE", "CALL/" + year + "/002", "ravi"));

		// Seeding 999 and 1000 checks that the next number follows the largest numeric sequence:
		// the reply must be 1001, not a value from comparing the ids as strings.
		saveCall("CALL/" + year + "/999", "asha");
		saveCall("CALL/" + year + "/1000", "asha");
		mockMvc.perform(post(BASE + "/saveAll").contentType(MediaType.APPLICATION_JSON).content("[{\"assetId\":\"AST/2025/002\",\"createdBy\":\"ravi\"}]"))
				.andExpect(jsonPath("$.saveCallLoggings[0].callLoggingId").value("CALL/" + year + "/1001"));
		// The row with sequence 1000 still has its original creator, so the new call did not
		// overwrite it by reusing its id.
		assertThat(repository.findById("CALL/" + year + "/1000").get().getCreatedBy()).isEqualTo("asha");

		// Eight single-item saves run at once; each must get a distinct id, or saves sharing a key
		// would collapse into one row.
		ExecutorService pool = Executors.newFixedThreadPool(8);
		for (int i = 0; i < 8; i++) {
			String body = "[{\"assetId\":\"AST/2025/001\",\"createdBy\":\"user" + i + "\"}]";
			pool.submit(() -> mockMvc.perform(post(BASE + "/saveAll").contentType(MediaType.APPLICATION_JSON).content(body)));
		}
		pool.shutdown();
		pool.awaitTermination(30, TimeUnit.SECONDS);
		// 2 from the first batch, 2 seeded, 1 from the second batch and 8 concurrent saves give 13
		// rows.
		assertThat(repository.count()).isEqualTo(13);
	}

	@Test
	void saveAllSkipsAndListsADuplicateCall() throws Exception {
		saveCall("CALL/2026/001", "asha");

		// The first item matches the seeded row in asset, call time and creator, so it is skipped
		// and reported, while the second is saved.
		mockMvc.perform(post(BASE + "/saveAll").contentType(MediaType.APPLICATION_JSON)
				.content("[{\"assetId\":\"AST/2025/001\",\"callDateTime\":\"2026-01-05T10:30:00\",\"createdBy\":\"asha\"},{\"assetId\":\"AST/2025/002\",\"createdBy\":\"asha\"}]"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.saveCallLoggings", hasSize(1)))
				.andExpect(jsonPath("$.saveCallLoggings[0].assetId").value("AST/2025/002"))
				.andExpect(jsonPath("$.duplicateMessages", hasSize(1)))
				.andExpect(jsonPath("$.duplicateMessages[0]", containsString("AST/2025/001")))
				.andExpect(jsonPath("$.message", containsString("1 duplicate")));

		// The skipped duplicate starts no workflow, so only the one saved call reaches
		// processWorkflow.
		verify(workflowClient, times(1)).processWorkflow(any());
		// The seeded row plus the single new call give 2 rows.
		assertThat(repository.count()).isEqualTo(2);
	}

	@Test
	void updateChangesTheFieldsUnlessTheWorkflowIsClosed() throws Exception {
		saveCall("CALL/2026/001", "asha");
		String body = "{\"problemDescription\":\"Screen flickers\",\"callPriority\":\"High\",\"updatedBy\":\"ravi\"}";

		// The workflow lookup is still unstubbed and returns null here, and the update goes
		// through.
		mockMvc.perform(put(BASE + "/update/CALL/2026/001").contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.problemDescription").value("Screen flickers"))
				.andExpect(jsonPath("$.callPriority").value("High"));
		// updatedBy is checked on the stored row, since the reply is not asserted to include it.
		assertThat(repository.findById("CALL/2026/001").get().getUpdatedBy()).isEqualTo("ravi");

		// Once the workflow reports Closed, the update is refused with a 500 and a plain-text
		// reason.
		when(workflowClient.getWorkflowByDocumentId("CALL/2026/001")).thenReturn(workflow("Closed", "Closed"));
		mockMvc.perform(put(BASE + "/update/CALL/2026/001").contentType(MediaType.APPLICATION_JSON).content("{\"callPriority\":\"Low\"}"))
				.andExpect(status().isInternalServerError())
				.andExpect(content().string("Workflow already closed"));
		// Priority is still High from the first update, so the refusal happens before anything is
		// written.
		assertThat(repository.findById("CALL/2026/001").get().getCallPriority()).isEqualTo("High");
	}

	@Test
	void deleteRemovesOnlyTheNamedCalls() throws Exception {
		saveCall("CALL/2026/001", "asha");
		saveCall("CALL/2026/002", "asha");
		saveCall("CALL/2026/003", "asha");

		// The endpoint takes a JSON array of ids and answers the literal true.
		mockMvc.perform(post(BASE + "/delete-multipal-callLogging").contentType(MediaType.APPLICATION_JSON)
				.content("[\"CALL/2026/001\",\"CALL/2026/003\"]"))
				.andExpect(status().isOk()).andExpect(content().string("true"));
		// Only the named ids are removed; the unnamed middle row remains.
		assertThat(repository.findAll()).extracting(CallLogging::getCallLoggingId).containsExactly("CALL/2026/002");
	}

	@Test
	void updateStatusStoresTheNewStatus() throws Exception {
		saveCall("CALL/2026/001", "asha");

		// The new status travels as a query parameter, not in a body.
		mockMvc.perform(put(BASE + "/update-status/CALL/2026/001").param("status", "Closed")).andExpect(status().isOk())
				.andExpect(content().string("Call Logging status updated successfully"));
		CallLogging stored = repository.findById("CALL/2026/001").get();
		assertThat(stored.getCallStatus()).isEqualTo("Closed");
		// The status change also stamps updatedDate with today's date.
		assertThat(stored.getUpdatedDate()).isEqualTo(LocalDate.now());
	}

	@Test
	void workflowActionForwardsTheBodyAndAnswersTheWorkflowsReply() throws Exception {
		// Whatever map the workflow client returns is passed back unchanged as the JSON reply.
		when(workflowClient.processWorkflow(any())).thenReturn(Map.of("approvalStatus", "Approved"));

		mockMvc.perform(post(BASE + "/workflow-action").contentType(MediaType.APPLICATION_JSON)
				.content("{\"action\":\"APPROVE\",\"documentId\":\"CALL/2026/001\",\"actionBy\":\"manager\",\"remarks\":\"ok\"}"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.approvalStatus").value("Approved"));

		ArgumentCaptor<WorkflowProcessDTO> sent = ArgumentCaptor.forClass(WorkflowProcessDTO.class);
		verify(workflowClient).processWorkflow(sent.capture());
		// The action, document id and actor from the request body reach the workflow client as
		// sent.
		assertThat(sent.getValue()).extracting(WorkflowProcessDTO::getAction, WorkflowProcessDTO::getDocumentId, WorkflowProcessDTO::getActionBy)
				.containsExactly("APPROVE", "CALL/2026/001", "manager");
	}
}
