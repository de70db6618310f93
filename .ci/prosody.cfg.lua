-- Chat server for the tests (ChatTest): plain XMPP on 127.0.0.1:5222, domain 127.0.0.1, no TLS,
-- PLAIN auth (what Smack 3.2.1 in XmppConnection uses), in-band registration for the test users.
local dir = os.getenv("XMPP_DIR") or "."
data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
run_as_root = true
log = { info = dir .. "/prosody.log"; error = dir .. "/prosody.err" }
modules_enabled = { "register"; "roster"; "saslauth"; "disco"; "ping"; "presence"; "message"; "offline"; "posix" }
modules_disabled = { "s2s"; "tls" }
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = {}
authentication = "internal_plain"
allow_registration = true
allow_unencrypted_plain_auth = true
c2s_require_encryption = false
VirtualHost "127.0.0.1"
