#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path and
# runs Debian's aapt over the app's and the AARs' resources to make R (final ids) and the
# resource apk that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r" src/main/assets
res_args=()
packages="pribenix.youjie.sdk_common:pribenix.youjie.share_lib:thirdparty.ui.kits"
for scope in compile runtime test; do
  for aar in "$T"/aars/"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$T/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    dest="$T/classes"
    [ "$scope" = test ] && dest="$T/test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$dest"
    done
    if [ "$scope" != test ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$packages"
