#!/usr/bin/env bash
# Stops the stand-in backend that start.sh started and deletes its database.
HERE=$(cd "$(dirname "$0")" && pwd)
PGDIR=$HERE/pgdata
if [ -f "$HERE/parse-server.pid" ]; then kill "$(cat "$HERE/parse-server.pid")" 2>/dev/null; rm -f "$HERE/parse-server.pid"; fi
if [ -f "$PGDIR/postmaster.pid" ]; then runuser -u postgres -- /usr/lib/postgresql/15/bin/pg_ctl -D "$PGDIR" -m fast -w stop >/dev/null; fi
rm -rf "$PGDIR" "$HERE/files" "$HERE/logs"
true
