#!/bin/bash
# Build step (generate-sources): unpacks each AAR that Maven copied to target/aars, puts its
# classes into target/classes and runs Debian's aapt over the app's and the AARs' resources. It
# writes R.java and the resource package that Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes/com/android/tools $T/generated-sources/r
RES=(-S src/main/res)
PACKAGES=()
for aar in $T/aars/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    [ -d "$dir/res" ] && RES+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
ASSETS=()
[ -d src/test/assets ] && ASSETS=(-A src/test/assets)
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
    -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cyrerex.keyboard
PROPS
