#!/usr/bin/env bash
# Not CI: compiles every file of src/main/java and stubs/ (profile "all") and lists the errors by file.
# usage: build/errors.sh [build dir, default target-errors] [include list, default: every file] [exclude list, default: none]
# kotlinc's errors come from Maven; javac then runs apart over all .java files, so that a Kotlin error does
# not hide them (uses of Kotlin classes show up there as missing until the Kotlin side compiles).
# Output in <build dir>/errors: kotlin.log, javac.log, by-file.txt (count, file), symbols.txt (count, symbol).
set -uo pipefail
cd "$(dirname "$0")/.."
B=$(realpath -m "${1:-target-errors}"); OUT=$B/errors; mkdir -p "$OUT"
ARGS=(-B -Pall -Dbuild.dir="$B")
[ -n "${2:-}" ] && ARGS+=(-Dsources.include="$(realpath "$2")")
[ -n "${3:-}" ] && ARGS+=(-Dsources.exclude="$(realpath "$3")")
mvn "${ARGS[@]}" -q generate-sources dependency:build-classpath -Dmdep.outputFile="$OUT/cp.txt" >"$OUT/prep.log" 2>&1 \
  || { cat "$OUT/prep.log"; exit 1; }
rm -rf "$B/classes/com/evtavik/google" "$B/classes/com/evtavik/navigator" "$B/classes/com/sk" "$B/classes/com/lordara"
mvn "${ARGS[@]}" kotlin:compile@compile >"$OUT/kotlin.log" 2>&1
find "$B/build-src" "$B/generated-sources/r" -name '*.java' > "$OUT/java-files.txt"
rm -rf "$OUT/classes"; mkdir -p "$OUT/classes"
javac -J-Xmx4g -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 1000000 -d "$OUT/classes" \
  -cp "$B/classes:$(cat "$OUT/cp.txt")" @"$OUT/java-files.txt" >"$OUT/javac.log" 2>&1
{
  sed -nE 's#^\[ERROR\] file://[^ ]*/build-src/([^:]+):[0-9]+:[0-9]+ .*#\1#p' "$OUT/kotlin.log"
  sed -nE 's#^/[^ ]*/build-src/([^:]+):[0-9]+: error:.*#\1#p' "$OUT/javac.log"
} | sort | uniq -c | sort -rn > "$OUT/by-file.txt"
{
  grep -A4 'error: cannot find symbol' "$OUT/javac.log" | sed -nE 's/^ *symbol: *(class|variable|method) +([A-Za-z0-9_]+).*/\1 \2/p'
  sed -nE "s/^\[ERROR\] file:.*Unresolved reference '([A-Za-z0-9_]+)'.*/ref \1/p" "$OUT/kotlin.log"
} | sort | uniq -c | sort -rn > "$OUT/symbols.txt"
echo "files with errors: $(wc -l < "$OUT/by-file.txt"); kotlin errors: $(grep -c '^\[ERROR\] file:' "$OUT/kotlin.log"); javac errors: $(grep -c ': error: ' "$OUT/javac.log")"
