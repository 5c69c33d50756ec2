#!/usr/bin/env bash
# Starts the backend replacement with its sample data, then opens the app from the manifest's launcher activity
# through the real Application under Robolectric and prints what each screen shows.
# Optional: user actions (a file, or ";"-separated), then settings for Maven (-Dname=value), see README.
set -u
cd "$(dirname "$0")"
stubs/server/stop.sh >/dev/null  # a server left from an earlier run holds its state: start afresh
stubs/server/start.sh >/dev/null || exit 1
script=${1:-}
[ -f "$script" ] && script=$(cd "$(dirname "$script")" && pwd)/$(basename "$script")
# STANDIN_IP (another loopback address) lets several runs go at once: start.sh then writes a hosts file for it
dir=${STANDIN_DIR:-$PWD/.standin}
hosts=("-Dstandin.dir=$dir")
[ "${STANDIN_IP:-127.0.0.1}" != 127.0.0.1 ] && hosts+=("-Dstandin.hosts=$dir/hosts")
mvn -q -B -Dstyle.color=never test -Dtest=AppStart "${hosts[@]}" -Dapp.script="$script" -Dsurefire.printSummary=false "${@:2}"
rc=$?
stubs/server/stop.sh >/dev/null
exit $rc
