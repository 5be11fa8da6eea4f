#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/aars into
#  - their classes (classes.jar + libs/*.jar) unpacked into target/classes, so javac and surefire see them;
#  - one resource APK (target/robolectric/resources.ap_) linked by aapt2 against Debian's API-29 framework-res.apk;
#  - R.java for the app package and every library package that has resources (target/generated-sources/r).
# Needs: bash, the JDK's `jar`, Debian packages `aapt` (ships aapt2) and `android-framework-res`.
# Usage: android-res.sh <basedir> <build-dir> <app-package>
set -euo pipefail
BASE=$1; T=$2; APP_PKG=$3
AAPT2=${AAPT2:-/usr/lib/android-sdk/build-tools/debian/aapt2}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
[ -x "$AAPT2" ] || { echo "aapt2 not found at $AAPT2: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "framework-res.apk not found at $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/aapt2" "$T/generated-sources/r" "$T/robolectric"
mkdir -p "$T/aar" "$T/aapt2" "$T/generated-sources/r" "$T/robolectric" "$T/classes"

overlays=()      # library resources, linked as overlays (the app's come last and win)
packages=()      # library packages that need an R class
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  # classes for javac and the test class path
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$T/classes" && jar xf "$j" && rm -rf META-INF)
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    "$AAPT2" compile --dir "$dir/res" -o "$T/aapt2/$name.zip"
    overlays+=(-R "$T/aapt2/$name.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

"$AAPT2" compile --dir "$BASE/001_abs/src/main/res" -o "$T/aapt2/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)

"$AAPT2" link \
  -I "$FRAMEWORK" \
  --manifest "$BASE/001_abs/src/main/AndroidManifest.xml" \
  --auto-add-overlay \
  "${overlays[@]}" -R "$T/aapt2/app.zip" \
  --java "$T/generated-sources/r" \
  --custom-package "$APP_PKG" \
  --extra-packages "$extra" \
  -o "$T/robolectric/resources.ap_"
echo "android-res: $(ls "$T"/aars/*.aar | wc -l) AARs, R for $APP_PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages, $(du -h "$T/robolectric/resources.ap_" | cut -f1) resources.ap_"
