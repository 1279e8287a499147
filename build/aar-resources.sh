#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to $1/main and $1/test: their classes go to
# target/classes (main) and $1/test-classes (tests only), their resources and packages go to one
# aapt run, which makes R for the app and every library package and the resource package that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
aar=$1 target=$2 base=$(pwd)
res=() packages=()
mkdir -p "$target/classes" "$aar/test-classes/com/android/tools" "$target/generated-sources/r"
for f in "$aar"/main/*.aar; do
  d=$aar/unpacked/$(basename "$f" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$target/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$target/classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for f in "$aar"/test/*.aar; do
  unzip -q -o -p "$f" classes.jar > "$aar/classes.jar"
  unzip -q -o "$aar/classes.jar" -x 'META-INF/*' -d "$aar/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$aar/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.torroto.LearnIT
PROPS
