#!/bin/bash
# Trial compile, kept apart from target/:  build/try.sh NAME [maven goal]
# Compiles the build's file list plus the patterns in /tmp/try-NAME/wip/*.txt into
# /tmp/try-NAME/target and prints the compiler errors, one a line (file:line: message).
# Needs one full 'mvn -B install -DskipTests' first (android-deps in ~/.m2, AARs unpacked).
set -uo pipefail
NAME=${1:?name}; GOAL=${2:-compile}
BASE=$(cd "$(dirname "$0")/.." && pwd)
T=/tmp/try-$NAME; mkdir -p "$T/wip"
# optional: /tmp/try-NAME/excludes.txt leaves further patterns out of this trial only
EXCL=(); [ -f "$T/excludes.txt" ] && { cat "$BASE/build/src-excludes.txt" "$T/excludes.txt" > "$T/excl-all.txt"; EXCL=(-Dsrc.excludes="$T/excl-all.txt"); }
mvn -B -o -N "$GOAL" -Dmaven.test.skip=true -Dbuild.dir="$T/target" -Dsrc.wip.dir="$T/wip" "${EXCL[@]}" \
  -f "$BASE/pom.xml" > "$T/log" 2>&1
rc=$?
grep -E '^(e: |\[ERROR\] (file:)?/)' "$T/log" | sed -E "s#file://##; s#$T/target/src-main/##; s#^\[ERROR\] ##; s#^e: ##" | sort -u
[ $rc = 0 ] && echo "BUILD OK" || { grep -E '^\[ERROR\]' "$T/log" | grep -vE '^\[ERROR\] (file:)?/' | head -5; echo "BUILD FAILED (log: $T/log)"; }
