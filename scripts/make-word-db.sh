#!/usr/bin/env bash
# Remakes src/main/assets/dictionary.dat from src/main/sql/dictionary.sql: sqlite3 builds the
# database, then every byte is XORed with 0xCD, the encoding that AppUtils.xorStream undoes.
set -euo pipefail
cd "$(dirname "$0")/.."
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
sqlite3 "$tmp/dictionary.db" < src/main/sql/dictionary.sql
perl -0777 -pe '$_ ^= "\xCD" x length' < "$tmp/dictionary.db" > src/main/assets/dictionary.dat
