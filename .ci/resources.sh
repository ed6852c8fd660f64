#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aars (classes into <build>/classes), then runs aapt on
# src/main/res and the AARs' res: R.java into <build>/generated-sources/r, resources into <build>/resources.ap_,
# and writes the test_config.properties that Robolectric's binary resources read.
set -euo pipefail
build="$1"; framework="$2"
root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$build/classes" "$build/generated-sources/r" "$build/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
extra=()
for aar in "$build"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name="$(basename "$aar" .aar)"
  dir="$build/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar")
  fi
  [ -f "$dir/classes.jar" ] && (cd "$build/classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*')
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done
args=(package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}"
      -I "$framework" -J "$build/generated-sources/r" -F "$build/resources.ap_")
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
[ ${#extra[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
aapt "${args[@]}"
pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -1)"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=$pkg
PROPS
