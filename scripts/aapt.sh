#!/bin/bash
# Generates R.java for the app and every unpacked AAR, and the resource apk Robolectric loads.
set -e
cd "$(dirname "$0")/.."
out=${1:-target}; aars=$out/aar
args=(); pkgs=()
mkdir -p $out/classes
for f in $out/aars/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "$aars/$n" && unzip -qo "$f" -d "$aars/$n"
  [ -f "$aars/$n/classes.jar" ] && unzip -qo "$aars/$n/classes.jar" -d $out/classes -x 'META-INF/*'
  for j in "$aars/$n"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out/classes -x 'META-INF/*'; done
done
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p $out/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $out/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets ${extra:+--extra-packages $extra} -I /usr/share/android-framework-res/framework-res.apk -F $out/resources.ap_
mkdir -p $out/test-classes/com/android/tools
cat > $out/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $out)/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lorvono.xdzl
EOT
