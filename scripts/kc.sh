#!/usr/bin/env bash
# Developer tool: compiles Kotlin sources straight with kotlinc (no Maven, no kapt) to check them.
# Usage: scripts/kc.sh [-d OUT] SRC...   (files, folders, or @list files of paths)
# The class path is the build's (target/tools/cp*.txt, written here on first use) plus target/classes;
# the generated R/binding classes and stubs/sdk are always added as sources.
set -euo pipefail
cd "$(dirname "$0")/.."
tools=target/tools out=$(mktemp -d)
if [ "${1:-}" = -d ]; then out=$2; shift 2; fi
if [ ! -f $tools/kc-cp.txt ]; then
  mvn -B -q -f scripts/tools-pom.xml dependency:build-classpath -Dmdep.outputFile=$PWD/$tools/kc-cp.txt \
    -Dmdep.includeScope=runtime -Dkc=1 >/dev/null
fi
for s in compile provided; do
  [ -f $tools/cp-$s.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=$PWD/$tools/cp-$s.txt -Dmdep.includeScope=$s >/dev/null
done
cp=$(cat $tools/cp-compile.txt):$(cat $tools/cp-provided.txt)
[ -d target/classes ] && cp=$cp:target/classes
plugin=$(tr ':' '\n' <$tools/kc-cp.txt | grep compose-compiler-plugin)
# at most three compiles at once on this machine (helpers share it)
mkdir -p target/tools/locks
while :; do
  for i in 1 2 3; do
    exec 9>target/tools/locks/$i
    if flock -n 9; then break 2; fi
  done
  sleep 3
done
exec java -Xmx4g -Xss8m -cp "$(cat $tools/kc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xplugin="$plugin" -Xnullability-annotations=@android.annotation:warn \
  -cp "$cp" -d "$out" target/generated-sources/r target/generated-sources/binding stubs/sdk "$@"
