#!/usr/bin/env bash
# The project's one entry point: sets up the machine (scripts/prep.sh), then runs Maven with the
# given goals (default: test).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/prep.sh
exec mvn -B "${@:-test}"
