#!/usr/bin/env bash
# Builds the app and runs its tests under Robolectric against the backend replacement, which it starts and stops.
set -u
cd "$(dirname "$0")"
stubs/server/start.sh || exit 1
mvn -q -B -Dstyle.color=never clean test "$@"
rc=$?
stubs/server/stop.sh
exit $rc
