#!/bin/sh
# Build step, run by Maven (exec-maven-plugin) in generate-sources:
# unpacks the AARs that maven-dependency-plugin copied into target/aars, puts their classes
# into target/classes, then links the app's and the AARs' resources with aapt into
# target/generated-sources/r (R) and target/app.ap_ (what Robolectric loads).
# $1: the framework-res.apk to link against.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
RES=""
PKGS=""
for aar in target/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")")
  if [ -f "$dir/classes.jar" ]; then (cd target/classes && jar xf "../../$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then RES="$RES -S $dir/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  PKGS="$PKGS${PKGS:+:}$pkg"
done
aapt package -f -m --auto-add-overlay -I "$1" -M src/main/AndroidManifest.xml \
  -S src/main/res $RES -A src/main/assets --extra-packages "$PKGS" \
  -J target/generated-sources/r -F target/app.ap_
