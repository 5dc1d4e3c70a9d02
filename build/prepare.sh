#!/usr/bin/env bash
# Unpacks the AARs Maven copied, gathers their classes into one jar and into the class folders,
# runs aapt to make R for the app and each library, and tells Robolectric where the resources are.
set -euo pipefail
FRAMEWORK_RES="$1"
cd "$(dirname "$0")/.."
T="${2:-target}"
rm -rf "$T/aar-x" "$T/aar-merge" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/aar-merge" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res_args=() packages=()
unpack() { # $1 = aar, $2 = folder whose classes are copied into
  local name dir
  name=$(basename "$1" .aar); dir="$T/aar-x/$name"
  mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  local pkg
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  return 0
}
for aar in "$T"/aar/*.aar; do unpack "$aar" "$T/aar-merge"; done
(cd "$T/aar-merge" && rm -f ../aar/classes.jar && jar cf ../aar/classes.jar .)
cp -r "$T/aar-merge/." "$T/classes/"
if compgen -G "$T/aar-test/*.aar" >/dev/null; then
  for aar in "$T"/aar-test/*.aar; do
    [ -f "$T/aar/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
  done
fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A src/main/assets -I "$FRAMEWORK_RES" -F "$T/resources.ap_" \
  --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=me.zennerel.simple
PROPS
