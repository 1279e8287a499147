#!/usr/bin/env python3
"""Stand-in for the feedback endpoint that PostEmail posts to, which can't be had here.

It takes PostEmail's JSON (Name, Email, Comments, CompanyId, AppName, PhoneType), appends each
message as one JSON line to its store file and answers {"status": "stored", "id": N}; a body without
a name, an e-mail or comments gets status 400 and an error. Start: python3 stubs/feedback_server.py
[--port N] [--store FILE] (port 0 picks a free one); it prints its URL and serves on 127.0.0.1.
"""
import argparse, json
from http.server import HTTPServer, BaseHTTPRequestHandler

REQUIRED = ("Name", "Email", "Comments")


class Handler(BaseHTTPRequestHandler):
    store = "feedback-messages.jsonl"

    def do_POST(self):
        try:
            message = json.loads(self.rfile.read(int(self.headers.get("Content-Length", "0"))))
        except ValueError:
            message = None
        missing = [k for k in REQUIRED if not isinstance(message, dict) or not str(message.get(k, "")).strip()]
        if missing:
            return self.answer(400, {"error": "missing " + ", ".join(missing)})
        with open(self.store, "a+", encoding="utf-8") as f:
            f.write(json.dumps(message) + "\n")
            f.seek(0)
            count = sum(1 for _ in f)
        self.answer(200, {"status": "stored", "id": count})

    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8802)
    parser.add_argument("--store", default=Handler.store)
    args = parser.parse_args()
    Handler.store = args.store
    server = HTTPServer(("127.0.0.1", args.port), Handler)
    print("http://127.0.0.1:%d/feedback" % server.server_port, flush=True)
    server.serve_forever()
