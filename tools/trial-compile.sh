#!/bin/bash
# Developer aid: compiles every main source (with stubs/src and the generated R) in one javac run and
# prints the error count; the errors go to the file named by $1 (default target/trial/errors.txt).
# Needs one `mvn generate-sources` first (for R and the unpacked AAR classes). Safe to run in parallel.
cd "$(dirname "$0")/.."
out="${1:-target/trial/errors.txt}"; work="$(mktemp -d /tmp/trial.XXXXXX)"
mkdir -p "$(dirname "$out")"
[ -f target/trial-cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/trial-cp.txt >/dev/null
cp="target/classes:$(tr ':' '\n' < target/trial-cp.txt | grep -v '\.aar$' | paste -sd: -)"
find src/main/java stubs/src target/generated-sources/r -name '*.java' > "$work/files.txt"
javac -nowarn -proc:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -encoding UTF-8 -d "$work/classes" \
  -cp "$cp" @"$work/files.txt" > "$out" 2>&1
rm -rf "$work"
grep -c ': error:' "$out"
