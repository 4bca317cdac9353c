-- prosody for Shovel's XMPP executor and tests: localhost on 127.0.0.1:5222, plain
-- authentication without TLS (Smack 3.1 trusts no self-signed certificate and has no SCRAM).
run_as_root = true
data_path = "/tmp/shovel-prosody"
pidfile = "/tmp/shovel-prosody/prosody.pid"
log = { info = "/tmp/shovel-prosody/prosody.log" }
certificates = "/tmp/shovel-prosody"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
modules_enabled = { "disco", "roster", "saslauth", "ping", "posix" }
modules_disabled = { "tls", "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
VirtualHost "localhost"
