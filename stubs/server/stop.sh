#!/usr/bin/env bash
# Stops the backend replacement (stubs/server) started by start.sh, by its pid, and waits until it is gone.
HERE=$(cd "$(dirname "$0")" && pwd)
DIR=${STANDIN_DIR:-$HERE/../../.standin}
[ -f "$DIR/server.pid" ] || exit 0
PID=$(cat "$DIR/server.pid")
if kill "$PID" 2>/dev/null; then
  for _ in $(seq 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.1; done
  echo "backend replacement stopped"
fi
rm -f "$DIR/server.pid"
exit 0
