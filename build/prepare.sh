#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the class path and links the resources with Debian's aapt (v1):
# R for the app and for each library package that uses its own R, and the .ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aarx $t/generated-sources/r
mkdir -p $t/aarx $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar/*.aar; do
    d=$t/aarx/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    jar=$d/classes.jar
    if [[ $d == *refresh-* ]]; then python3 build/jetify.py "$jar" "$d/jetified.jar"; jar=$d/jetified.jar; fi
    for j in "$jar" "$d"/libs/*.jar; do [ -f "$j" ] && python3 -m zipfile -e "$j" "$d/cls"; done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -d "$d/res" ]; then
        # aapt v1 does not know these aapt2-only forms.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
            -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
            -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$d/res")
    fi
    if grep -rqa "${pkg//.//}/R\\$" "$d/cls"; then pkgs+=("$pkg"); fi
    cp -r "$d/cls/." $t/classes
done
for aar in $t/aar-test/*.aar; do
    d=$t/aarx/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    python3 -m zipfile -e "$d/classes.jar" $t/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages "$extra" \
    -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.evtelix.ximei
PROPS
