#!/usr/bin/env bash
# Builds the app and runs its tests under Robolectric against the backend replacement, which it starts and stops.
set -u
cd "$(dirname "$0")"
stubs/server/stop.sh >/dev/null  # a server left from an earlier run holds its state: start afresh
stubs/server/start.sh || exit 1
# STANDIN_IP (another loopback address) lets several runs go at once: start.sh then writes a hosts file for it
dir=${STANDIN_DIR:-$PWD/.standin}
hosts=("-Dstandin.dir=$dir")
[ "${STANDIN_IP:-127.0.0.1}" != 127.0.0.1 ] && hosts+=("-Dstandin.hosts=$dir/hosts")
mvn -q -B -Dstyle.color=never clean test "${hosts[@]}" "$@"
rc=$?
stubs/server/stop.sh
exit $rc
