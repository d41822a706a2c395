#!/usr/bin/env bash
# Android resources for the app lock build. Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied
# the AARs to target/aars/{main,test}.  It
#  1. unpacks every AAR into target/aar/<name>/,
#  2. puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping
#     it into target/classes (main AARs) or target/test-classes (test AARs),
#  3. runs aapt over src/main/res + every AAR's res: R.java for the app, for every
#     AAR package and for EXTRA_PACKAGES -> target/generated-sources/r,
#     resources apk -> target/android/resources.apk,
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail

BASEDIR=${1:?basedir}
TARGET=${2:?build dir}
CLASSES=${3:-$TARGET/classes}
TEST_CLASSES=${4:-$TARGET/test-classes}
EXTRA_PACKAGES=${EXTRA_PACKAGES:-eu.pellavan.library}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
UNPACKED=$TARGET/aar

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() {  # extract ZIP into DIR
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
manifest_package() {
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1
}

rm -rf "$GEN" "$OUT" "$UNPACKED"
mkdir -p "$GEN" "$OUT" "$UNPACKED" "$CLASSES" "$TEST_CLASSES"

app_package=$(manifest_package "$MANIFEST")
res_args=(-S "$APP_RES")
packages=()

for scope in main test; do
  dest=$CLASSES; [ $scope = test ] && dest=$TEST_CLASSES
  for aar in "$TARGET"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$UNPACKED/$(basename "$aar" .aar)
    extract "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$dest"
    done
    rm -f "$dest/META-INF/MANIFEST.MF"
    if [ $scope = main ]; then
      pkg=$(manifest_package "$dir/AndroidManifest.xml")
      [ -n "$pkg" ] && [ "$pkg" != "$app_package" ] && packages+=("$pkg")
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
      fi
    fi
  done
done

for p in ${EXTRA_PACKAGES//[,:]/ }; do packages+=("$p"); done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.apk"

cp "$MANIFEST" "$OUT/AndroidManifest.xml"
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.apk
android_custom_package=$app_package
PROPS
echo "android-res: $((${#res_args[@]} / 2)) res dirs, R for $app_package:$extra"
