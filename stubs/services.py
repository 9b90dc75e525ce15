#!/usr/bin/env python3
"""Stand-in for the services that call_logging's Feign clients call, which are not part of this project:
the asset, department and employee services (port 8300) and the approval workflow service (port 8320).
It serves only what the clients call: records come from data.json beside it, workflow steps are kept in memory.
Run: python3 stubs/services.py"""
import itertools, json, os, re, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
	DATA = json.load(f)
RECORDS = {
	"asset_service": {r["assetId"]: r for r in DATA["assets"]},
	"department_service": {r["departmentId"]: r for r in DATA["departments"]},
	"employee_service": {r["employeeId"]: r for r in DATA["employees"]},
}
STEPS = {}  # documentId -> list of workflow steps, the latest last
NEXT_FLOW_ID = itertools.count(1)
LOCK = threading.Lock()
ACTIONS = {"APPROVE": "Approved", "REJECT": "Rejected", "CLOSE": "Closed"}


class Handler(BaseHTTPRequestHandler):
	def answer(self, status, body):
		data = json.dumps(body).encode()
		self.send_response(status)
		self.send_header("Content-Type", "application/json")
		self.send_header("Content-Length", str(len(data)))
		self.end_headers()
		self.wfile.write(data)

	def do_GET(self):
		path = self.path.split("?")[0]
		if self.server.server_port == 8320:
			prefix = "/approval_workflow_service/by-document-id/"
			steps = STEPS.get(path[len(prefix):]) if path.startswith(prefix) else None
			return self.answer(200, steps[-1]) if steps else self.answer(404, {"message": "No workflow for " + path})
		match = re.fullmatch(r"/(\w+)/single/([^/]+/[^/]+/[^/]+)", path)
		record = RECORDS.get(match.group(1), {}).get(match.group(2)) if match else None
		self.answer(200, record) if record else self.answer(404, {"message": "Not found: " + path})

	def do_POST(self):
		if self.server.server_port != 8320 or self.path != "/approval_workflow_service/process":
			return self.answer(404, {"message": "Not found: " + self.path})
		dto = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "{}")
		action, document_id = dto.get("action"), dto.get("documentId")
		with LOCK:
			steps = STEPS.get(document_id)
			if action == "CREATE":
				step = {"documentFlowId": next(NEXT_FLOW_ID), "documentId": document_id, "documentType": dto.get("documentType"),
						"documentFrom": dto.get("documentFrom"), "approvedBy": None, "approvalStatus": "Pending", "approverComment": None,
						"workflowStage": 1, "sendDocumentTo": None, "flowStatus": "Open", "isLatest": "Y", "previousFlowId": None}
				STEPS[document_id] = [step]
				return self.answer(200, step)
			if action not in ACTIONS:
				return self.answer(400, {"message": "Unknown action: %s" % action})
			if not steps:
				return self.answer(400, {"message": "No workflow created for document %s" % document_id})
			latest = steps[-1]
			latest["isLatest"] = "N"
			step = dict(latest, documentFlowId=next(NEXT_FLOW_ID), previousFlowId=latest["documentFlowId"],
						workflowStage=latest["workflowStage"] + 1, approvedBy=dto.get("actionBy"), approverComment=dto.get("remarks"),
						approvalStatus=ACTIONS[action], flowStatus="Closed" if action == "CLOSE" else "Open", isLatest="Y")
			steps.append(step)
			return self.answer(200, step)


if __name__ == "__main__":
	servers = [ThreadingHTTPServer(("127.0.0.1", port), Handler) for port in (8300, 8320)]
	threading.Thread(target=servers[0].serve_forever, daemon=True).start()
	print("stubs listening on 8300 (asset, department, employee) and 8320 (approval workflow)", flush=True)
	servers[1].serve_forever()
