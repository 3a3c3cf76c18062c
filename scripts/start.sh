#!/usr/bin/env bash
# The start command: builds, then launches the manifest's launcher activity under Robolectric with
# the stand-in backend running, prints the screen's texts and writes target/screen.png.
# Usage: bash scripts/start.sh [LINK]   (LINK, e.g. waugapp://..., is opened through the app's router)
set -euo pipefail
cd "$(dirname "$0")/.."
exec bash scripts/build.sh -q test-compile exec:exec@run-app -Dlink="${1:-}"
