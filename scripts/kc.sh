#!/usr/bin/env bash
# Developer tool: compiles Kotlin sources straight with kotlinc (no Maven, no kapt) to check them.
# Usage: scripts/kc.sh [-d OUT] SRC...   (files, folders, or @list files of paths)
# The class path is the build's (target/tools/cp*.txt, written here on first use);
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
  [ -f $tools/cp-$s.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=$PWD/$tools/cp-$s.txt -DincludeScope=$s >/dev/null
done
cp=$PWD/target/classes:$(cat $tools/cp-compile.txt):$(cat $tools/cp-provided.txt)
# @lists lose the files that no longer exist (merged versions are removed)
args=()
for a in "$@"; do
  if [[ $a == @* ]]; then f=$(mktemp); while read -r p; do [ -e "$p" ] && echo "$p"; done <"${a#@}" >"$f"; args+=("@$f")
  else args+=("$a"); fi
done
# files new since the first commit are part of any check
new=$(mktemp)
if [ -z "${KC_ONLY:-}" ]; then
  { git ls-files --others --exclude-standard -- src/main/java
    git diff --name-only --diff-filter=A "$(git rev-list --max-parents=0 HEAD | tail -n 1)" HEAD -- src/main/java
  } | grep -E '\.(kt|java)$' | while read -r p; do [ -e "$p" ] && echo "$p"; done >"$new" || true
fi
# Hilt_X bases for the classes in Hilt's long form (kapt writes them in the real build)
shims=${KC_SHIMS:-$(mktemp -d)}; rm -rf "$shims"; mkdir -p "$shims"; python3 scripts/hilt_shims.py "$shims" "${args[@]}" "@$new"
plugin=$(tr ':' '\n' <$tools/kc-cp.txt | grep compose-compiler-plugin)
# at most three compiles at once on this machine (other builds share it)
mkdir -p target/tools/locks
while :; do
  for i in 1 2 3; do
    exec 9>target/tools/locks/$i
    if flock -n 9; then break 2; fi
  done
  sleep 3
done
exec java -Xmx4g -Xss8m -cp "$(cat $tools/kc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -Xfriend-paths=$PWD/target/classes -nowarn -Xplugin="$plugin" -Xnullability-annotations=@android.annotation:warn -Xnullability-annotations=@androidx.annotation:warn -opt-in=kotlin.ExperimentalStdlibApi \
  -cp "$cp" -d "$out" target/generated-sources/r target/generated-sources/binding stubs/sdk "$shims" "${args[@]}" "@$new"
