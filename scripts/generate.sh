#!/usr/bin/env bash
# Runs at generate-sources: stages the built sources (src/main/java less not-built.txt), links the
# resources with aapt (R.java and target/app.ap_) against the manifest merged with the libraries'
# (target/AndroidManifest.xml), writes the library and own-package R classes and
# the view-binding classes.
set -euo pipefail
cd "$(dirname "$0")/.."
tools=$PWD/target/tools
gen=target/generated-sources
[ -f "$tools/aar-order.txt" ] || bash scripts/prep.sh
python3 scripts/stage.py
rm -rf "$gen/r" "$gen/binding"; mkdir -p "$gen/r" "$gen/binding"
python3 scripts/manifest.py src/main/AndroidManifest.xml "$tools/aar" target/AndroidManifest.xml stubs/sdk
args=()
while read -r d; do args+=(-S "$tools/aar/$d/res"); done <"$tools/aar-order.txt"
aapt package -f -m --auto-add-overlay -M target/AndroidManifest.xml -I "$tools/android-34.apk" \
  -S src/main/res "${args[@]}" -A src/main/assets -J "$gen/r" -F target/app.ap_ 2>&1 | { grep -v 'has no default translation' || true; }
[ -f target/app.ap_ ] && [ target/app.ap_ -nt target/AndroidManifest.xml ]
python3 scripts/rclasses.py "$tools" "$gen/r" src/main/java stubs/sdk
python3 scripts/bindings.py src/main/res "$gen/binding" src/main/java stubs/sdk
