#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs that copy-dependencies put in target/aar,
# links the app's and the AARs' resources with Debian's aapt into R classes and
# target/resources.ap_, puts the AARs' classes on the class path (target/classes), and tells
# Robolectric where the resources and the manifest are.
set -euo pipefail
base=$1
target=$base/target
mkdir -p "$target/aar-x" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
    dir=$target/aar-x/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know aapt2's short <id name="x"/>.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.ap_" \
    "$base/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"
