#!/usr/bin/env python3
"""Replacement for the company's web service (and the Tencent Weibo post calls) used under
Robolectric here. Python 3 stdlib only; data in stubs/data.json; stubs/hosts points the hosts here.

  GET  /service.php?action=...    the actions the app's *Exec classes send (see ACTIONS)
  POST /api/t/add, /api/t/add_pic  Tencent Weibo status posts (form / multipart, boundary "-")
  GET  /api/statuses/user_timeline the stored Weibo posts
  GET  /images/<name>.png          generated solid-colour PNG for every image URL data.json names
  GET  /download/update.apk        the update file named by Update_path (not a valid APK);
                                   with ?chunked sent chunked, without a length
  POST /stub/reset[?version=V]     test hook: forget posted messages and Weibo posts; serve
                                   Version_code V (default: env STUB_VERSION_CODE, else data.json)
  Usage: server.py [--port 80]
"""
import argparse
import colorsys
import hashlib
import json
import os
import re
import struct
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote_plus, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
	DATA = json.load(f)


def strings(value):
	"""Every string in the data, however deeply nested."""
	if isinstance(value, dict):
		value = list(value.values())
	if isinstance(value, list):
		return [s for v in value for s in strings(v)]
	return [value] if isinstance(value, str) else []


# Every URL the data names, also those inside HTML contents; only their paths are served.
URL_PATHS = set(urlsplit(u).path for s in strings(DATA) for u in re.findall(r'http://[^"\'\s<>]+', s))
UPDATE_PATH = urlsplit(DATA["config"]["Update_path"]).path

lock = threading.Lock()
messages = []   # posted through postMessage, newest first
posts = []      # Weibo statuses
served_version = [os.environ.get("STUB_VERSION_CODE")]
next_id = [max([m["Id"] for m in DATA["messages"]] + [0])]


def png(name, w=64, h=48):
	"""Solid PNG whose colour follows from the name."""
	hue = int(hashlib.md5(name.encode("utf-8")).hexdigest()[:4], 16) / 65536.0
	rgb = bytes(int(c * 255) for c in colorsys.hsv_to_rgb(hue, 0.55, 0.85))
	raw = (b"\x00" + rgb * w) * h

	def chunk(kind, body):
		return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
	return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
		+ chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


UPDATE_FILE = (b"Stand-in update file served by stubs/server.py; this is not an APK.\n" * 64)[:4096]


def to_int(value, default):
	try:
		return int(value)
	except (TypeError, ValueError):
		return default


def page(rows, q):
	"""Slice rows by num (page size) and page (1-based); out of range gives []."""
	num, pg = to_int(q.get("num"), 20), to_int(q.get("page"), 1)
	if num < 1 or pg < 1:
		return []
	return rows[(pg - 1) * num:pg * num]


def by(rows, key, value):
	return [r for r in rows if str(r[key]) == str(value)]


def products(q):
	return {"pdts": page(by(DATA["products"], "Building_channel_id", q.get("channelId")), q)}


def search(q):
	kw = (q.get("keyword") or "").strip().lower()
	hits = [p for p in DATA["products"] if kw and (kw in p["Title"].lower() or kw in p["Keywords"].lower())]
	return {"pdts": page(hits, q)}


def series(q):
	# The series of a channel are its menu children, each with its picture.
	return {"imgs": [{"id": m["menuId"], "title": m["title"], "img": m["originalPic"]}
		for m in by(DATA["menus"], "parentId", q.get("channelId"))]}


def abstract(q):
	found = by(DATA["abstracts"], "id", q.get("id"))
	return found[0] if found else (404, {"error": "no abstract " + str(q.get("id"))})


def version(q):
	config = dict(DATA["config"])
	config["Version_code"] = served_version[0] or config["Version_code"]
	return config


def post_message(q):
	fields = [(q.get(k) or "").strip() for k in ("name", "content", "email", "telephone")]
	if not fields[0] or not fields[1]:
		return {"status": "fail", "msg": "name and content are required"}
	with lock:
		next_id[0] += 1
		messages.insert(0, {"Id": next_id[0], "Name": fields[0], "email": fields[2], "Home_page": "",
			"content": fields[1], "content1": "", "dtTime": time.strftime("%Y-%m-%d %H:%M:%S"), "telephone": fields[3]})
	return {"status": "ok"}


def user_messages(q):
	with lock:
		rows = messages + DATA["messages"]
	return {"messages": page(rows, q)}


ACTIONS = {
	"getHighQualityBuildings": products,
	"getSearchProducts": search,
	"getIndexProduct": series,
	"getEnterpriseAbstract": abstract,
	"getEnterpriseInformation": lambda q: {"lists": page(by(DATA["news"], "channelId", q.get("channelId")), q)},
	"getMenuByParentId": lambda q: {"menus": by(DATA["menus"], "parentId", q.get("parentId"))},
	"getAllImgs": lambda q: {"imgs": DATA["imgs"]},
	"getServerVersionInfo": version,
	"getMap": lambda q: DATA["map"],
	"getPush": lambda q: DATA["push"],
	"postMessage": post_message,
	"postUserMessage": user_messages,
}


