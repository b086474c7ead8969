#!/usr/bin/env bash
# aapt2 (Debian package aapt) compiles and links the resources; aapt (v1) rejects AAR res written for aapt2.
# Usage: aapt.sh <main package> <extra R packages, ':'-separated, may be empty> <framework-res.apk>
# Runs in the project's root after dependency:copy-dependencies has put every AAR into target/aar/.
set -euo pipefail
pkg="$1"; extra="${2:-}"; fw="$3"
T=target; AAR=$T/aar
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pkgs="$extra"
for a in $AAR/*.aar; do
  d="${a%.aar}"
  # a) unpack the parts we need (once per AAR version)
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || [ $? -eq 11 ]; }
  # b) its classes (and bundled libs/*.jar) straight into target/classes: on every compile and test class path
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  # c) its resources, and its package as an extra R package if it has resources
  if [ -d "$d/res" ]; then
    [ -f "$d.flata" ] || aapt2 compile --dir "$d/res" -o "$d.flata"
    res+=(-R "$d.flata")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ -s "$d/R.txt" ]; then pkgs="${pkgs:+$pkgs:}$p"; fi
done
rm -f $T/classes/module-info.class $T/classes/META-INF/versions/*/module-info.class
# d) one aapt2 link: R.java for the main and every extra package, and the binary resources apk.
#    -R = overlays, later ones win: AARs first, the app's own res last
if [ -d src/main/res ]; then aapt2 compile --dir src/main/res -o $T/app-res.flata; res+=(-R $T/app-res.flata); fi
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -o $T/resources.ap_ -I "$fw" --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r ${pkgs:+--extra-packages "$pkgs"} --auto-add-overlay "${res[@]}" "${assets[@]}"
# e) tell Robolectric (binary resources mode) where the resources apk and manifest are
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$pkg
PROPS
