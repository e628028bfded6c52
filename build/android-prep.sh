#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources).
# usage: android-prep.sh <src/main> <target> <r-java-dir> <android-all.jar>
#  1. extracts every AAR copied by maven-dependency-plugin into target/aars/{main,test}/<name>/
#  2. unzips their classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only)
#  3. runs aapt: R.java for the app package, copied into every AAR package, and
#     target/aapt/resources.ap_ (+ AndroidManifest.xml copy) for Robolectric's binary resources mode
set -euo pipefail
SRC=$1; TARGET=$2; RGEN=$3; ANDROID_ALL=$4
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip javap perl; do
  command -v $tool >/dev/null || { echo "$tool missing (apt-get install aapt android-framework-res unzip; javap comes with the JDK)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

extract() { # <dir with *.aar> <classes dest>
  local dir=$1 dest=$2 aar x
  mkdir -p "$dest"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    x="${aar%.aar}"; rm -rf "$x"; mkdir -p "$x"
    unzip -qo "$aar" -d "$x"
    patch_res "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}
# AAR res/ is written for aapt2; rewrite the few constructs aapt1 rejects
patch_res() { # <aar extraction dir>
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;                   # aapt2 <id> shorthand
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;  # format on android: attr
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
  '
}
extract "$TARGET/aars/main" "$TARGET/classes"
extract "$TARGET/aars/test" "$TARGET/test-classes"

OUT="$TARGET/aapt"
rm -rf "$OUT" "$RGEN"; mkdir -p "$OUT/r" "$RGEN"
RES_ARGS=(-S "$SRC/res"); PKGS=()
[ -d "$SRC/assets" ] && RES_ARGS+=(-A "$SRC/assets")
for d in "$TARGET"/aars/main/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
done
cp "$SRC/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
# Debian's framework-res.apk is API 29, AndroidX uses newer framework attrs (core 1.9: android:lStar).
# Build a stub "android" package (id 0x01) holding every public attr newer than API 29 (id > 0x01010606)
# at its real id, taken from android-all's android.R$attr, and pass it to aapt BEFORE framework-res.apk.
EXT="$OUT/framework-ext"; mkdir -p "$EXT/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$EXT/AndroidManifest.xml"
unzip -qo "$ANDROID_ALL" 'android/R$attr.class' -d "$OUT"
{
  echo '<resources>'
  javap -constants "$OUT/android/R\$attr.class" | sed -nE 's/.* int ([A-Za-z0-9_]+) = ([0-9]+);/\2 \1/p' |
    while read -r id name; do
      [ "$id" -gt $((0x01010606)) ] || continue
      fmt=''; [ "$name" = lStar ] && fmt=' format="float"'
      printf '  <attr name="%s"%s/><public type="attr" name="%s" id="0x%08x"/>\n' "$name" "$fmt" "$name" "$id"
    done
  echo '</resources>'
} > "$EXT/res/values/attrs.xml"
aapt package -f -x -M "$EXT/AndroidManifest.xml" -S "$EXT/res" -F "$OUT/framework-ext.apk"
if ! aapt package -f -m --auto-add-overlay \
    -M "$SRC/AndroidManifest.xml" "${RES_ARGS[@]}" \
    -I "$OUT/framework-ext.apk" -I "$FRAMEWORK" \
    -J "$OUT/r" -F "$OUT/resources.ap_" 2>"$OUT/aapt.log"; then
  cat "$OUT/aapt.log" >&2; exit 1
fi
grep -v 'ResourceType W' "$OUT/aapt.log" >&2 || true   # the stub package triggers harmless entry-count warnings
# R.java: strip aapt's per-field javadoc (1.7 MB -> 0.3 MB), then clone it into every AAR package
# (same result as aapt --extra-packages, which is 10x slower: 5.5 s for 47 packages)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$SRC/AndroidManifest.xml" | head -n1)
APP_R="$RGEN/${APP_PKG//.//}/R.java"; mkdir -p "$(dirname "$APP_R")"
perl -0pe 's{/\*.*?\*/}{}gs; s{\n\s*\n}{\n}g' "$OUT/r/${APP_PKG//.//}/R.java" > "$APP_R"
# the app also reads R as com.evtavik.tv.R (its application id)
for pkg in $(printf '%s\n' "${PKGS[@]}" com.evtavik.tv | LC_ALL=C sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  mkdir -p "$RGEN/${pkg//.//}"
  sed "s/^package ${APP_PKG//./\\.};/package $pkg;/" "$APP_R" > "$RGEN/${pkg//.//}/R.java"
done
