#!/bin/bash
# Developer aid: compiles every main source (with stubs/src and the generated R) in one javac run and
# writes the errors to target/trial/errors.txt, so that gaps can be counted per file.
# Needs one `mvn generate-sources` first (for R and the unpacked AAR classes).
cd "$(dirname "$0")/.."
mkdir -p target/trial/classes
[ -f target/trial/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/trial/cp.txt >/dev/null
cp="target/classes:$(tr ':' '\n' < target/trial/cp.txt | grep -v '\.aar$' | paste -sd: -)"
find src/main/java stubs/src target/generated-sources/r -name '*.java' > target/trial/files.txt
javac -nowarn -proc:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -encoding UTF-8 -d target/trial/classes \
  -cp "$cp" @target/trial/files.txt > target/trial/errors.txt 2>&1
grep -c ': error:' target/trial/errors.txt
