#!/usr/bin/env bash
# Part of the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes beside the app's (androidx.test's beside the tests'), and makes R and the
# resource package (manifest, resources, assets) with Debian's aapt.
set -euo pipefail
target=$1
aars=$target/aars
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  case ${dir##*/} in
    androidx.test.*) classes=$target/test-classes ;;
    *) classes=$target/classes ;;
  esac
  mkdir -p "$classes"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -M src/main/AndroidManifest.xml -S src/main/res \
  -S "$aars/com.android.support.appcompat-v7/res" \
  -S "$aars/com.android.support.support-compat/res" \
  -S "$aars/com.android.support.coordinatorlayout/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J "$target/generated-sources/r" -F "$target/resources.ap_"
