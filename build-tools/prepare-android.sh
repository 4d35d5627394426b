#!/usr/bin/env bash
# Android build steps that Maven has no plug-in for here: unpacks the AARs that Maven resolved
# (classes into target/classes, test-only ones into target/test-classes), runs Debian's aapt for the
# app's and the AARs' resources (R classes, target/resources.ap_), writes BuildConfig and
# Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=${BUILD_DIR:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
res_args=()
late_res=()
pkgs=()
unz() { unzip -q -o "$@" || [ $? -eq 11 ]; } # 11: nothing matched the exclusion
unpack() { # $1 aar dir, $2 class output
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" != "$t/aars/compile" ] && [ -e "$t/aars/compile/$(basename "$aar")" ] && continue
    name=$(basename "$aar" .aar)
    d=$t/aar-unpacked/$name
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unz "$d/classes.jar" -x 'META-INF/*' -d "$2"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unz "$j" -x 'META-INF/*' -d "$2"; done
    if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      pkgs+=("$pkg")
      # design's resources override appcompat's, so they come first; androidx.core's (for flexbox)
      # repeat support-compat's, so they come last, without the font styleables that aapt refuses
      # to see declared twice (support-compat declares them alike)
      case "$name" in
        *design*) res_args=(-S "$d/res" "${res_args[@]}");;
        androidx.core.core-*)
          sed -i '/<declare-styleable name="FontFamily\(Font\)\?">/,/<\/declare-styleable>/d' "$d/res/values/values.xml"
          late_res=(-S "$d/res");;
        *) res_args+=(-S "$d/res");;
      esac
    fi
  done
}
unpack "$t/aars/compile" "$t/classes"
unpack "$t/aars/test" "$t/test-classes"
rm -rf "$t/assets"; mkdir -p "$t/assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$t/assets/"
jq=$t/webjars/META-INF/resources/webjars/jquery/2.1.4/jquery.min.js
[ -f "$jq" ] && cp "$jq" "$t/assets/jquery-2.1.4.min.js"
assets=(-A "$t/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" "${late_res[@]}" "${assets[@]}" -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
mkdir -p "$t/generated-sources/r/com/evnotra/ynnb"
cat > "$t/generated-sources/r/com/evnotra/ynnb/BuildConfig.java" <<JAVA
/** Automatically generated file, as an Android build writes it. */
package com.evnotra.ynnb;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.evnotra.ynnb";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = ${VERSION_CODE:-1};
  public static final String VERSION_NAME = "${VERSION_NAME:-1.0}";
  public static final int SOCKET_PORT = ${SOCKET_PORT:-9000};
}
JAVA
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.evnotra.ynnb
PROPS
