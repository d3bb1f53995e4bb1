#!/bin/sh
# usage: android-res.sh <basedir> <build dir> <extra own packages, colon separated>
# Unpacks the AARs (their classes go to the build's classes folder) and compiles the app's, the
# stand-ins' (stubs/res) and the AARs' resources with aapt into R classes and one resource package.
set -eu
BASE=$1; T=$2; EXTRA_PKGS=${3:-}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
S=""; PKGS=""
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && S="$S -S $d/res"
  # a library whose R.txt is not empty has classes that read its own R class
  [ -s "$d/R.txt" ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
PKGS="${PKGS#:}${EXTRA_PKGS:+:$EXTRA_PKGS}"
# app res first: the first -S wins; stand-in and library res are added as overlays
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$BASE/src/main/res" $( [ -d "$BASE/stubs/res" ] && echo "-S $BASE/stubs/res" ) $S \
  $( [ -d "$BASE/src/main/assets" ] && echo "-A $BASE/src/main/assets" ) \
  -J "$T/generated-sources/r" --extra-packages "$PKGS" \
  -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
P