def weibo_fields(body, ctype):
	"""Fields of a Weibo post: list of (name, value, is_file)."""
	m = re.search(r"boundary=([^;\s]+)", ctype)
	if not m:
		text = body.decode("utf-8", "replace")
		return [(unquote_plus(k), unquote_plus(v), False) for k, _, v in (p.partition("=") for p in text.split("&") if p)]
	fields = []
	for part in (b"\r\n" + body).split(b"\r\n--" + m.group(1).strip('"').encode())[1:]:
		head, sep, value = part.partition(b"\r\n\r\n")
		name = re.search(rb'name="([^"]*)"', head)
		if sep and name:
			is_file = b"filename=" in head
			fields.append((name.group(1).decode(), value if is_file else value.decode("utf-8", "replace"), is_file))
	return fields


def weibo_post(body, ctype):
	fields = weibo_fields(body, ctype)
	values = {k: v for k, v, is_file in fields if not is_file}
	if not values.get("access_token"):
		return {"ret": 4, "msg": "missing access_token", "errcode": 1, "data": None}
	if not values.get("content", "").strip():
		return {"ret": 4, "msg": "content is empty", "errcode": 2, "data": None}
	image = any(k == "pic" and is_file and len(v) > 0 for k, v, is_file in fields)
	with lock:
		now = int(time.time())
		posts.insert(0, {"id": str(len(posts) + 1), "text": values["content"], "image": image, "timestamp": now})
		return {"ret": 0, "msg": "ok", "errcode": 0, "data": {"id": posts[0]["id"], "time": now}}


class Handler(BaseHTTPRequestHandler):
	protocol_version = "HTTP/1.1"

	def log_message(self, *args):
		pass

	def reply(self, code, body, ctype="application/json; charset=utf-8"):
		if not isinstance(body, bytes):
			body = json.dumps(body, ensure_ascii=False).encode("utf-8")
		self.send_response(code)
		self.send_header("Content-Type", ctype)
		self.send_header("Content-Length", str(len(body)))
		self.end_headers()
		self.wfile.write(body)

	def target(self):
		url = urlsplit(self.path)
		return url.path, {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}

	def do_GET(self):
		path, q = self.target()
		if path == "/service.php":
			action = ACTIONS.get(q.get("action"))
			if action is None:
				return self.reply(404, {"error": "unknown action " + str(q.get("action"))})
			result = action(q)
			return self.reply(*result) if isinstance(result, tuple) else self.reply(200, result)
		if path == "/api/statuses/user_timeline":
			with lock:
				info = [{"text": p["text"], "image": p["image"], "id": p["id"], "timestamp": p["timestamp"]} for p in posts]
			return self.reply(200, {"ret": 0, "msg": "ok", "errcode": 0, "data": {"info": info}})
		if path == UPDATE_PATH and "chunked" in q:
			self.send_response(200)
			self.send_header("Content-Type", "application/vnd.android.package-archive")
			self.send_header("Transfer-Encoding", "chunked")
			self.end_headers()
			for i in range(0, len(UPDATE_FILE), 1000):
				part = UPDATE_FILE[i:i + 1000]
				self.wfile.write(b"%x\r\n%s\r\n" % (len(part), part))
			return self.wfile.write(b"0\r\n\r\n")
		if path == UPDATE_PATH:
			return self.reply(200, UPDATE_FILE, "application/vnd.android.package-archive")
		if path in URL_PATHS and path.endswith(".png"):
			return self.reply(200, png(path.rsplit("/", 1)[1][:-4]), "image/png")
		self.reply(404, {"error": "not found " + path})

	def do_POST(self):
		path, q = self.target()
		body = self.rfile.read(to_int(self.headers.get("Content-Length"), 0))
		if path in ("/api/t/add", "/api/t/add_pic"):
			return self.reply(200, weibo_post(body, self.headers.get("Content-Type", "")))
		if path == "/stub/reset":
			with lock:
				del messages[:]
				del posts[:]
				served_version[0] = q.get("version") or os.environ.get("STUB_VERSION_CODE")
			return self.reply(200, {"status": "ok"})
		self.reply(404, {"error": "not found " + path})


if __name__ == "__main__":
	parser = argparse.ArgumentParser(description="Stand-in for the company's web service")
	parser.add_argument("--port", type=int, default=80)
	server = ThreadingHTTPServer(("127.0.0.1", parser.parse_args().port), Handler)
	server.daemon_threads = True
	server.serve_forever()
